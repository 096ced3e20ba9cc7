/*
 * Runs the ProvaHub tests with the provider named AgyoSdiSoap.
 */
package it.tnx.invoicex2.fe.impl;

public class AgyoSdiSoapTest extends ProvaHub {

    String provider() {
        return "AgyoSdiSoap";
    }
}
