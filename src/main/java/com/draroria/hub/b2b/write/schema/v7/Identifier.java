package com.draroria.hub.b2b.write.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 *
 * Identifiers of a document
 *
 *
 * <p>Java class for Identifier complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Identifier">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}hubId" minOccurs="0"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}packageId" minOccurs="0"/>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}batchId" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Identifier", propOrder = {
    "hubId",
    "packageId",
    "batchId"
})
public class Identifier {

    // All three ids are optional, so an Identifier may carry none of them; do not assume hubId is
    // set.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hubId;
    // Token: reading collapses whitespace, so "P 1" and " P  1 " both read as "P 1".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String packageId;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String batchId;

    /**
     * Gets the value of the hubId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getHubId() {
        // Null when the element was absent, not an empty string.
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
        // Whitespace passed here is kept on marshalling; only unmarshalling collapses it.
        this.hubId = value;
    }

    /**
     * Gets the value of the packageId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPackageId() {
        return packageId;
    }

    /**
     * Sets the value of the packageId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPackageId(String value) {
        this.packageId = value;
    }

    /**
     * Gets the value of the batchId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBatchId() {
        return batchId;
    }

    /**
     * Sets the value of the batchId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBatchId(String value) {
        this.batchId = value;
    }

}
