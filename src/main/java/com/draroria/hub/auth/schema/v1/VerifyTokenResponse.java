/*
 * Binds the field-less VerifyTokenResponse XML type, so a verifyToken reply carries no values.
 */
package com.draroria.hub.auth.schema.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyTokenResponse")
public class VerifyTokenResponse
{
}
