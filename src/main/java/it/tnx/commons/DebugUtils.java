package it.tnx.commons;

import java.util.Map;

/**
 * Prints an object for debugging, a map one entry a line.
 */
public class DebugUtils {

    public static void dump(Object o) {
        if (o instanceof Map) {
            // Raw Map; each entry prints through its own toString.
            for (Object e : ((Map) o).entrySet()) {
                System.out.println("  " + e);
            }
        } else {
            System.out.println(o);
        }
    }
}
