/*
 * Client-side JAX-WS service that locates the authentication WSDL and returns typed
 * AuthApiPortTypeV1 proxies. A static block parses the built-in WSDL address once. The no-argument
 * constructor reads it through __getWsdlLocation, while the other constructors use a caller's
 * address or service name.
 */
package com.draroria.hub.auth.v1;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "AuthApi_v1",
                  wsdlLocation = "https://soap-b2b-auth-service-test.agyo.io/AuthApi_v1/AuthApi.ws?wsdl",
                  targetNamespace = "http://auth.hub.draroria.com/v1")
public class AuthApiV1 extends Service
{

    private final static URL AUTHAPIV1_WSDL_LOCATION;

    /**
     * Keeps the parse failure instead of throwing it from the static block, so class loading
     * succeeds and only the no-argument constructor fails.
     */
    private final static WebServiceException AUTHAPIV1_EXCEPTION;
    private final static QName AUTHAPIV1_QNAME = new QName("http://auth.hub.draroria.com/v1", "AuthApi_v1");

    static
    {
        URL url = null;
        WebServiceException e = null;
        try
        {
            url = new URL("https://soap-b2b-auth-service-test.agyo.io/AuthApi_v1/AuthApi.ws?wsdl");
        }
        catch (MalformedURLException ex)
        {
            e = new WebServiceException(ex);
        }
        // After this block exactly one of the two fields is non-null, because the URL stays null
        // when parsing fails.
        AUTHAPIV1_WSDL_LOCATION = url;
        AUTHAPIV1_EXCEPTION = e;
    }

    public AuthApiV1()
    {
        super(__getWsdlLocation(), AUTHAPIV1_QNAME);
    }

    /**
     * Uses the given WSDL address with the default service name and never looks at the stored
     * parse result.
     */
    public AuthApiV1(URL wsdlLocation)
    {
        super(wsdlLocation, AUTHAPIV1_QNAME);
    }

    public AuthApiV1(URL wsdlLocation, QName serviceName)
    {
        super(wsdlLocation, serviceName);
    }

    /**
     *
     * @return returns AuthApiPortTypeV1
     */
    @WebEndpoint(name = "AuthApiPortType_v1")
    public AuthApiPortTypeV1 getAuthApiPortTypeV1()
    {
        // Looks up the AuthApiPortType_v1 port and returns a proxy that implements the interface.
        return super.getPort(new QName("http://auth.hub.draroria.com/v1", "AuthApiPortType_v1"), AuthApiPortTypeV1.class);
    }

    /**
     *
     * @param features A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the
     *                 <code>features</code> parameter will have their default values.
     * @return returns AuthApiPortTypeV1
     */
    @WebEndpoint(name = "AuthApiPortType_v1")
    public AuthApiPortTypeV1 getAuthApiPortTypeV1(WebServiceFeature... features)
    {
        // Same lookup, but configures the proxy with the given features.
        return super.getPort(new QName("http://auth.hub.draroria.com/v1", "AuthApiPortType_v1"), AuthApiPortTypeV1.class, features);
    }

    private static URL __getWsdlLocation()
    {
        if (AUTHAPIV1_EXCEPTION != null)
        {
            throw AUTHAPIV1_EXCEPTION;
        }
        return AUTHAPIV1_WSDL_LOCATION;
    }

}
