package com.draroria.hub.b2b.write.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Upload response
 *
 *
 * <p>Java class for UploadFilesResponse complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="UploadFilesResponse">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}documents"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UploadFilesResponse", propOrder = {
    "documents"
})
public class UploadFilesResponse {

    // One document per upload, in request order.
    @XmlElement(required = true)
    protected Documents documents;

    /**
     * Gets the value of the documents property.
     *
     * @return
     *     possible object is
     *     {@link Documents }
     *
     */
    public Documents getDocuments() {
        // Null if an incoming response lacked the element. Required is not enforced on
        // unmarshalling unless a schema is set.
        return documents;
    }

    /**
     * Sets the value of the documents property.
     *
     * @param value
     *     allowed object is
     *     {@link Documents }
     *
     */
    public void setDocuments(Documents value) {
        this.documents = value;
    }

}
