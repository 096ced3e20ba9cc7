package com.draroria.hub.b2b.write.schema.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 *
 * Documents list
 *
 *
 * <p>Java class for Documents complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="Documents">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="{http://schema.write.b2b.hub.draroria.com/v7}document" maxOccurs="unbounded" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Documents", propOrder = {
    "document"
})
public class Documents {

    // Null until first read or filled by unmarshalling; zero entries is valid, as minOccurs is 0.
    protected List<Document> document;

    /**
     * Gets the value of the document property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a {@code set} method for the document property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDocument().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Document }
     *
     *
     * @return
     *     The value of the document property.
     */
    public List<Document> getDocument() {
        // Lazy creation means getDocument never returns null.
        if (document == null) {
            // A list created here and left empty marshals the same as a null field: no document
            // elements at all.
            document = new ArrayList<>();
        }
        return this.document;
    }

}
