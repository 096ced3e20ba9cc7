/**
 * Puts these JAXB types in the v7 read namespace and qualifies their local elements.
 */
@XmlSchema(namespace = "http://schema.read.b2b.hub.draroria.com/v7", elementFormDefault = XmlNsForm.QUALIFIED)
package com.draroria.hub.b2b.read.schema.v7;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
