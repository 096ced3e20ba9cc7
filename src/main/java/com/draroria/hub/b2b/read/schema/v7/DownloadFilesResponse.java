package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both documents and page are required and are written in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DownloadFilesResponse", propOrder = { "documents", "page" })
public class DownloadFilesResponse
{

    // Required by the schema, although JAXB leaves the field null if the element is missing.
    @XmlElement(required = true)
    protected Documents documents;

    // Required; callers should still guard against null if the server omits it.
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
