package com.draroria.hub.b2b.read.schema.v7;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A document as returned by listFiles and downloadFiles; only downloadFiles fills the content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = { "identifier", "metadata", "status", "senderId", "senderName", "receiptDate", "content" })
public class Document
{

    // This is the only required element. Every other getter here can return null when a response
    // leaves that element out.
    @XmlElement(required = true)
    protected Identifier identifier;

    // Null when the service sends no metadata for the document.
    protected Metadata metadata;

    // Status history keyed by entry; may hold no items.
    protected MapStatusList status;

    // senderId is a token and is collapsed on read. senderName below is a plain string, so its
    // whitespace is kept as received.
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String senderId;

    protected String senderName;

    // A dateTime with an optional zone offset. Without an offset the value does not fix a single
    // instant.
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar receiptDate;

    // Binary file; the mime type lets it travel as an MTOM attachment, which the client reads as a
    // streaming data handler. Null leaves the element out.
    @XmlMimeType("application/octet-stream")
    protected DataHandler content;

    /**
     * Gets the value of the identifier property.
     * 
     * @return possible object is {@link Identifier }
     * 
     */
    public Identifier getIdentifier()
    {
        return identifier;
    }

    /**
     * Sets the value of the identifier property.
     * 
     * @param value allowed object is {@link Identifier }
     * 
     */
    public void setIdentifier(Identifier value)
    {
        this.identifier = value;
    }

    /**
     * Gets the value of the metadata property.
     * 
     * @return possible object is {@link Metadata }
     * 
     */
    public Metadata getMetadata()
    {
        return metadata;
    }

    /**
     * Sets the value of the metadata property.
     * 
     * @param value allowed object is {@link Metadata }
     * 
     */
    public void setMetadata(Metadata value)
    {
        this.metadata = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return possible object is {@link MapStatusList }
     * 
     */
    public MapStatusList getStatus()
    {
        // Null means the element was absent. An empty MapStatusList means it was sent with no
        // items.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value allowed object is {@link MapStatusList }
     * 
     */
    public void setStatus(MapStatusList value)
    {
        this.status = value;
    }

    /**
     * Gets the value of the senderId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSenderId()
    {
        return senderId;
    }

    /**
     * Sets the value of the senderId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSenderId(String value)
    {
        this.senderId = value;
    }

    /**
     * Gets the value of the senderName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSenderName()
    {
        return senderName;
    }

    /**
     * Sets the value of the senderName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSenderName(String value)
    {
        this.senderName = value;
    }

    /**
     * Gets the value of the receiptDate property.
     * 
     * @return possible object is {@link XMLGregorianCalendar }
     * 
     */
    public XMLGregorianCalendar getReceiptDate()
    {
        // Null when the response carries no receipt date.
        return receiptDate;
    }

    /**
     * Sets the value of the receiptDate property.
     * 
     * @param value allowed object is {@link XMLGregorianCalendar }
     * 
     */
    public void setReceiptDate(XMLGregorianCalendar value)
    {
        this.receiptDate = value;
    }

    /**
     * Gets the value of the content property.
     * 
     * @return possible object is {@link DataHandler }
     * 
     */
    public DataHandler getContent()
    {
        // Check for null before reading. Only downloadFiles results fill the content, so every
        // listFiles result returns null here.
        return content;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value allowed object is {@link DataHandler }
     * 
     */
    public void setContent(DataHandler value)
    {
        this.content = value;
    }

}
