/*
 * Tests four transport parts: a protobuf encoder checked against an exact byte sequence, a
 * priority mapping in both directions, HTTP upload results from a local server, and a metrics
 * reset in the event store. The upload test starts an in-process HTTP server that unzips each body
 * and records the body and headers in received. The server answers by path with a redirect, a 503
 * or a gzip JSON body. upload() builds a JSON encoder config and a request and passes them to the
 * handler, whose result carries status, redirect URL and next wait.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The data-transport pieces: protobuf encoding, priority mapping, upload's outcomes, the store's metrics reset. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * Started by startServer and stopped after each test.
     */
    private HttpServer server;
    /**
     * Holds the last request's body, API key header and content type, overwritten on each request.
     */
    private final Map<String, String> received = new HashMap<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Builds a field spec named f plus the tag, with a Stage annotation giving its tag and int
     * encoding.
     */
    private static FieldSpec field(int tag, Stage.IntEncoding encoding) {
        return new FieldSpec("f" + tag, Map.of(Stage.class, new StageAnnotation(tag, encoding)));
    }

    /**
     * A one-field nested message; with v equal to 0 it encodes to nothing.
     */
    private static final class Inner {
        final int v;

        Inner(int v) {
            this.v = v;
        }
    }

    /**
     * Has no fields; its encoder writes every field of the outer message.
     */
    private static final class Outer {
    }

    @Test
    public void protobufWritesVarintsZigzagFixedNestedMapsAndOmitsDefaults() throws Exception {
        Stage.IntEncoding plain = Stage.IntEncoding.DEFAULT;
        HashMap encoders = new HashMap();
        encoders.put(Inner.class, (MessageEncoder) (v, c) -> c.addInt(field(1, plain), ((Inner) v).v));
        encoders.put(Outer.class, (MessageEncoder) (v, c) -> {
            c.addInt(field(1, plain), 150);
            c.addLong(field(2, Stage.IntEncoding.SIGNED), -3);
            c.addInt(field(3, Stage.IntEncoding.FIXED), 1);
            c.add(field(4, plain), "hé");
            c.add(field(5, plain), new Inner(1));
            c.add(field(6, plain), Map.of("k", 1));
            // Defaults are left out: zero, empty text, false, an empty nested message, null.
            c.addInt(field(7, plain), 0);
            c.add(field(8, plain), "");
            c.add(field(9, plain), false);
            c.add(field(10, plain), new Inner(0));
            c.add(field(11, plain), null);
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes the Outer as field 1 of a top-level writer, so the whole message comes out
        // length-delimited.
        new ProtobufDataEncoder(out, encoders, new HashMap(), DefaultFactory.INSTANCE).add(field(1, plain), new Outer());
        // Trace: 0x0a is field 1 length-delimited, with length 26; 0x08 0x96 0x01 is 150 as a
        // varint; 0x10 0x05 is -3 zigzagged; 0x1d and four little-endian bytes are fixed 1; 0x22 3
        // holds h and the two UTF-8 bytes of é; 0x2a 2 nests Inner(1); 0x32 5 is one map entry
        // with key k and value 1. Fields 7 to 11 add no bytes.
        int[] expected = {0x0a, 26, 0x08, 0x96, 0x01, 0x10, 0x05, 0x1d, 1, 0, 0, 0, 0x22, 3, 'h', 0xc3, 0xa9,
                0x2a, 2, 0x08, 1, 0x32, 5, 0x0a, 1, 'k', 0x10, 1};
        byte[] want = new byte[expected.length];
        for (int i = 0; i < want.length; i++) {
            want[i] = (byte) expected[i];
        }
        assertArrayEquals(want, out.toByteArray());
    }

    @Test
    public void priorityMapsBothWays() {
        // DEFAULT, VERY_LOW and HIGHEST map to 0, 1 and 2, and the loop checks that every value
        // round-trips.
        assertEquals(0, PriorityMapping.toValue(Priority.DEFAULT));
        assertEquals(1, PriorityMapping.toValue(Priority.VERY_LOW));
        assertEquals(2, PriorityMapping.toValue(Priority.HIGHEST));
        for (Priority p : Priority.values()) {
            assertEquals(p, PriorityMapping.fromValue(PriorityMapping.toValue(p)));
        }
    }

    private String startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // Request bodies are read as gzip and unzipped before recording.
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                received.put("body", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            received.put("key", exchange.getRequestHeaders().getFirst("X-Goog-Api-Key"));
            received.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            String path = exchange.getRequestURI().getPath();
            // /moved redirects to /ok with 302 and /busy answers 503, both without a body; any
            // other path gets gzip JSON with nextRequestWaitMillis as a string.
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().add("Location", base + "/ok");
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/busy")) {
                exchange.sendResponseHeaders(503, -1);
            } else {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (OutputStream gz = new GZIPOutputStream(zipped)) {
                    gz.write("{\"nextRequestWaitMillis\":\"1234\"}".getBytes(StandardCharsets.UTF_8));
                }
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                exchange.sendResponseHeaders(200, zipped.size());
                exchange.getResponseBody().write(zipped.toByteArray());
            }
            exchange.close();
        });
        server.start();
        return base;
    }

    /**
     * With withEncoder false, no encoder is registered for the request body, so encoding fails
     * before anything is sent.
     */
    private static UploadResult upload(String url, Object logRequest, boolean withEncoder) throws Exception {
        HashMap encoders = new HashMap();
        if (withEncoder) {
            encoders.put(BatchedLogRequest.class, (MessageEncoder) (v, c) -> c.add(new FieldSpec("logRequest", Map.of()), ((BatchedLogRequest) v).logRequests));
        }
        UploadConfig config = new UploadConfig(new JsonDataEncoder(new JsonEncoders(encoders, new HashMap(), null, false)), 5000);
        EncoderConfig request = new EncoderConfig(0, false);
        request.url = new URL(url);
        request.apiKey = "k1";
        request.body = new BatchedLogRequest(Arrays.asList(logRequest));
        return new ShieldChannelHandler(0, config).upload(request);
    }

    @Test
    public void uploadMapsTheServersAnswers() throws Exception {
        String base = startServer();

        UploadResult ok = upload(base + "/ok", "event", true);
        assertEquals(200, ok.status);
        assertEquals(1234L, ok.nextRequestWaitMillis);
        // The body is JSON with the log requests under logRequest, sent with the API key header
        // and the JSON content type.
        assertEquals("{\"logRequest\":[\"event\"]}", received.get("body"));
        assertEquals("k1", received.get("key"));
        assertEquals("application/json", received.get("type"));

        UploadResult moved = upload(base + "/moved", "event", true);
        assertEquals(302, moved.status);
        // The redirect is not followed; its Location comes back as redirectUrl.
        assertEquals(new URL(base + "/ok"), moved.redirectUrl);

        UploadResult busy = upload(base + "/busy", "event", true);
        assertEquals(503, busy.status);
        assertNull(busy.redirectUrl);

        // The server is reachable, but nothing can encode the body.
        received.clear();
        // An encoding failure gives 400, and no request reaches the server.
        assertEquals(400, upload(base + "/ok", "event", false).status);
        assertNull(received.get("body"));

        int closedPort;
        // Binds a free port and closes it at once, so the connection is refused and the upload
        // reports 500.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(500, upload("http://127.0.0.1:" + closedPort + "/ok", "event", true).status);
    }

    @Test
    public void metricsResetClearsDroppedEventsAndStampsUploadTime() {
        // The store's clock reads now[0], so the test can move time between the insert and the
        // reset.
        long[] now = {1000L};
        Store store = new Store(RuntimeEnvironment.getApplication(), "events.db", () -> now[0]);
        SQLiteDatabase db = store.getDatabase();
        db.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                new Object[]{"crash", 1, 5});
        now[0] = 5000L;

        // The reset runs at time 5000 and returns null.
        assertNull(new ShieldChannelHandler(13, new ShieldStore(store)).run());

        try (Cursor dropped = db.rawQuery("SELECT COUNT(*) FROM log_event_dropped", null);
             Cursor state = db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state", null)) {
            dropped.moveToFirst();
            // Every dropped-event row is gone, and exactly one state row holds the reset time
            // 5000.
            assertEquals(0, dropped.getInt(0));
            List<Long> stamps = new java.util.ArrayList<>();
            while (state.moveToNext()) {
                stamps.add(state.getLong(0));
            }
            assertEquals(List.of(5000L), stamps);
        }
    }
}
