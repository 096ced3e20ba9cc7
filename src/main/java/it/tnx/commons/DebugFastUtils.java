package it.tnx.commons;

/**
 * The same dump as DebugUtils.
 */
public class DebugFastUtils extends DebugUtils {
}
