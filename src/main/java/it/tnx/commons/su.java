package it.tnx.commons;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * String helpers.
 */
public class su {

    /**
     * The text of an HTML page: scripts, styles and tags dropped, line breaks kept for br, p and
     * div, entities decoded.
     */
    public static String html2text(String html) {
        if (html == null) {
            return "";
        }
        // Scripts and styles go first, with their content, since the tag strip below would leave
        // their code as text; (?s) lets . cross lines.
        String t = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "");
        t = t.replaceAll("(?i)<br[^>]*>|</p>|</div>", "\n");
        t = t.replaceAll("<[^>]*>", "");
        // Entities are decoded after tags are stripped, so an encoded &lt; stays as text.
        t = StringEscapeUtils.unescapeHtml(t);
        return t.replaceAll("[ \\t]+", " ").replaceAll("\\s*\\n\\s*", "\n").trim();
    }
}
