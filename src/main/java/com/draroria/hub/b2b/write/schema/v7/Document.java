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
 * An uploaded document
 *
 *
 * <p>Java class for Document complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Document">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}identifier"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}status" minOccurs="0"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}metadata" minOccurs="0"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}senderId" minOccurs="0"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}recipientId" minOccurs="0"/>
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
@XmlType(name = "Document", propOrder = {
    "identifier",
    "status",
    "metadata",
    "senderId",
    "recipientId",
    "transmitterId"
})
public class Document {

    // The only required child; a Document holding just an identifier matches the schema.
    @XmlElement(required = true)
    protected Identifier identifier;
    // Optional elements; a null field is left out on marshalling.
    protected Status status;
    protected Metadata metadata;
    // CollapsedStringAdapter trims and folds inner whitespace runs to one space on unmarshalling,
    // so " a  b " reads as "a b".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String senderId;
    // Same collapsing as senderId; a value set in Java is written unchanged, so compare ids only
    // after both have been read back.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String recipientId;
    // Same token handling as the other party ids.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String transmitterId;

    /**
     * Gets the value of the identifier property.
     *
     * @return
     *     possible object is
     *     {@link Identifier }
     *
     */
    public Identifier getIdentifier() {
        return identifier;
    }

    /**
     * Sets the value of the identifier property.
     *
     * @param value
     *     allowed object is
     *     {@link Identifier }
     *
     */
    public void setIdentifier(Identifier value) {
        // identifier is required; leaving it null gives XML without the mandatory identifier
        // element.
        this.identifier = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return
     *     possible object is
     *     {@link Status }
     *
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     *     allowed object is
     *     {@link Status }
     *
     */
    public void setStatus(Status value) {
        this.status = value;
    }

    /**
     * Gets the value of the metadata property.
     *
     * @return
     *     possible object is
     *     {@link Metadata }
     *
     */
    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     *
     * @param value
     *     allowed object is
     *     {@link Metadata }
     *
     */
    public void setMetadata(Metadata value) {
        this.metadata = value;
    }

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
        // Whitespace set here is sent as given; only reading collapses it.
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
     * Gets the value of the transmitterId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTransmitterId() {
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
