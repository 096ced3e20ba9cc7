package it.tnx.commons;

/**
 * Short name of CastUtils.
 */
public class cu extends CastUtils {
}
