package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Totals of the whole result, not of the returned page.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Page", propOrder = { "totalElements", "totalPages" })
public class Page
{

    // Primitive; reads as 0 when the element is missing.
    protected long totalElements;

    // Primitive; reads as 0 when the element is missing.
    protected int totalPages;

    /**
     * Gets the value of the totalElements property.
     * 
     */
    public long getTotalElements()
    {
        return totalElements;
    }

    /**
     * Sets the value of the totalElements property.
     * 
     */
    public void setTotalElements(long value)
    {
        // No range check here; a negative count is stored and written out as given.
        this.totalElements = value;
    }

    /**
     * Gets the value of the totalPages property.
     * 
     */
    public int getTotalPages()
    {
        // Returns 0 both for an empty result and for a missing element; the two cannot be told
        // apart from this value.
        return totalPages;
    }

    /**
     * Sets the value of the totalPages property.
     * 
     */
    public void setTotalPages(int value)
    {
        this.totalPages = value;
    }

}
