package com.draroria.hub.b2b.write.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Uploaded documents list, to provide a list of at least one element
 *
 *
 * <p>Java class for Uploads complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Uploads">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}upload" maxOccurs="unbounded"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Uploads", propOrder = {
    "upload"
})
public class Uploads {

    // Schema expects one or more uploads; an empty list marshals to an Uploads element with no
    // children.
    @XmlElement(required = true)
    protected List<Upload> upload;

    /**
     * Gets the value of the upload property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the upload property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getUpload().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Upload }
     *
     *
     * @return
     *     The value of the upload property.
     */
    public List<Upload> getUpload() {
        // Lazy creation means getUpload never returns null.
        if (upload == null) {
            upload = new ArrayList<>();
        }
        // Live list; modifications are reflected in the marshalled object.
        return this.upload;
    }

}
