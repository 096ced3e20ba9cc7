package com.draroria.hub.b2b.write.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 *
 * Rejection reason of a document
 *
 *
 * <p>Java class for Reason complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Reason">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}hubId"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}description"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reason", propOrder = {
    "hubId",
    "description"
})
public class Reason {

    // Required and typed as a token. On reading, the adapter trims the value and collapses inner
    // whitespace runs, so " AB  12 " becomes "AB 12". Written values are sent as set.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hubId;
    // Required but has no adapter, so whitespace and line breaks are kept as sent. Required marks
    // the element mandatory in the schema; a null is only caught where the document is validated.
    @XmlElement(required = true)
    protected String description;

    /**
     * Gets the value of the hubId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getHubId() {
        return hubId;
    }

    /**
     * Sets the value of the hubId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setHubId(String value) {
        this.hubId = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

}
