package com.draroria.hub.b2b.write.schema.v7;

import javax.activation.DataHandler;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMimeType;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * A file with its content
 *
 *
 * <p>Java class for File complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="File">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}name"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}content"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "File", propOrder = {
    "name",
    "content"
})
public class File {

    // Required by the schema; the name is plain String, not a token, so its whitespace is kept as
    // given.
    @XmlElement(required = true)
    protected String name;
    // The mime type lets the content travel as an MTOM attachment when MTOM is on,
    // and inline as base64 otherwise.
    @XmlElement(required = true)
    @XmlMimeType("application/octet-stream")
    protected DataHandler content;

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the content property.
     *
     * @return
     *     possible object is
     *     {@link DataHandler }
     *
     */
    public DataHandler getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     *
     * @param value
     *     allowed object is
     *     {@link DataHandler }
     *
     */
    public void setContent(DataHandler value) {
        // The schema requires content, but this setter accepts null without complaint; set a
        // DataHandler before sending.
        this.content = value;
    }

}
