/*
 * Checked exception that JAX-WS raises for an authenticationException SOAP fault. It carries the
 * fault's schema bean, which callers read through getFaultInfo.
 */
package com.draroria.hub.auth.v1;

import com.draroria.hub.auth.schema.v1.AuthenticationException;

import javax.xml.ws.WebFault;

@WebFault(name = "authenticationException", targetNamespace = "http://schema.auth.hub.draroria.com/v1")
public class AuthenticationExceptionMsg extends Exception
{

    /**
     * The fault detail bean, stored as given; it may be null.
     */
    private AuthenticationException faultInfo;

    public AuthenticationExceptionMsg(String message, AuthenticationException faultInfo)
    {
        super(message);
        this.faultInfo = faultInfo;
    }

    public AuthenticationExceptionMsg(String message, AuthenticationException faultInfo, Throwable cause)
    {
        super(message, cause);
        this.faultInfo = faultInfo;
    }

    public AuthenticationException getFaultInfo()
    {
        return faultInfo;
    }

}
