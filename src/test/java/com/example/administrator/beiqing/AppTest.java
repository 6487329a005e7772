/*
 * Holds the shared setup for every job test. One BackendServer is started lazily and kept for the
 * whole run. Before each test the JVM's HTTP proxy properties are pointed at it, so requests to
 * the app's host names all land there, and after each test those properties are restored. The
 * static helpers click, type and read views, and waitUntil lets work from OkHttp's threads reach
 * the main looper.
 */
package com.example.administrator.beiqing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PaymentProvider;

/** Base of the job tests: one backend replacement for the run, reached through the JVM's proxy properties. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    /**
     * Starts from a random offset below 90000000, so numbers differ between runs; the atomic
     * counter keeps them distinct within a run.
     */
    private static final AtomicInteger PHONES = new AtomicInteger(new Random().nextInt(90000000));
    /**
     * Holds the proxy settings found before the test, so restore can put them back or clear them.
     */
    private String proxyHost;
    private String proxyPort;

    @Before
    public void pointAtBackend() {
        // The server is static and started once; later tests reuse it, so records from earlier
        // tests stay on it.
        if (server == null) {
            server = BackendServer.start(0);
        }
        proxyHost = System.getProperty("http.proxyHost");
        proxyPort = System.getProperty("http.proxyPort");
        // Proxy properties route the plain-HTTP requests to the local server whatever host the URL
        // names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void restore() {
        // Runs any main-thread work still queued before the proxy is reset, so it cannot reach the
        // real hosts.
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the shared payment setting to false, so a paid answer set by one test does not
        // carry into the next.
        PaymentProvider.answerPaid(false);
        restore("http.proxyHost", proxyHost);
        restore("http.proxyPort", proxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    protected static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks a view, then idles so ButterKnife's debounce lets the next click through. */
    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A phone number no test used yet, valid for the app's phone check. */
    protected static String freshPhone() {
        // Pads the counter to eight digits after 170; for example 1234 gives 17000001234, an
        // eleven-digit number.
        return "170" + String.format("%08d", PHONES.incrementAndGet());
    }

    /** POSTs a url-encoded form to the backend through the proxy, as the app's requests go; returns the answer. */
    protected static String post(String path, String form) throws IOException {
        // The host name is never resolved locally; the proxy set up before each test receives the
        // request.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.rideshare.example" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // With \A as the delimiter, next returns the whole body as one token; an empty body
            // makes Scanner throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Idles the main looper until done holds; the app's answers arrive there from OkHttp's threads. */
    protected static void waitUntil(BooleanSupplier done) {
        // Gives up after ten seconds. Each round drains the main looper and then sleeps 10 ms so
        // the background threads can answer.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // go on waiting
            }
        }
    }
}
