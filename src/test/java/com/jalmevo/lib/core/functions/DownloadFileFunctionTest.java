/*
 * Serves a fixed file from a JDK HttpServer on localhost, makes the download call a script would
 * make, runs the resulting DownloadService intent in the test thread, and checks what the Lua
 * bridge was sent.
 */
package com.jalmevo.lib.core.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmevo.LoggedCalls;
import com.jalmevo.app.AppActivity;
import com.jalmevo.lib.core.utils.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileFunctionTest {
    private final byte[] body = new byte[200000];
    private HttpServer server;
    private ActivityController<AppActivity> controller;
    private File saveFile;

    @Before
    public void serveFileAndStartGame() throws Exception {
        // A seeded Random gives the same 200000 bytes each run, many times the service's 8192-byte
        // buffer, so the copy loop reads more than once.
        new Random(1).nextBytes(body);
        // Port 0 lets the system pick a free port, which download() reads back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pack.zip", exchange -> {
            // Sending the real length gives the service a Content-Length to compute percentages
            // from.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        saveFile = new File(controller.get().getCacheDir(), "pack.zip");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Makes the script's call, then does Android's part: runs the service it started. */
    private void download(String path) {
        DownloadFileFunction.apply("http://127.0.0.1:" + server.getAddress().getPort() + path, saveFile.getPath(), 9);
        // Robolectric only records startService; the test takes that intent and handles it itself,
        // synchronously.
        Intent intent = shadowOf(controller.get()).getNextStartedService();
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
    }


    @Test
    public void downloadSavesTheFileAndReportsDone() throws Exception {
        download("/pack.zip");
        assertArrayEquals(body, Files.readAllBytes(saveFile.toPath()));
        // Only the final 100 reaches Lua, followed by the release of handle 9; the percentages
        // sent during the copy do not appear.
        assertEquals(Arrays.asList("callLuaFunctionWithString 9 100", "releaseLuaFunction 9"), LoggedCalls.forTag("Cocos2dxLuaJavaBridge"));
    }

    @Test
    public void failedDownloadReportsMinusOne() {
        // No context matches this path, so the server answers 404 and the service reports -1.
        download("/missing.zip");
        assertEquals(Arrays.asList("callLuaFunctionWithString 9 -1", "releaseLuaFunction 9"), LoggedCalls.forTag("Cocos2dxLuaJavaBridge"));
    }

    @Test
    public void progressWaitsForTheActivityToResume() {
        controller.pause();
        download("/pack.zip");
        // While paused the result is held back and is delivered only once the activity resumes.
        assertTrue(LoggedCalls.forTag("Cocos2dxLuaJavaBridge").isEmpty());
        controller.resume();
        assertEquals(Arrays.asList("callLuaFunctionWithString 9 100", "releaseLuaFunction 9"), LoggedCalls.forTag("Cocos2dxLuaJavaBridge"));
    }
}
