/*
 * Declares the SOAP operations of the authentication service as a JAX-WS endpoint interface, and
 * AuthApiV1 hands out proxies of it. The bare parameter style means each request and reply is one
 * whole schema element rather than a wrapper. Every operation except health can fail with
 * AuthenticationExceptionMsg.
 */
package com.draroria.hub.auth.v1;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * XmlSeeAlso pulls the schema ObjectFactory into the JAXB context, so the request and reply types
 * in the schema package can be bound.
 */
@WebService(targetNamespace = "http://auth.hub.draroria.com/v1", name = "AuthApiPortType_v1")
@XmlSeeAlso({ com.draroria.hub.auth.schema.v1.ObjectFactory.class })
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface AuthApiPortTypeV1
{

    // Takes no input and returns the content of the health_response element as a plain string.
    @WebResult(name = "health_response", targetNamespace = "http://schema.auth.hub.draroria.com/v1", partName = "parameters")
    @WebMethod
    public String health();

    @WebResult(name = "getNonce_response", targetNamespace = "http://schema.auth.hub.draroria.com/v1", partName = "parameters")
    @WebMethod
    public com.draroria.hub.auth.schema.v1.GetNonceResponse getNonce(
        @WebParam(partName = "parameters", name = "getNonce_request", targetNamespace = "http://schema.auth.hub.draroria.com/v1") com.draroria.hub.auth.schema.v1.GetNonce parameters)
        throws AuthenticationExceptionMsg;

    // The VerifyDigestResponse reply holds a single token string.
    @WebResult(name = "verifyDigest_response", targetNamespace = "http://schema.auth.hub.draroria.com/v1", partName = "parameters")
    @WebMethod
    public com.draroria.hub.auth.schema.v1.VerifyDigestResponse verifyDigest(
        @WebParam(partName = "parameters", name = "verifyDigest_request", targetNamespace = "http://schema.auth.hub.draroria.com/v1") com.draroria.hub.auth.schema.v1.VerifyDigest parameters)
        throws AuthenticationExceptionMsg;

    // Its reply type has no fields, so only a thrown fault tells a failure apart from a success.
    @WebResult(name = "verifyToken_response", targetNamespace = "http://schema.auth.hub.draroria.com/v1", partName = "parameters")
    @WebMethod
    public com.draroria.hub.auth.schema.v1.VerifyTokenResponse verifyToken(
        @WebParam(partName = "parameters", name = "verifyToken_request", targetNamespace = "http://schema.auth.hub.draroria.com/v1") com.draroria.hub.auth.schema.v1.VerifyToken parameters)
        throws AuthenticationExceptionMsg;
}
