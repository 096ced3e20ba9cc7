package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Identifies a document in the hub; as a filter only the ids that are set are sent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Identifier", propOrder = { "hubId", "packageId", "batchId" })
public class Identifier
{

    // Each id is a token, so whitespace is collapsed on unmarshalling; null leaves it out.
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String hubId;

    // packageId and batchId follow the same rule as hubId. A filter identifier with only batchId
    // set sends just that one element.
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String packageId;

    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String batchId;

    /**
     * Gets the value of the hubId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getHubId()
    {
        // On read, " A  1 " becomes "A 1": outer whitespace is dropped and the inner run shrinks
        // to one space.
        return hubId;
    }

    /**
     * Sets the value of the hubId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setHubId(String value)
    {
        // Written exactly as given. The collapse applies only when reading.
        this.hubId = value;
    }

    /**
     * Gets the value of the packageId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPackageId()
    {
        return packageId;
    }

    /**
     * Sets the value of the packageId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPackageId(String value)
    {
        this.packageId = value;
    }

    /**
     * Gets the value of the batchId property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getBatchId()
    {
        return batchId;
    }

    /**
     * Sets the value of the batchId property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setBatchId(String value)
    {
        this.batchId = value;
    }

}
