package com.obradex.lastminutetechnews;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import sites.SiteServer;

/**
 * Test helper: the stand-in sites on a posts file of the test's own, and a wait on the main
 * looper.
 */
public class Sites extends ExternalResource {

    private final TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private HttpServer broken;
    Path posts;

    @Override
    protected void before() throws Throwable {
        // Frames come only when the test lets the clock run.
        ShadowChoreographer.setPaused(true);
        // Robolectric drops the main looper's messages between tests, and Volley holds a request
        // back until the one before it to the same URL is delivered there: each test gets a new queue.
        ActivityNewsMain.queue = null;
        folder.create();
        posts = folder.getRoot().toPath().resolve("posts.json");
        write("[]");
        server = SiteServer.start(posts);
    }

    @Override
    protected void after() {
        server.stop(0);
        if (broken != null) {
            broken.stop(0);
        }
        folder.delete();
    }

    void write(String json) throws Exception {
        Files.write(posts, json.getBytes(StandardCharsets.UTF_8));
    }

    Path file(String name, String text) throws Exception {
        return Files.write(posts.resolveSibling(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /** From now on every request gets this body, as from a broken site. */
    void answerEverything(String body) throws Exception {
        broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        broken.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        broken.start();
        System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
    }

    /** From now on every request fails: nothing answers on the proxy's port. */
    void refuseEverything() throws Exception {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Fails when the toolbar's menu is built again while the screen stands still. */
    static void menuIsBuiltOnce(Toolbar toolbar) throws Exception {
        waitFor(() -> toolbar.getMenu().size() > 0);
        MenuItem first = toolbar.getMenu().getItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertSame(first, toolbar.getMenu().getItem(0));
    }

    /** Runs the main looper a frame at a time until the condition holds, for at most 15 seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }
}
