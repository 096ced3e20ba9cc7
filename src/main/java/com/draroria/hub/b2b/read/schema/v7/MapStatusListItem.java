package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The key comes first, then the value, in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapStatusListItem", propOrder = { "key", "value" })
public class MapStatusListItem
{

    // Whitespace is collapsed on unmarshalling, so keys that differ only in spacing read back the
    // same.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String key;

    // Required; the StatusList itself may still hold no status entries.
    @XmlElement(required = true)
    protected StatusList value;

    /**
     * Gets the value of the key property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getKey()
    {
        return key;
    }

    /**
     * Sets the value of the key property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setKey(String value)
    {
        this.key = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link StatusList }
     * 
     */
    public StatusList getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link StatusList }
     * 
     */
    public void setValue(StatusList value)
    {
        this.value = value;
    }

}
