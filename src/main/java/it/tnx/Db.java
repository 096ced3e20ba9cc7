package it.tnx;

/**
 * The same connection as calriFen.Db.
 */
public class Db extends calriFen.Db {
}
