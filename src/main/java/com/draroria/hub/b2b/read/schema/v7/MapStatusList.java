package com.draroria.hub.b2b.read.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Models a map as a repeated list of key and value entries; no rule here keeps the keys unique.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapStatusList", propOrder = { "item" })
public class MapStatusList
{

    // Stays null until first accessed; an absent or empty list marshals no item elements.
    protected List<MapStatusListItem> item;

    /**
     * Gets the value of the item property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the item property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getItem().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MapStatusListItem }
     * 
     * 
     */
    public List<MapStatusListItem> getItem()
    {
        // Creates the list on first access so callers can add to it without null checks.
        if (item == null)
        {
            item = new ArrayList<MapStatusListItem>();
        }
        return this.item;
    }

}
