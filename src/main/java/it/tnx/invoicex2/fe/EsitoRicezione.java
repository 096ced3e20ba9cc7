package it.tnx.invoicex2.fe;

import java.util.List;
import java.util.Map;

/**
 * The list of received invoices a provider gives back.
 */
public class EsitoRicezione {

    /**
     * One map per invoice, keys as the provider fills them; null until set.
     */
    public List<Map> fatture = null;
}
