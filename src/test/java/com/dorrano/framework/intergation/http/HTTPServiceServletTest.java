/*
 * Exercises the service servlet over HTTP. Each request is a signed JSON envelope naming the
 * service, method and params. The tests cover dispatch, signature checks, file replies and usage
 * logging. All requests go through the shared fixture, so one server and its stored data serve
 * every test.
 */
package com.dorrano.framework.intergation.http;

import static com.dorrano.framework.intergation.http.WebAppFixture.ADMIN;
import static com.dorrano.framework.intergation.http.WebAppFixture.OAUTH;
import static com.dorrano.framework.intergation.http.WebAppFixture.call;
import static com.dorrano.framework.intergation.http.WebAppFixture.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrano.framework.util.statistics.StatisticsManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.util.Scanner;

import org.junit.Test;

public class HTTPServiceServletTest {

    private static final String INDEX_GET =
            "{\"service\":\"indexAdmin\",\"method\":\"get\",\"params\":{\"className\":\"com.dorrano.service.user.User\"}}";

    @Test
    public void dispatchesToTheServiceMethod() throws Exception {
        // This needs the admin secret, and level is User's only indexed field.
        assertEquals("{\"result\":[\"level\"],\"status\":\"success\"}", call(INDEX_GET, ADMIN));
        assertEquals("{}", call("{\"method\":\"get\"}", OAUTH));
    }

    @Test
    public void unknownServiceIsAnHttpError() throws Exception {
        // An unknown service name does not become a clientError reply; it fails the whole request
        // with HTTP status 500.
        assertEquals(500, post("{\"service\":\"nope\",\"method\":\"get\"}", OAUTH).getResponseCode());
    }

    @Test
    public void refusesAWrongSignature() throws Exception {
        String batch = "{\"service\":\"action\",\"method\":\"execute\",\"params\":{\"data\":[]}}";
        // An empty data list gives a batch reply with no results, which shows the oauth secret was
        // accepted.
        assertTrue(call(batch, OAUTH).contains("\"results\":[]"));
        assertEquals("{\"message\":\"the oauth signature is not valid\",\"status\":\"clientError\"}",
                call(batch, "wrong"));
        // The admin service refuses the oauth secret, so it checks its own secret.
        assertEquals("{\"message\":\"the admin signature is not valid\",\"status\":\"clientError\"}",
                call(INDEX_GET, OAUTH));
    }

    @Test
    public void sendsTheItemFileWithItsFallback() throws Exception {
        // With no lang, a path-like lang and an unknown lang, each request must still get the same
        // item.xml as XML.
        for (String params : new String[] {"{}", "{\"lang\":\"..\"}", "{\"lang\":\"xx\"}"}) {
            HttpURLConnection conn = post("{\"service\":\"itemSpec\",\"method\":\"xml\",\"params\":" + params + "}", OAUTH);
            assertEquals("text/xml;charset=utf-8", conn.getContentType());
            assertTrue(conn.getHeaderField("Content-Disposition").contains("filename=\"item.xml\""));
            assertTrue(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<items>"));
        }
    }

    @Test
    public void sendsTheUsageLogToTheDataProxy() throws Exception {
        WebAppFixture.url();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The log receiver prints each log it gets to System.out in this same JVM, so capturing
        // stdout is how the test sees what was sent.
        System.setOut(new PrintStream(printed, true));
        try {
            call("{\"service\":\"action\",\"method\":\"execute\",\"params\":{\"data\":[]}}", OAUTH);
            assertFalse(printed.toString().contains("signedParams"));
            call("{\"service\":\"action\",\"method\":\"execute\",\"platformUID\":\"app1\",\"platformUserUID\":\"sns1\","
                    + "\"params\":{\"data\":[]}}", OAUTH);
            StatisticsManager manager = new StatisticsManager();
            manager.addLog("app2", "sns2", "first", "level", "1");
            manager.sendLog();
            manager.addLog("app2", "sns2", "second", "level", "1");
            // The earlier sendLog already sent the first log, so this call must send only the
            // second one; the single-occurrence check below relies on that.
            assertTrue(manager.sendLog());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("\"signedParams\":{\"sns_id\":\"sns1\",\"appid\":\"app1\"}"));
        assertTrue(printed.toString().contains("\"function\":\"action.doExecute\""));
        // Equal first and last positions mean the first log was printed at most once, so a log
        // that was already sent is not sent again.
        assertEquals(printed.toString().indexOf("\"first\""), printed.toString().lastIndexOf("\"first\""));
        assertTrue(printed.toString().contains("\"second\""));
    }

}
