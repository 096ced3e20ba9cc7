/*
 * JAX-WS client for the write service. A static block parses one fixed WSDL address once into
 * WSDL_LOCATION, and the no-argument constructor uses that value with SERVICE. The other
 * constructors pass a caller's location, and optionally a service name, straight to Service. Both
 * getters return a proxy for the write port interface, one of them configured with features.
 */
package com.draroria.hub.b2b.v7;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "B2BWriteApi_v7",
                  wsdlLocation = "https://soap-b2bapi-b2bhub-test.agyo.io/B2BWriteApi_v7/B2BWriteApi.ws?wsdl",
                  targetNamespace = "http://b2b.hub.draroria.com/v7")
public class B2BWriteApiV7 extends Service {

    /**
     * Null when the fixed address fails to parse; the no-argument constructor passes it on
     * unchanged.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://b2b.hub.draroria.com/v7", "B2BWriteApi_v7");
    /**
     * Both getters look up the port by this name; the first getPort argument resolves to this
     * field and the second to the interface type.
     */
    public final static QName B2BWriteApiPortTypeV7 = new QName("http://b2b.hub.draroria.com/v7", "B2BWriteApiPortType_v7");
    static {
        // Starts as null so the final field gets its single assignment even when parsing throws.
        URL url = null;
        try {
            url = new URL("https://soap-b2bapi-b2bhub-test.agyo.io/B2BWriteApi_v7/B2BWriteApi.ws?wsdl");
        } catch (MalformedURLException e) {
            // Logged at INFO rather than thrown, so class loading still succeeds.
            Logger.getLogger(B2BWriteApiV7.class.getName())
                .log(Level.INFO,
                     "Can not initialize the default wsdl from {0}", "https://soap-b2bapi-b2bhub-test.agyo.io/B2BWriteApi_v7/B2BWriteApi.ws?wsdl");
        }
        WSDL_LOCATION = url;
    }

    public B2BWriteApiV7(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public B2BWriteApiV7(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public B2BWriteApiV7() {
        super(WSDL_LOCATION, SERVICE);
    }


    /**
     *
     * @return
     *     returns B2BWriteApiPortTypeV7
     */
    @WebEndpoint(name = "B2BWriteApiPortType_v7")
    public B2BWriteApiPortTypeV7 getB2BWriteApiPortTypeV7() {
        return super.getPort(B2BWriteApiPortTypeV7, B2BWriteApiPortTypeV7.class);
    }

    /**
     *
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns B2BWriteApiPortTypeV7
     */
    @WebEndpoint(name = "B2BWriteApiPortType_v7")
    public B2BWriteApiPortTypeV7 getB2BWriteApiPortTypeV7(WebServiceFeature... features) {
        // Passing a JAX-WS MTOMFeature here, for example, lets File content travel as attachments.
        return super.getPort(B2BWriteApiPortTypeV7, B2BWriteApiPortTypeV7.class, features);
    }

}
