package com.draroria.hub.b2b.write.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Share request
 *
 *
 * <p>Java class for ShareFile complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="ShareFile">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}auth"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShareFile", propOrder = {
    "auth"
})
public class ShareFile {

    // A share request holds nothing but the mandatory auth element. It is marshalled as
    // shareFile_request through ObjectFactory, since the class has no root annotation.
    @XmlElement(required = true)
    protected Auth auth;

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

}
