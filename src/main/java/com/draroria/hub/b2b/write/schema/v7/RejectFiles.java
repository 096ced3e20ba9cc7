package com.draroria.hub.b2b.write.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Reject request
 *
 *
 * <p>Java class for RejectFiles complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="RejectFiles">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}auth"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}reasons"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RejectFiles", propOrder = {
    "auth",
    "reasons"
})
public class RejectFiles {

    // Both elements are required by the schema, but setters accept null, which yields a request
    // the server should reject.
    @XmlElement(required = true)
    protected Auth auth;
    @XmlElement(required = true)
    protected Reasons reasons;

    /**
     * Gets the value of the auth property.
     *
     * @return
     *     possible object is
     *     {@link Auth }
     *
     */
    public Auth getAuth() {
        // Returns null until setAuth is called; no default Auth is created.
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
     * Gets the value of the reasons property.
     *
     * @return
     *     possible object is
     *     {@link Reasons }
     *
     */
    public Reasons getReasons() {
        // Unlike list getters, this returns null when unset rather than creating an empty Reasons.
        return reasons;
    }

    /**
     * Sets the value of the reasons property.
     *
     * @param value
     *     allowed object is
     *     {@link Reasons }
     *
     */
    public void setReasons(Reasons value) {
        this.reasons = value;
    }

}
