/*
 * Wraps an authentication fault from the web service as a checked exception, so the client proxy
 * can throw it and the caller can read the fault detail through getFaultInfo. The write port
 * declares it on every operation except health, although its fault element sits in the read schema
 * namespace.
 */
package com.draroria.hub.b2b.v7;

import com.draroria.hub.b2b.read.schema.v7.AuthenticationException;

import javax.xml.ws.WebFault;

@WebFault(name = "authenticationException", targetNamespace = "http://schema.read.b2b.hub.draroria.com/v7")
public class AuthenticationExceptionMsg extends Exception {

    /**
     * Stays null when one of the first three constructors is used, so getFaultInfo may return
     * null.
     */
    private AuthenticationException authenticationException;

    public AuthenticationExceptionMsg() {
        super();
    }

    public AuthenticationExceptionMsg(String message) {
        super(message);
    }

    public AuthenticationExceptionMsg(String message, java.lang.Throwable cause) {
        super(message, cause);
    }

    public AuthenticationExceptionMsg(String message, AuthenticationException authenticationException) {
        super(message);
        this.authenticationException = authenticationException;
    }

    public AuthenticationExceptionMsg(String message, AuthenticationException authenticationException, java.lang.Throwable cause) {
        super(message, cause);
        this.authenticationException = authenticationException;
    }

    public AuthenticationException getFaultInfo() {
        return this.authenticationException;
    }
}
