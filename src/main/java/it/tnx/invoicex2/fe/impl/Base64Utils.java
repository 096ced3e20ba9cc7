package it.tnx.invoicex2.fe.impl;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64 as the providers' services exchange it.
 */
public class Base64Utils {

    /**
     * Standard Base64 alphabet, not the URL-safe one, both ways.
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeBase64String(data);
    }

    public static byte[] base64Decode(String s) {
        return Base64.decodeBase64(s);
    }
}
