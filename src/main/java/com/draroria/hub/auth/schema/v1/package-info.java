/**
 * Gives this package's JAXB types one namespace and qualifies their local elements.
 */
@XmlSchema(namespace = "http://schema.auth.hub.draroria.com/v1", elementFormDefault = XmlNsForm.QUALIFIED)
package com.draroria.hub.auth.schema.v1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
