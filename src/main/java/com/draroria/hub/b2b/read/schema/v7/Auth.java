package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * All three elements are required and appear in the propOrder sequence, which must follow the
 * schema order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Auth", propOrder = { "id", "securityToken", "appName" })
public class Auth
{

    // Each token field is trimmed and has inner whitespace collapsed on unmarshalling, so a value
    // like " x  y" reads back as "x y".
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String id;

    // The element must be present for the message to be schema-valid, even though the setter
    // accepts null.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String securityToken;

    // Same collapsing rule as the other fields, so leading and trailing spaces never survive a
    // round trip.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String appName;

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setId(String value)
    {
        this.id = value;
    }

    /**
     * Gets the value of the securityToken property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSecurityToken()
    {
        return securityToken;
    }

    /**
     * Sets the value of the securityToken property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSecurityToken(String value)
    {
        this.securityToken = value;
    }

    /**
     * Gets the value of the appName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getAppName()
    {
        return appName;
    }

    /**
     * Sets the value of the appName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setAppName(String value)
    {
        this.appName = value;
    }

}
