package it.tnx.commons;

/**
 * Facts about the running Java.
 */
public class JUtil {

    /**
     * 8 for "1.8.0_x", 17 for "17.0.1".
     */
    public static int getJavaMajor() {
        String v = System.getProperty("java.version");
        if (v.startsWith("1.")) {
            v = v.substring(2);
        }
        // The version is cut at the first non-digit, so "17-ea" gives 17 and "1.8.0_x", once
        // stripped to "8.0_x", gives 8.
        return CastUtils.toInteger0(v.split("[^0-9]")[0]);
    }
}
