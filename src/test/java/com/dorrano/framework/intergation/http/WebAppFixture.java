/*
 * On the first use of url, starts the storage server and the webapp once per JVM. It also offers
 * helpers that sign a JSON envelope and post it as a form.
 */
package com.dorrano.framework.intergation.http;

import com.dorrano.framework.security.SHA1;

import dataproxy.DataProxyServer;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The webapp of src/main/webapp in Jetty, with the data proxy stand-in, started once for all tests.
 */
public class WebAppFixture {

    public static final String OAUTH = "change-me-oauth";
    public static final String ADMIN = "change-me-admin";

    private static String url;

    /**
     * Synchronized and lazy, so tests from any class, run in any order, share one server; nothing
     * here stops it.
     */
    public static synchronized String url() throws Exception {
        if (url == null) {
            // The storage test connects to localhost 9090 directly, so this port must stay the
            // same.
            DataProxyServer.main(new String[] {"9090"});
            // Port 0 lets the OS pick a free port, which is read back below.
            Server server = new Server(0);
            server.setHandler(new WebAppContext("src/main/webapp", "/"));
            server.start();
            url = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/service";
        }
        return url;
    }

    public static HttpURLConnection post(String data, String secret) throws Exception {
        // The bytes from SHA1.encode become a non-negative number, printed as hex zero-padded to
        // at least 40 digits, so leading zero bytes are not dropped.
        String sig = String.format("%040x", new BigInteger(1, SHA1.encode(data, secret)));
        HttpURLConnection conn = (HttpURLConnection) new URL(url()).openConnection();
        conn.setDoOutput(true);
        // The data is URL-encoded as a form field; sig is plain hex and needs no encoding.
        conn.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8") + "&sig=" + sig).getBytes("UTF-8"));
        return conn;
    }

    public static String call(String data, String secret) throws Exception {
        // The \A delimiter makes next read the whole body in one token.
        return new Scanner(post(data, secret).getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

}
