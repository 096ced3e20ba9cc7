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
 * Upload request
 *
 *
 * <p>Java class for UploadFiles complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="UploadFiles">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}auth"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}uploads"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}transmitterId" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UploadFiles", propOrder = {
    "auth",
    "uploads",
    "transmitterId"
})
public class UploadFiles {

    // Required, and first in the sequence.
    @XmlElement(required = true)
    protected Auth auth;
    // Required. The uploads come before transmitterId, as propOrder and the schema demand.
    @XmlElement(required = true)
    protected Uploads uploads;
    // Optional; null leaves the element out.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String transmitterId;

    /**
     * Gets the value of the auth property.
     *
     * @return
     *     possible object is
     *     {@link Auth }
     *
     */
    public Auth getAuth() {
        return auth;
    }

    /**
     * Sets the value of the auth property.
     *
     * @param value
     *     allowed object is
     *     {@link Auth }
     *
     */
    public void setAuth(Auth value) {
        this.auth = value;
    }

    /**
     * Gets the value of the uploads property.
     *
     * @return
     *     possible object is
     *     {@link Uploads }
     *
     */
    public Uploads getUploads() {
        return uploads;
    }

    /**
     * Sets the value of the uploads property.
     *
     * @param value
     *     allowed object is
     *     {@link Uploads }
     *
     */
    public void setUploads(Uploads value) {
        this.uploads = value;
    }

    /**
     * Gets the value of the transmitterId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTransmitterId() {
        // Null when absent. A present value is trimmed with inner whitespace runs collapsed, so "
        // T  9" reads as "T 9".
        return transmitterId;
    }

    /**
     * Sets the value of the transmitterId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTransmitterId(String value) {
        this.transmitterId = value;
    }

}
