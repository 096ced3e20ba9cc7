package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One status entry; timestamp is in milliseconds since the epoch.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Status", propOrder = { "name", "code", "extId", "type", "description", "timestamp", "active" })
public class Status
{

    // State name, e.g. CARICATO or INVIATO.
    protected String name;

    // Null when the element is absent; a null field is left out when marshalled.
    protected String code;

    // Kept as a plain String; no format is checked when marshalling or unmarshalling.
    protected String extId;

    protected String type;

    // Whitespace is kept as received, unlike the token fields of the write schema.
    protected String description;

    // Primitive, so always written; reads as 0 when the element is missing.
    protected long timestamp;

    // Null when the element is absent, which is different from false.
    protected Boolean active;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value)
    {
        this.name = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCode()
    {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCode(String value)
    {
        this.code = value;
    }

    /**
     * Gets the value of the extId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getExtId()
    {
        return extId;
    }

    /**
     * Sets the value of the extId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setExtId(String value)
    {
        this.extId = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType()
    {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setType(String value)
    {
        this.type = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDescription(String value)
    {
        this.description = value;
    }

    /**
     * Gets the value of the timestamp property.
     * 
     */
    public long getTimestamp()
    {
        // Returns 0 when the element was missing, so 0 cannot be told apart from the epoch itself.
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     * 
     */
    public void setTimestamp(long value)
    {
        // Expects milliseconds; a value given in seconds would read as a moment close to the
        // epoch.
        this.timestamp = value;
    }

    /**
     * Gets the value of the active property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isActive()
    {
        // Returns the wrapper; unboxing it straight into a boolean throws NullPointerException
        // when the element was absent.
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setActive(Boolean value)
    {
        // Pass null to leave the element out instead of writing false.
        this.active = value;
    }

}
