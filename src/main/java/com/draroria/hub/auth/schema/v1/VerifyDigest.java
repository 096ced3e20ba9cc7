package com.draroria.hub.auth.schema.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Sends the id with the digest computed from the secret and the nonce; both are required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyDigest", propOrder = { "id", "digest" })
public class VerifyDigest
{

    // Required token; whitespace is collapsed on unmarshalling.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String id;

    // Hex digest, required.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String digest;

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
        // Must be the id that getNonce was called with, because the nonce was bound to that id.
        this.id = value;
    }

    /**
     * Gets the value of the digest property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDigest()
    {
        // Whitespace inside the hex text is collapsed on read, not removed. A digest split across
        // lines therefore arrives with a single space in it.
        return digest;
    }

    /**
     * Sets the value of the digest property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDigest(String value)
    {
        // Sent as given, so pass hex text with no spaces. propOrder fixes the element order as id
        // first, then digest.
        this.digest = value;
    }

}
