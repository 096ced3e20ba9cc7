package com.draroria.hub.b2b.write.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Reasons for rejection, to provide a list of at least one element
 *
 *
 * <p>Java class for Reasons complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Reasons">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}reason" maxOccurs="unbounded"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reasons", propOrder = {
    "reason"
})
public class Reasons {

    // Schema requires at least one reason, but an empty Java list is still accepted until the
    // server validates the request.
    @XmlElement(required = true)
    protected List<Reason> reason;

    /**
     * Gets the value of the reason property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the reason property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getReason().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Reason }
     *
     *
     * @return
     *     The value of the reason property.
     */
    public List<Reason> getReason() {
        // Lazy creation means getReason never returns null.
        if (reason == null) {
            reason = new ArrayList<>();
        }
        // The returned list is live; edits show up in the marshalled request.
        return this.reason;
    }

}
