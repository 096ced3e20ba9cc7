package com.draroria.hub.b2b.read.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Every element is optional; an unset criterion is left out and does not restrict the result.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Filter", propOrder = { "flowType", "statusActive", "identifiers" })
public class Filter
{

    // Flow to select, e.g. "SDI"; null leaves the element out.
    @XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String flowType;

    // Null means no filter on the active flag.
    protected Boolean statusActive;

    // Repeated element; an empty list sends no identifiers.
    protected List<Identifier> identifiers;

    /**
     * Gets the value of the flowType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFlowType()
    {
        return flowType;
    }

    /**
     * Sets the value of the flowType property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setFlowType(String value)
    {
        // Sent exactly as given, but collapsed when read back: " SDI " reads as "SDI".
        this.flowType = value;
    }

    /**
     * Gets the value of the statusActive property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isStatusActive()
    {
        // Returns Boolean, not boolean. Unboxing a null result in a condition throws
        // NullPointerException, and null here means no filter.
        return statusActive;
    }

    /**
     * Sets the value of the statusActive property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setStatusActive(Boolean value)
    {
        // Pass null to drop the criterion. False is a real filter on the active flag, not the same
        // as leaving it out.
        this.statusActive = value;
    }

    /**
     * Gets the value of the identifiers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
     * the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for
     * the identifiers property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Identifier }
     * 
     * 
     */
    public List<Identifier> getIdentifiers()
    {
        // Creates the list on first access; the getter never returns null.
        if (identifiers == null)
        {
            // An empty list and one never accessed both send no identifiers, so neither narrows
            // the result.
            identifiers = new ArrayList<Identifier>();
        }
        return this.identifiers;
    }

}
