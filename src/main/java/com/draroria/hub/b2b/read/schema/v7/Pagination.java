package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Page numbers start at 0; size is the number of documents per page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Pagination", propOrder = { "page", "size" })
public class Pagination
{

    // Primitive, so always written; 0 when never set.
    protected int page;

    // Primitive, so always written; 0 when never set.
    protected int size;

    /**
     * Gets the value of the page property.
     * 
     */
    public int getPage()
    {
        return page;
    }

    /**
     * Sets the value of the page property.
     * 
     */
    public void setPage(int value)
    {
        // Stored as given; a negative page number is not rejected here.
        this.page = value;
    }

    /**
     * Gets the value of the size property.
     * 
     */
    public int getSize()
    {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(int value)
    {
        // An object left unset sends size 0, because the field is primitive; set it before
        // marshalling.
        this.size = value;
    }

}
