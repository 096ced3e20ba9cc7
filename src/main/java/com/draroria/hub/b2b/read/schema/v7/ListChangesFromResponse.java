package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same shape as the list and download responses: documents, then page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListChangesFromResponse", propOrder = { "documents", "page" })
public class ListChangesFromResponse
{

    // Required by the schema, though the field stays null if the element is absent.
    @XmlElement(required = true)
    protected Documents documents;

    // Required; still check for null if the element may be missing.
    @XmlElement(required = true)
    protected Page page;

    /**
     * Gets the value of the documents property.
     * 
     * @return possible object is {@link Documents }
     * 
     */
    public Documents getDocuments()
    {
        return documents;
    }

    /**
     * Sets the value of the documents property.
     * 
     * @param value allowed object is {@link Documents }
     * 
     */
    public void setDocuments(Documents value)
    {
        this.documents = value;
    }

    /**
     * Gets the value of the page property.
     * 
     * @return possible object is {@link Page }
     * 
     */
    public Page getPage()
    {
        return page;
    }

    /**
     * Sets the value of the page property.
     * 
     * @param value allowed object is {@link Page }
     * 
     */
    public void setPage(Page value)
    {
        this.page = value;
    }

}
