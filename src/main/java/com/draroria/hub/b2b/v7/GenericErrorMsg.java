/*
 * Carries a generic service fault as a checked exception. The detail object mapped from the fault
 * element is kept for callers to read through getFaultInfo.
 */
package com.draroria.hub.b2b.v7;

import com.draroria.hub.b2b.read.schema.v7.GenericError;

import javax.xml.ws.WebFault;

@WebFault(name = "genericError", targetNamespace = "http://schema.read.b2b.hub.draroria.com/v7")
public class GenericErrorMsg extends Exception {

    private GenericError genericError;

    public GenericErrorMsg() {
        super();
    }

    public GenericErrorMsg(String message) {
        super(message);
    }

    public GenericErrorMsg(String message, java.lang.Throwable cause) {
        super(message, cause);
    }

    public GenericErrorMsg(String message, GenericError genericError) {
        super(message);
        this.genericError = genericError;
    }

    /**
     * Only this constructor and the one above set the detail; the others leave getFaultInfo
     * returning null.
     */
    public GenericErrorMsg(String message, GenericError genericError, java.lang.Throwable cause) {
        super(message, cause);
        this.genericError = genericError;
    }

    public GenericError getFaultInfo() {
        return this.genericError;
    }
}
