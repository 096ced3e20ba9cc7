/*
 * Loads the settings file once into ordered maps of sections and keys, and answers reads from
 * memory. Each setValue writes every section back over the file. Lines before the first header go
 * to the unnamed section "", which is written back with no header line.
 */
package calriFen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;

/**
 * The program's settings file: "[section]" lines, then "key=value" lines. Every change is saved
 * at once.
 */
public class iniFileProp {

    final File file;
    /**
     * Maps each section name to its keys and values; both levels keep insertion order, so a
     * rewrite keeps the file's order and puts new keys at the end of their section.
     */
    final Map<String, Map<String, String>> sezioni = new LinkedHashMap<String, Map<String, String>>();

    public iniFileProp(File file) {
        this.file = file;
        // A missing file gives empty settings; the first setValue creates the file and its
        // folders.
        if (!file.exists()) {
            return;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                List<String> righe = IOUtils.readLines(new InputStreamReader(in, StandardCharsets.UTF_8));
                Map<String, String> sezione = sezione("");
                for (String riga : righe) {
                    riga = riga.trim();
                    if (riga.startsWith("[") && riga.endsWith("]")) {
                        sezione = sezione(riga.substring(1, riga.length() - 1).trim());
                    } else if (riga.indexOf('=') > 0 && !riga.startsWith(";") && !riga.startsWith("#")) {
                        sezione.put(riga.substring(0, riga.indexOf('=')).trim(), riga.substring(riga.indexOf('=') + 1).trim());
                    }
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A read error keeps whatever was loaded before it.
            e.printStackTrace();
        }
    }

    Map<String, String> sezione(String nome) {
        Map<String, String> s = sezioni.get(nome);
        if (s == null) {
            s = new LinkedHashMap<String, String>();
            sezioni.put(nome, s);
        }
        return s;
    }

    public synchronized String getValue(String section, String key, String def) {
        Map<String, String> s = sezioni.get(section);
        // An existing key with an empty value returns "", not def.
        return s == null || !s.containsKey(key) ? def : s.get(key);
    }

    public boolean getValueBoolean(String section, String key, boolean def) {
        String v = getValue(section, key, null);
        // Only a missing key falls back to def; any value that is present, empty ones included,
        // goes to the conversion.
        return v == null ? def : it.tnx.commons.cu.toBoolean(v);
    }

    public synchronized void setValue(String section, String key, Object value) {
        sezione(section).put(key, it.tnx.commons.cu.s(value));
        try {
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            // Comment lines and malformed lines were never stored, so each save drops them from
            // the file.
            Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                for (Map.Entry<String, Map<String, String>> s : sezioni.entrySet()) {
                    if (s.getKey().length() > 0) {
                        w.write("[" + s.getKey() + "]\n");
                    }
                    for (Map.Entry<String, String> e : s.getValue().entrySet()) {
                        w.write(e.getKey() + "=" + e.getValue() + "\n");
                    }
                }
            } finally {
                w.close();
            }
        } catch (Exception e) {
            // On a write error the new value stays in memory only.
            e.printStackTrace();
        }
    }

    /**
     * Stored passwords are kept in Base64: this gives the password back.
     */
    public static String decrypt(String stored) {
        return new String(Base64.decodeBase64(stored), StandardCharsets.UTF_8);
    }
}
