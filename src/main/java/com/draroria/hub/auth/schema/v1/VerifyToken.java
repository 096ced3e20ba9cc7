package com.draroria.hub.auth.schema.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Sends the id with the token returned by verifyDigest; both are required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyToken", propOrder = { "id", "token" })
public class VerifyToken
{

    // Required token; whitespace is collapsed on unmarshalling.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String id;

    // The token to check, required.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String token;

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
        // Use the same id the token was obtained for through verifyDigest. Null drops a required
        // element.
        this.id = value;
    }

    /**
     * Gets the value of the token property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getToken()
    {
        // Collapsed on read: outer whitespace is trimmed and inner runs become one space. Any
        // comparison sees this form, not the raw text.
        return token;
    }

    /**
     * Sets the value of the token property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setToken(String value)
    {
        // Pass the token from verifyDigest unchanged. propOrder writes it after id.
        this.token = value;
    }

}
