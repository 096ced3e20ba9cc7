package com.draroria.hub.b2b.read.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a repeated document element; empty and absent both read back as an empty list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documents", propOrder = { "document" })
public class Documents
{

    // Stays null until first accessed by the getter.
    protected List<Document> document;

    /**
     * Gets the value of the document property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the document property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Document }
     * 
     * 
     */
    public List<Document> getDocument()
    {
        // Creates the list on first access; the getter never returns null.
        if (document == null)
        {
            // A list never accessed stays null and marshals to no elements, the same as an empty
            // list. Readers cannot tell the two apart.
            document = new ArrayList<Document>();
        }
        return this.document;
    }

}
