package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Same sequence as DownloadFiles; auth and pagination are required and filter is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListFiles", propOrder = { "auth", "filter", "pagination" })
public class ListFiles
{

    // Must be set for a schema-valid request.
    @XmlElement(required = true)
    protected Auth auth;

    // Optional; a null value omits the element.
    protected Filter filter;

    // Required; a null value produces a request the schema rejects.
    @XmlElement(required = true)
    protected Pagination pagination;

    /**
     * Gets the value of the auth property.
     * 
     * @return possible object is {@link Auth }
     * 
     */
    public Auth getAuth()
    {
        return auth;
    }

    /**
     * Sets the value of the auth property.
     * 
     * @param value allowed object is {@link Auth }
     * 
     */
    public void setAuth(Auth value)
    {
        this.auth = value;
    }

    /**
     * Gets the value of the filter property.
     * 
     * @return possible object is {@link Filter }
     * 
     */
    public Filter getFilter()
    {
        return filter;
    }

    /**
     * Sets the value of the filter property.
     * 
     * @param value allowed object is {@link Filter }
     * 
     */
    public void setFilter(Filter value)
    {
        this.filter = value;
    }

    /**
     * Gets the value of the pagination property.
     * 
     * @return possible object is {@link Pagination }
     * 
     */
    public Pagination getPagination()
    {
        return pagination;
    }

    /**
     * Sets the value of the pagination property.
     * 
     * @param value allowed object is {@link Pagination }
     * 
     */
    public void setPagination(Pagination value)
    {
        this.pagination = value;
    }

}
