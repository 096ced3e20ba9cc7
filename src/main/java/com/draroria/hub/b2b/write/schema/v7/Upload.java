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
 * A document to upload
 *
 *
 * <p>Java class for Upload complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Upload">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}senderId"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}recipientId" minOccurs="0"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}flow"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}files"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Upload", propOrder = {
    "senderId",
    "recipientId",
    "flow",
    "files"
})
public class Upload {

    // Required token. On reading, the adapter trims and collapses inner whitespace, so "  X   1 "
    // becomes "X 1". propOrder keeps senderId, recipientId, flow, files in the schema's sequence
    // order; reordering the fields alone changes nothing, but changing propOrder breaks
    // validation.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String senderId;
    // Optional; null leaves the element out.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String recipientId;
    // Required; a null is only rejected where the document is validated against the schema.
    @XmlElement(required = true)
    protected Flow flow;
    // Required, following flow. Its content comes from the Files type.
    @XmlElement(required = true)
    protected Files files;

    /**
     * Gets the value of the senderId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSenderId() {
        return senderId;
    }

    /**
     * Sets the value of the senderId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSenderId(String value) {
        this.senderId = value;
    }

    /**
     * Gets the value of the recipientId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRecipientId() {
        // Null when the element was absent on reading.
        return recipientId;
    }

    /**
     * Sets the value of the recipientId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRecipientId(String value) {
        this.recipientId = value;
    }

    /**
     * Gets the value of the flow property.
     *
     * @return
     *     possible object is
     *     {@link Flow }
     *
     */
    public Flow getFlow() {
        return flow;
    }

    /**
     * Sets the value of the flow property.
     *
     * @param value
     *     allowed object is
     *     {@link Flow }
     *
     */
    public void setFlow(Flow value) {
        this.flow = value;
    }

    /**
     * Gets the value of the files property.
     *
     * @return
     *     possible object is
     *     {@link Files }
     *
     */
    public Files getFiles() {
        return files;
    }

    /**
     * Sets the value of the files property.
     *
     * @param value
     *     allowed object is
     *     {@link Files }
     *
     */
    public void setFiles(Files value) {
        this.files = value;
    }

}
