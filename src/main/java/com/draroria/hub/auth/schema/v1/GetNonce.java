package com.draroria.hub.auth.schema.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Asks the service for a one-time nonce bound to the given id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetNonce", propOrder = { "id" })
public class GetNonce
{

    // Required token; whitespace is collapsed on unmarshalling.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String id;

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getId()
    {
        // When read from XML, leading and trailing whitespace is dropped and inner runs become one
        // space. A value set in code is sent exactly as given.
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
        // The nonce is bound to this id, so verifyDigest must later send the same id. Null drops a
        // required element from the request.
        this.id = value;
    }

}
