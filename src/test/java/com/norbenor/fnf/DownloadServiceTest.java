/*
 * Checks the settings sync that runs when the app starts, using a local HTTP server. Each test
 * serves a JSON body, starts MainActivity and its service through AppStart, and then runs the main
 * looper until the service stops itself. It then reads the stored version and the three tables.
 * The server's loopback URL is saved before any service starts.
 */
package com.norbenor.fnf;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import com.norbenor.fnf.Encription.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static com.norbenor.fnf.AppStart.rows;
import static com.norbenor.fnf.AppStart.runUntil;
import static com.norbenor.fnf.AppStart.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * The body has two fonts and one theme name, and its ready names sit under
     * ReadyNames.FontsNamess, each one in a name field.
     */
    static final String SETTINGS = "{\"VersionCode\":\"7\",\"Fonts\":[{\"FontName\":\"Roboto\"},{\"FontName\":\"Lobster\"}],"
            + "\"Names\":[{\"ThemeNames\":\"Love\"}],\"ReadyNames\":{\"FontsNamess\":[{\"name\":\"Alice\"},{\"name\":\"Bob\"}]}}";

    HttpServer server;
    String body;
    SharedPreferences preferences;

    @Before
    public void serveSettings() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // body is read when each request arrives, so sync can swap it before every run.
        server.createContext("/settings.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the URL is in place before the app starts.
        preferences.edit().putString(AppPrefs.DOWNLOAD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private boolean sync(String settings) throws Exception {
        body = settings;
        Service service = startApp();
        // True only if the service called stopSelf within 20 seconds.
        return runUntil(() -> shadowOf(service).isStoppedBySelf(), 20000);
    }

    private static void assertTablesHoldSettings() {
        assertEquals(Arrays.asList("Roboto", "Lobster"), rows("fontTable", "FontName"));
        assertEquals(Collections.singletonList("Love"), rows("NameMaster", "ThemeNames"));
        assertEquals(Arrays.asList("Alice", "Bob"), rows("FontsNameMaster", "FontsNamess"));
    }

    @Test
    public void appStartSyncsVersionAndTablesThenStops() throws Exception {
        assertTrue(sync(SETTINGS));
        assertEquals("7", preferences.getString(AppPrefs.CURRENT_VERSION, null));
        assertTablesHoldSettings();
    }

    @Test
    public void tablesWithUnchangedRowCountsKeepTheirRows() throws Exception {
        assertTrue(sync(SETTINGS));
        // The row counts stay at 2, 1 and 2 but the values change. The test expects the version to
        // move from 7 to 8 while each table keeps the first run's rows.
        assertTrue(sync(SETTINGS.replace("\"7\"", "\"8\"").replace("Roboto", "Arial")
                .replace("Love", "Nature").replace("Alice", "Carol")));
        assertEquals("8", preferences.getString(AppPrefs.CURRENT_VERSION, null));
        assertTablesHoldSettings();
    }

    @Test
    public void responseWithoutReadyNamesStoresVersionAndWritesNoTable() throws Exception {
        // Cuts the body just before ReadyNames and closes the object, which leaves VersionCode,
        // Fonts and Names.
        body = SETTINGS.substring(0, SETTINGS.indexOf(",\"ReadyNames\"")) + "}";
        Service service = startApp();
        assertTrue(runUntil(() -> preferences.contains(AppPrefs.CURRENT_VERSION), 20000));
        // The test expects the version to be stored, the service never to stop, and all three
        // tables to stay empty.
        assertFalse(runUntil(() -> shadowOf(service).isStoppedBySelf(), 1000));
        assertEquals("7", preferences.getString(AppPrefs.CURRENT_VERSION, null));
        assertTrue(rows("fontTable", "FontName").isEmpty());
        assertTrue(rows("NameMaster", "ThemeNames").isEmpty());
        assertTrue(rows("FontsNameMaster", "FontsNamess").isEmpty());
    }
}
