/*
 * Turns a validation fault from the service into a checked exception that every write operation
 * except health may throw. The JAXB detail object, when one is given, is stored and handed back
 * unchanged by getFaultInfo.
 */
package com.draroria.hub.b2b.v7;

import com.draroria.hub.b2b.read.schema.v7.ValidationException;

import javax.xml.ws.WebFault;

@WebFault(name = "validationException", targetNamespace = "http://schema.read.b2b.hub.draroria.com/v7")
public class ValidationExceptionMsg extends Exception {

    private ValidationException validationException;

    public ValidationExceptionMsg() {
        super();
    }

    public ValidationExceptionMsg(String message) {
        super(message);
    }

    public ValidationExceptionMsg(String message, java.lang.Throwable cause) {
        super(message, cause);
    }

    public ValidationExceptionMsg(String message, ValidationException validationException) {
        super(message);
        this.validationException = validationException;
    }

    public ValidationExceptionMsg(String message, ValidationException validationException, java.lang.Throwable cause) {
        super(message, cause);
        this.validationException = validationException;
    }

    /**
     * Returns null if the exception was built without a detail object, so callers should check
     * before reading it.
     */
    public ValidationException getFaultInfo() {
        return this.validationException;
    }
}
