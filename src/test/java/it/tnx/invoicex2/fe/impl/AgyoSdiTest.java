/*
 * Runs the ProvaHub tests with the provider named AgyoSdi.
 */
package it.tnx.invoicex2.fe.impl;

public class AgyoSdiTest extends ProvaHub {

    String provider() {
        return "AgyoSdi";
    }
}
