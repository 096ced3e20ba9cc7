/*
 * Checks two parts of the Sdi base class. First, FEUtils.getSdiImpl must build the provider named
 * in a new test database's parameters and fill its param map. Second, doRequest must write method,
 * content type, headers and body to an HttpURLConnection and read back status code, status message
 * and body. The second test runs a JDK HttpServer on loopback that echoes the request's fields
 * joined by "|", so each assertion compares one whole echoed line.
 */
package it.tnx.invoicex2.fe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import calriFen.TestDb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import it.tnx.invoicex2.fe.impl.SimulazioneSdi;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class SdiTest {

    @Test
    public void getSdiImplCreaIlProviderDeiParametri() throws Exception {
        TestDb.nuovo();
        // The parameters name SimulazioneSdi, so getSdiImpl must return that class and no other
        // provider.
        TestDb.parametri("SimulazioneSdi");
        Sdi sdi = FEUtils.getSdiImpl();
        assertTrue(sdi instanceof SimulazioneSdi);
        assertEquals("login1", sdi.param.get("provider_key1"));
        assertEquals("IT01234567890", sdi.param.get("tras_cod_fiscale"));
    }

    /**
     * A server that answers with what it got: method, query, Content-Type, the X-Prova header and
     * the body; path /errore answers 404 with a body.
     */
    @Test
    public void doRequestInviaELeggeLaRisposta() throws Exception {
        // Port 0 takes any free port, which is read back into base; backlog 0 means the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                // An absent header or query gives null, which the concatenation writes as the text
                // null, as the expected lines show.
                String r = ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|" + ex.getRequestHeaders().getFirst("Content-Type") + "|"
                        + ex.getRequestHeaders().getFirst("X-Prova") + "|" + IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8);
                byte[] b = r.getBytes(StandardCharsets.UTF_8);
                // The /errore path still gets a body, so the 404 case also checks that doRequest
                // reads the body of an error response.
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/errore") ? 404 : 200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Sdi sdi = new SimulazioneSdi();
            // Insertion order fixes the JSON key order expected below; the accented value checks
            // that the body is sent as UTF-8.
            Map data = new LinkedHashMap();
            data.put("id", "è1");
            data.put("n", 2);
            Map hdrs = new HashMap();
            // A Long header value must reach the server as the text 5.
            hdrs.put("X-Prova", 5L);
            Sdi.HttpResp r = sdi.doRequest((HttpURLConnection) new URL(base + "/a").openConnection(), "POST", Sdi.ContentType.json, data, hdrs);
            assertEquals(200, r.http_status_code);
            assertEquals("POST|null|application/json; charset=UTF-8|5|{\"id\":\"è1\",\"n\":2}", r.output);

            r = sdi.doRequest((HttpURLConnection) new URL(base + "/a").openConnection(), "POST", Sdi.ContentType.raw, null, "<x>1</x>");
            assertEquals("POST|null|text/plain; charset=UTF-8|null|<x>1</x>", r.output);

            Map q = new LinkedHashMap();
            // Form encoding turns the space into + and & into %26, and the null value b is left
            // out of the query.
            q.put("a", "x y&z");
            q.put("b", null);
            q.put("c", 3);
            r = sdi.doRequest((HttpURLConnection) new URL(base + "/a?" + sdi.getQueryString(q)).openConnection(), "GET", null, null, hdrs);
            assertEquals("GET|a=x+y%26z&c=3|null|5|", r.output);

            r = sdi.doRequest((HttpURLConnection) new URL(base + "/errore").openConnection(), "GET", null, null);
            assertEquals(404, r.http_status_code);
            assertEquals("Not Found", r.http_status_msg);
            assertTrue(r.output.startsWith("GET|"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
