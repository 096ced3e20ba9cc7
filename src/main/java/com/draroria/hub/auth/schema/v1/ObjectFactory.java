/*
 * Gives JAXB the element declarations of the auth service. A JAXBContext built on this package
 * finds the factory through @XmlRegistry and reads each @XmlElementDecl to map a root element name
 * in NS to a Java type. Callers use the one-argument methods to wrap a bean, or a plain String for
 * health_response, in a JAXBElement that can be marshalled as a root. The no-argument methods only
 * return new, empty beans. Where both forms share a name, as in createGetNonceResponse, the
 * argument list decides whether a bean or an element comes back.
 */
package com.draroria.hub.auth.schema.v1;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Registers the auth schema types and the request, response and fault elements of the auth
 * service.
 */
@XmlRegistry
public class ObjectFactory
{

    private final static String NS = "http://schema.auth.hub.draroria.com/v1";

    private final static QName _HealthResponse_QNAME = new QName(NS, "health_response");
    private final static QName _GetNonceRequest_QNAME = new QName(NS, "getNonce_request");
    private final static QName _GetNonceResponse_QNAME = new QName(NS, "getNonce_response");
    private final static QName _VerifyDigestRequest_QNAME = new QName(NS, "verifyDigest_request");
    private final static QName _VerifyDigestResponse_QNAME = new QName(NS, "verifyDigest_response");
    private final static QName _VerifyTokenRequest_QNAME = new QName(NS, "verifyToken_request");
    private final static QName _VerifyTokenResponse_QNAME = new QName(NS, "verifyToken_response");
    private final static QName _AuthenticationException_QNAME = new QName(NS, "authenticationException");

    /**
     * JAXB creates the registry reflectively, so the public no-argument constructor has to stay.
     */
    public ObjectFactory()
    {
    }

    public GetNonce createGetNonce()
    {
        return new GetNonce();
    }

    public GetNonceResponse createGetNonceResponse()
    {
        return new GetNonceResponse();
    }

    public VerifyDigest createVerifyDigest()
    {
        return new VerifyDigest();
    }

    public VerifyDigestResponse createVerifyDigestResponse()
    {
        return new VerifyDigestResponse();
    }

    public VerifyToken createVerifyToken()
    {
        return new VerifyToken();
    }

    public VerifyTokenResponse createVerifyTokenResponse()
    {
        return new VerifyTokenResponse();
    }

    public AuthenticationException createAuthenticationException()
    {
        return new AuthenticationException();
    }

    @XmlElementDecl(namespace = NS, name = "health_response")
    public JAXBElement<String> createHealthResponse(String value)
    {
        // health_response carries only a String, not a bean. The null scope marks the element as
        // global, matching a declaration that sets no scope.
        return new JAXBElement<String>(_HealthResponse_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "getNonce_request")
    public JAXBElement<GetNonce> createGetNonceRequest(GetNonce value)
    {
        // The element name getNonce_request differs from the type name GetNonce. Wrapping is what
        // lets GetNonce, which has no @XmlRootElement, be marshalled as a root.
        return new JAXBElement<GetNonce>(_GetNonceRequest_QNAME, GetNonce.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "getNonce_response")
    public JAXBElement<GetNonceResponse> createGetNonceResponse(GetNonceResponse value)
    {
        return new JAXBElement<GetNonceResponse>(_GetNonceResponse_QNAME, GetNonceResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "verifyDigest_request")
    public JAXBElement<VerifyDigest> createVerifyDigestRequest(VerifyDigest value)
    {
        return new JAXBElement<VerifyDigest>(_VerifyDigestRequest_QNAME, VerifyDigest.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "verifyDigest_response")
    public JAXBElement<VerifyDigestResponse> createVerifyDigestResponse(VerifyDigestResponse value)
    {
        return new JAXBElement<VerifyDigestResponse>(_VerifyDigestResponse_QNAME, VerifyDigestResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "verifyToken_request")
    public JAXBElement<VerifyToken> createVerifyTokenRequest(VerifyToken value)
    {
        return new JAXBElement<VerifyToken>(_VerifyTokenRequest_QNAME, VerifyToken.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "verifyToken_response")
    public JAXBElement<VerifyTokenResponse> createVerifyTokenResponse(VerifyTokenResponse value)
    {
        return new JAXBElement<VerifyTokenResponse>(_VerifyTokenResponse_QNAME, VerifyTokenResponse.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "authenticationException")
    public JAXBElement<AuthenticationException> createAuthenticationException(AuthenticationException value)
    {
        // This overload wraps a fault detail bean as the authenticationException element, while
        // the no-argument createAuthenticationException only builds the bean.
        return new JAXBElement<AuthenticationException>(_AuthenticationException_QNAME, AuthenticationException.class, null, value);
    }

}
