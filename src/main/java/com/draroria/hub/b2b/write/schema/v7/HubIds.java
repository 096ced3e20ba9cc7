package com.draroria.hub.b2b.write.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 *
 * Identifiers of uploaded documents
 *
 *
 * <p>Java class for HubIds complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="HubIds">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}hubId" maxOccurs="unbounded"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HubIds", propOrder = {
    "hubId"
})
public class HubIds {

    // Each id is an xs:token, so whitespace in every entry is collapsed; the schema expects at
    // least one entry.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected List<String> hubId;

    /**
     * Gets the value of the hubId property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the hubId property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHubId().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     * @return
     *     The value of the hubId property.
     */
    public List<String> getHubId() {
        // Created lazily so callers never get null, and an unset list is indistinguishable from an
        // empty one.
        if (hubId == null) {
            hubId = new ArrayList<>();
        }
        // Returns the live list; adding to it changes what is marshalled, and an empty list sends
        // no hubId element at all.
        return this.hubId;
    }

}
