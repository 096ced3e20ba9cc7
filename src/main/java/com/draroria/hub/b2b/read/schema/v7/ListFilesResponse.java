package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both elements are required and are serialised as documents, then page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListFilesResponse", propOrder = { "documents", "page" })
public class ListFilesResponse
{

    // Required by the schema, though the field stays null if the element is missing.
    @XmlElement(required = true)
    protected Documents documents;

    // Required; still guard against null on a partial response.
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
