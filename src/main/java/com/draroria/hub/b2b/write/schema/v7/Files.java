package com.draroria.hub.b2b.write.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Files of an upload, to provide a list of at least one element
 *
 *
 * <p>Java class for Files complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Files">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}file" maxOccurs="unbounded"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Files", propOrder = {
    "file"
})
public class Files {

    // Unlike Documents, the schema asks for at least one file; the empty list from getFile does
    // not meet that, so add an entry before sending.
    @XmlElement(required = true)
    protected List<File> file;

    /**
     * Gets the value of the file property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the file property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFile().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link File }
     *
     *
     * @return
     *     The value of the file property.
     */
    public List<File> getFile() {
        // Lazy creation means getFile never returns null.
        if (file == null) {
            // Created on demand, so callers can add files straight away without a null check.
            file = new ArrayList<>();
        }
        return this.file;
    }

}
