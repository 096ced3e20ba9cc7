package com.draroria.hub.auth.schema.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Carries the nonce that goes into the digest sent to verifyDigest.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetNonceResponse", propOrder = { "nonce" })
public class GetNonceResponse
{

    // Required token; whitespace is collapsed on unmarshalling.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String nonce;

    /**
     * Gets the value of the nonce property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getNonce()
    {
        // The value has already been whitespace-collapsed on read. Any other spacing would change
        // the digest computed from it.
        return nonce;
    }

    /**
     * Sets the value of the nonce property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setNonce(String value)
    {
        // The string is written exactly as given. The adapter collapses whitespace only on read.
        this.nonce = value;
    }

}
