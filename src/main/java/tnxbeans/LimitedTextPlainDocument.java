/*
 * Limits what a Swing text field can hold: each insertion is cut to the room left under limit and,
 * when maiuscolo is set, upper-cased before PlainDocument stores it.
 */
package tnxbeans;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A plain document that holds at most limit characters, upper case when maiuscolo is set.
 */
public class LimitedTextPlainDocument extends PlainDocument {

    final int limit;
    final boolean maiuscolo;

    public LimitedTextPlainDocument(int limit, boolean maiuscolo) {
        this.limit = limit;
        this.maiuscolo = maiuscolo;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // The room left is limit minus the current length, never below 0. With limit 5 and 4
        // characters stored, inserting "abc" keeps only "a"; a full document inserts an empty
        // string.
        str = str.substring(0, Math.min(str.length(), Math.max(0, limit - getLength())));
        super.insertString(offs, maiuscolo ? str.toUpperCase() : str, a);
    }
}
