/*
 * Runs the ProvaHub tests with the provider named AgyoSdi2Rest.
 */
package it.tnx.invoicex2.fe.impl;

public class AgyoSdi2RestTest extends ProvaHub {

    String provider() {
        return "AgyoSdi2Rest";
    }
}
