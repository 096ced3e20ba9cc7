/**
 * Binds this package's classes to the write schema namespace and namespace-qualifies their local
 * elements too.
 */
@XmlSchema(namespace = "http://schema.write.b2b.hub.draroria.com/v7", elementFormDefault = XmlNsForm.QUALIFIED)
package com.draroria.hub.b2b.write.schema.v7;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
