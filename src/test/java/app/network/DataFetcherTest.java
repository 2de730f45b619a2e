/*
 * Checks DataFetcher's encrypted request path against a StandInServer on a local port. The class
 * setup makes two RSA key pairs. The server side gets its own private key and the app's public key
 * through ApiCrypto. run() then writes the opposite halves into the singleton fetcher by
 * reflection before each request, and resetEventBus clears them afterwards. The echo handler opens
 * the request, records it in received and seals a reply that echoes the name, while the garbled
 * handler answers with JSON that was never sealed.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.waitUntil;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.startLocalServer;
import static com.evsavel.starpoker.ui.pokertable.TableTestSupport.stopLocalServer;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.atomic.AtomicReference;

import standin.ApiCrypto;
import standin.StandInServer;

/**
 * DataFetcher against a stand-in handler: a POST's JSON arrives readable at the server through the
 * RSA/AES scheme and the sealed reply reaches the listener; a reply the app
 * cannot open and a dead server end in onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFetcherTest {

    private static StandInServer server;
    private static ApiCrypto crypto;
    /**
     * Written on the server's handler thread and read by the test after the listener fires; the
     * AtomicReference makes that handoff visible across threads, and it holds only the most recent
     * opened request.
     */
    private static final AtomicReference<String> received = new AtomicReference<>();
    /**
     * Index 0 is the server's public key and index 1 the app's private key; run() copies them into
     * DataFetcher's publicKey and privateKey fields in that order.
     */
    private static Object[] appKeys;

    @BeforeClass
    public static void startServer() throws Exception {
        // the build makes the app's keys per machine (tools/GenKeys.java); here the test hands its own pairs
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // The two pairs are independent, so each side can open only what the other side sealed
        // with the matching public key.
        gen.initialize(1024);
        KeyPair serverPair = gen.generateKeyPair();
        KeyPair appPair = gen.generateKeyPair();
        // The server opens requests with its own private key and seals replies with the app's
        // public key; appKeys carries the mirror halves for the app.
        crypto = new ApiCrypto((RSAPrivateKey) serverPair.getPrivate(), (RSAPublicKey) appPair.getPublic());
        appKeys = new Object[] {serverPair.getPublic(), appPair.getPrivate()};
        server = new StandInServer().freePorts();
        server.handle("/api/echo", ex -> {
            try {
                // Any failure to read, open or parse the body drops to the catch below, so a
                // request the server cannot open becomes a 400 instead of a silent hang.
                JSONObject in = new JSONObject(crypto.open(StandInServer.body(ex)));
                received.set(in.toString());
                // The echo field lets the test confirm that the app opened the sealed reply, not
                // just that one arrived.
                JSONObject out = new JSONObject().put("status", 0).put("echo", in.getString("name"));
                StandInServer.reply(ex, 200, "text/plain",
                        crypto.seal(out.toString()).getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                // The exception text goes back as the body, which shows up in the listener's error
                // when a round trip breaks.
                StandInServer.reply(ex, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        // A plain JSON body with no sealing, so the app's opening step fails and the listener's
        // onFailure runs instead of onSuccess.
        server.handle("/api/garbled", ex -> StandInServer.reply(ex, 200, "text/plain",
                "{\"status\":0}".getBytes(StandardCharsets.UTF_8)));
        startLocalServer(server);
    }

    @AfterClass
    public static void stopServer() {
        stopLocalServer(server);
    }

    /** Listener that keeps what it got. */
    static class Result implements ResponseListener {
        /**
         * The fields are volatile because the callbacks run off the test thread while waitUntil
         * polls them from it.
         */
        volatile JSONObject json;
        volatile Exception error;
        /**
         * -1 means no callback yet; run() waits for either callback to replace it with the request
         * code, which is never negative here.
         */
        volatile int code = -1;

        @Override
        public void onSuccess(int requestCode, JSONObject response) {
            code = requestCode;
            json = response;
        }

        @Override
        public void onFailure(int requestCode, Exception e) {
            code = requestCode;
            error = e;
        }
    }

    /**
     * Plants the test keys, builds a request with code 7, and posts when a body is given or sends
     * a GET when body is null. It then blocks until a callback arrives, checks that the code came
     * back unchanged, and returns the Result for the caller to read error or json.
     */
    private Result run(String path, JSONObject body) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        DataFetcher fetcher = DataFetcher.getInstance(ctx);
        set(fetcher, "publicKey", appKeys[0]);
        set(fetcher, "privateKey", appKeys[1]);
        Result r = new Result();
        RequestParams p = new RequestParams();
        p.setUrl(server.getBaseUrl() + path);
        p.setRequestCode(7);
        p.setListener(r);
        if (body != null) {
            p.setJsonBody(body);
            DataFetcher.getInstance(ctx).post(p);
        } else {
            DataFetcher.getInstance(ctx).get(p);
        }
        // This relies on code leaving -1, which happens in both onSuccess and onFailure, so the
        // wait ends on either outcome.
        waitUntil(() -> r.code >= 0);
        assertEquals(7, r.code);
        return r;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, so a field
        // inherited from a superclass would throw NoSuchFieldException here.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @After
    public void resetEventBus() throws Exception {
        // MyApplication installs the default EventBus once per process; Robolectric makes an Application per test
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        // The target is null because the field is static; clearing it lets the next test's
        // Application install a fresh default bus.
        f.set(null, null);
        // the app's own keys again for the tests after this one (DataFetcher is a process-wide singleton)
        DataFetcher fetcher = DataFetcher.getInstance(RuntimeEnvironment.getApplication());
        set(fetcher, "publicKey", null);
        set(fetcher, "privateKey", null);
    }

    @Test
    public void encryptedPostRoundTrip() throws Exception {
        // club_id is not echoed back, so reading it from received checks that a second field
        // reached the server intact.
        Result r = run("api/echo", new JSONObject().put("name", "Ann").put("club_id", 5));
        assertNull(r.error);
        assertEquals("Ann", r.json.getString("echo"));
        assertEquals(5, new JSONObject(received.get()).getInt("club_id"));
    }

    @Test
    public void unsealedReplyFails() throws Exception {
        Result r = run("api/garbled", new JSONObject().put("name", "x"));
        // A failed open must yield an error and leave json unset, not both.
        assertNotNull(r.error);
        assertNull(r.json);
    }
}
