package it.tnx.invoicex;

/**
 * Short name of InvoicexUtil.
 */
public class iu extends InvoicexUtil {
}
