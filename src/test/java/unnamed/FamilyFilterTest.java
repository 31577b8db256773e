/*
 * Tests the DNS filter end to end. Rules go into preferences, and a DNS query wrapped in an
 * IPv4/UDP frame goes to handlePacket. The reply frames written to a temporary file standing in
 * for the tunnel are split apart and checked field by field, checksums included. Forwarded names
 * reach a local responder thread, which records them and answers with a fixed address, so a test
 * can tell forwarded names from ones answered locally.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.VpnService;

import com.norvovel.antivirus.FamilyFilterService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

/** Drives FamilyFilterService.handlePacket with IPv4/UDP/DNS frames; a DNS responder on 127.0.0.1:53 stands upstream. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FamilyFilterTest.ProtectingVpnService.class)
public class FamilyFilterTest {
    /** protect(DatagramSocket) reaches Android-only socket internals; here the socket needs no protecting. */
    @Implements(VpnService.class)
    public static class ProtectingVpnService extends ShadowVpnService {
        /**
         * Reports success without touching the socket, so upstream sends work in the test JVM.
         */
        @Implementation
        protected boolean protect(DatagramSocket socket) {
            return true;
        }
    }

    private static final byte[] DEVICE = {10, 111, 0, 2};
    private static final byte[] TUNNEL_DNS = {10, 111, 0, 1};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written by the responder thread and read by the tests, hence a concurrent list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private DatagramSocket responder;
    private FamilyFilterService service;
    private File tunnel;
    private FileOutputStream out;

    @Before
    public void setUp() throws Exception {
        FamilyControl.sessionCounts.clear();
        FamilyControl.pendingRecords.clear();
        responder = new DatagramSocket(new InetSocketAddress("127.0.0.1", 53));
        Thread thread = new Thread(this::answerQueries);
        thread.setDaemon(true);
        thread.start();
        service = Robolectric.buildService(FamilyFilterService.class).create().get();
        tunnel = File.createTempFile("tunnel", ".bin");
        out = new FileOutputStream(tunnel);
    }

    @After
    public void tearDown() throws Exception {
        responder.close();
        out.close();
        tunnel.delete();
    }

    /** Answers every query with one A record 10.0.0.7 for the asked name (a pointer to the question). */
    private void answerQueries() {
        byte[] buffer = new byte[512];
        while (!responder.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                responder.receive(packet);
                byte[] query = Arrays.copyOf(buffer, packet.getLength());
                asked.add(name(query, 12));
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                // The reply begins as the whole query, keeping its ID and question, and the answer
                // record is appended after it.
                answer.write(query, 0, query.length);
                answer.write(new byte[]{(byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 10, 0, 0, 7});
                byte[] reply = answer.toByteArray();
                // Flags 0x8180: response bit, recursion desired and available, no error.
                reply[2] = (byte) 0x81;
                reply[3] = (byte) 0x80;
                // Low byte of the answer count; the high byte stays zero from the query.
                reply[7] = 1;
                responder.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (Exception closed) {
                return;
            }
        }
    }

    private void rules(String json) {
        // commit writes at once, so the next handlePacket sees these rules.
        FamilyControl.getPrefs(app).edit().putString("rules", json).commit();
    }

    /**
     * Builds a DNS query for an A record: big-endian ID, flags with only recursion desired, and
     * one question. Each label goes out as a length byte plus its ASCII, so ads.example becomes 3
     * ads 7 example 0, followed by type 1 and class 1.
     */
    static byte[] query(int id, String name) {
        ByteArrayOutputStream q = new ByteArrayOutputStream();
        q.writeBytes(new byte[]{(byte) (id >> 8), (byte) id, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : name.split("\\.")) {
            q.write(label.length());
            q.writeBytes(label.getBytes(StandardCharsets.US_ASCII));
        }
        q.writeBytes(new byte[]{0, 0, 1, 0, 1});
        return q.toByteArray();
    }

    /**
     * Adds a 20-byte IPv4 header without options and an 8-byte UDP header, from DEVICE port 40000
     * to TUNNEL_DNS, with TTL 64 and both checksums left zero. A 29-byte query gives total length
     * 57 and UDP length 37.
     */
    static byte[] frame(byte[] payload, int protocol, int dstPort) {
        ByteBuffer f = ByteBuffer.allocate(28 + payload.length);
        f.putShort((short) 0x4500).putShort((short) f.capacity()).putInt(0).put((byte) 64).put((byte) protocol)
                .putShort((short) 0).put(DEVICE).put(TUNNEL_DNS).putShort((short) 40000).putShort((short) dstPort)
                .putShort((short) (8 + payload.length)).putShort((short) 0).put(payload);
        return f.array();
    }

    static int u16(byte[] b, int at) {
        return (b[at] & 0xff) << 8 | b[at + 1] & 0xff;
    }

    /**
     * Joins length-prefixed labels until a zero length. It does not follow compression pointers,
     * so offset must point at a name written out in full.
     */
    static String name(byte[] msg, int offset) {
        StringBuilder name = new StringBuilder();
        for (int len = msg[offset]; len != 0; offset += len + 1, len = msg[offset]) {
            name.append(name.length() > 0 ? "." : "").append(new String(msg, offset + 1, len, StandardCharsets.US_ASCII));
        }
        return name.toString();
    }

    /**
     * Ones'-complement sum of big-endian 16-bit words, added on top of start, with an odd last
     * byte padded with zero and carries folded back in. A region whose checksum field is correct
     * sums to 0xffff.
     */
    static long onesSum(byte[] b, int off, int len, long start) {
        long sum = start;
        for (int i = 0; i < len; i += 2) {
            sum += (b[off + i] & 0xff) << 8 | (i + 1 < len ? b[off + i + 1] & 0xff : 0);
        }
        while (sum >> 16 != 0) {
            sum = (sum & 0xffff) + (sum >> 16);
        }
        return sum;
    }

    /** Checks a frame back to the device (addresses, ports, lengths, both checksums); gives its payload. */
    static byte[] payloadOfReply(byte[] f) {
        assertEquals(0x4500, u16(f, 0));
        assertEquals(f.length, u16(f, 2));
        assertEquals(17, f[9]);
        assertArrayEquals(TUNNEL_DNS, Arrays.copyOfRange(f, 12, 16));
        assertArrayEquals(DEVICE, Arrays.copyOfRange(f, 16, 20));
        assertEquals(53, u16(f, 20));
        assertEquals(40000, u16(f, 22));
        assertEquals(f.length - 20, u16(f, 24));
        assertEquals(0xffff, onesSum(f, 0, 20, 0));
        // The UDP sum starts from the pseudo-header: both addresses at bytes 12 to 19, protocol 17
        // and the UDP length.
        assertEquals(0xffff, onesSum(f, 20, f.length - 20, onesSum(f, 12, 8, 0) + 17 + f.length - 20));
        return Arrays.copyOfRange(f, 28, f.length);
    }

    /** The frames written to the tunnel, waiting up to 10 s for count of them. */
    private List<byte[]> frames(int count) throws Exception {
        // Rereads the whole file on each pass, because replies to forwarded queries come only
        // after the responder answers.
        List<byte[]> frames = new ArrayList<>();
        for (int waited = 0; waited < 10_000; waited += 20) {
            byte[] all = Files.readAllBytes(tunnel.toPath());
            frames.clear();
            // Frames sit back to back, and the total length at bytes 2 and 3 of each says where
            // the next begins. Requiring four bytes keeps that field readable.
            for (int at = 0; at + 4 <= all.length; ) {
                frames.add(Arrays.copyOfRange(all, at, at + u16(all, at + 2)));
                at += u16(all, at + 2);
            }
            if (frames.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(count, frames.size());
        return frames;
    }

    /**
     * An NXDOMAIN reply must echo the ID, set the response bit, carry rcode 3 in the low nibble of
     * byte 3, have no answers, and repeat the question bytes unchanged.
     */
    private static void assertNxdomainFor(byte[] reply, byte[] query) {
        assertEquals(query[0], reply[0]);
        assertEquals(query[1], reply[1]);
        assertEquals(0x80, reply[2] & 0x80);
        assertEquals(3, reply[3] & 0x0f);
        assertEquals(0, reply[6] | reply[7]);
        assertArrayEquals(Arrays.copyOfRange(query, 12, query.length), Arrays.copyOfRange(reply, 12, reply.length));
    }

    @Test
    public void blockedNameGetsNxdomainAndOthersAreForwarded() throws Exception {
        rules("{\"enabled\":true,\"blockedDomains\":{\"ads.example\":\"ads\"},\"upstreams\":[\"127.0.0.1\"]}");
        byte[] blocked = query(0x1234, "ads.example");
        service.handlePacket(frame(blocked, 17, 53), out);
        assertNxdomainFor(payloadOfReply(frames(1).get(0)), blocked);
        // Blocks are counted under the category taken from the rules, here ads, once the stats are
        // flushed.
        FamilyControl.INSTANCE.flushStats(app);
        String counts = app.getSharedPreferences("family_stats", 0).getString("counts", "{}");
        assertEquals(1, new JSONObject(counts).optInt("ads"));

        byte[] allowed = query(0x2345, "news.example");
        service.handlePacket(frame(allowed, 17, 53), out);
        byte[] answer = payloadOfReply(frames(2).get(1));
        assertEquals(List.of("news.example"), asked);
        assertEquals(0x23, answer[0]);
        assertEquals(0x45, answer[1]);
        assertEquals(1, answer[7]);
        assertArrayEquals(new byte[]{10, 0, 0, 7}, Arrays.copyOfRange(answer, answer.length - 4, answer.length));
    }

    @Test
    public void parentDomainsAreBlockedAndTheAllowListWins() throws Exception {
        rules("{\"enabled\":true,\"blockedDomains\":{\"example.com\":\"adult\"},"
                + "\"allowed\":[\"kids.example.com\"],\"upstreams\":[\"127.0.0.1\"]}");
        // Mixed case still matches, and a block on example.com covers its subdomains.
        byte[] sub = query(1, "WWW.Example.com");
        service.handlePacket(frame(sub, 17, 53), out);
        assertNxdomainFor(payloadOfReply(frames(1).get(0)), sub);
        // The allow-list entry beats the parent's block for its own subdomains, so this query is
        // forwarded.
        service.handlePacket(frame(query(2, "a.kids.example.com"), 17, 53), out);
        frames(2);
        // Matching is by whole labels: notexample.com only ends with the same letters, so it is
        // forwarded.
        service.handlePacket(frame(query(3, "notexample.com"), 17, 53), out);
        frames(3);
        assertEquals(List.of("a.kids.example.com", "notexample.com"), asked);
    }

    @Test
    public void safeSearchHostsAreAnsweredWithTheSafeTarget() throws Exception {
        rules("{\"enabled\":true,\"safeSearch\":{\"www.bing.com\":\"strict.bing.com\"},\"upstreams\":[\"127.0.0.1\"]}");
        // Both queries go out before any waiting, so the replies may arrive in either order; hence
        // the sorts below.
        service.handlePacket(frame(query(7, "www.bing.com"), 17, 53), out);
        service.handlePacket(frame(query(8, "www.google.de"), 17, 53), out);
        List<byte[]> frames = frames(2);
        List<String> targets = new ArrayList<>();
        for (byte[] f : frames) {
            byte[] reply = payloadOfReply(f);
            assertEquals(2, reply[7]);
            int answers = 12 + name(reply, 12).length() + 2 + 4;
            // Low byte of the answer type, which follows a two-byte name pointer; 5 is CNAME.
            assertEquals(5, reply[answers + 3]);
            // The CNAME target follows 12 fixed bytes: name pointer, type, class, TTL and data
            // length.
            targets.add(name(reply, answers + 12));
            assertArrayEquals(new byte[]{10, 0, 0, 7}, Arrays.copyOfRange(reply, reply.length - 4, reply.length));
        }
        targets.sort(null);
        assertEquals(List.of("forcesafesearch.google.com", "strict.bing.com"), targets);
        asked.sort(null);
        assertEquals(List.of("forcesafesearch.google.com", "strict.bing.com"), asked);
    }

    @Test
    public void nonDnsAndMalformedFramesGetNothing() throws Exception {
        rules("{\"enabled\":true,\"blockedDomains\":{\"ads.example\":\"ads\"},\"upstreams\":[\"127.0.0.1\"]}");
        byte[] good = frame(query(9, "ads.example"), 17, 53);
        byte[] ipv6 = good.clone();
        ipv6[0] = 0x65;
        byte[] response = good.clone();
        // Byte 30 holds the DNS flags; setting QR makes the frame claim to be a response.
        response[30] |= (byte) 0x80;
        byte[] pointer = good.clone();
        // Byte 40 is the question's first length byte, turned into a compression pointer.
        pointer[40] = (byte) 0xc0;
        // Wrong port, then TCP instead of UDP, then cuts to 27 bytes (one short of both headers)
        // and to 40 (a DNS header with no question).
        for (byte[] bad : List.of(frame(query(9, "ads.example"), 17, 123), frame(query(9, "ads.example"), 6, 53),
                ipv6, response, pointer, Arrays.copyOf(good, 27), Arrays.copyOf(good, 40))) {
            service.handlePacket(bad, out);
        }
        // The well-formed copy goes last, so a single frame means none of the bad ones got a
        // reply.
        service.handlePacket(good, out);
        assertEquals(1, frames(1).size());
        assertTrue(asked.isEmpty());
    }

    @Test
    public void replyFrameHasTheRightChecksums() {
        // 87 bytes of payload make the total length 115, or 0x73, so with these addresses the
        // header checksum must come out as in the example.
        byte[] asker = {(byte) 192, (byte) 168, 0, (byte) 199};
        byte[] server = {(byte) 192, (byte) 168, 0, 1};
        byte[] data = new byte[87];
        data[86] = 0x5a;
        byte[] f = new UdpPacket(asker, server, 5353, 53, data).buildReply(data);
        // The classic example header 4500 0073 0000 4000 4011 b861 c0a8 0001 c0a8 00c7.
        assertEquals((byte) 0xb8, f[10]);
        assertEquals(0x61, f[11]);
        assertEquals(0xffff, onesSum(f, 20, f.length - 20, onesSum(f, 12, 8, 0) + 17 + f.length - 20));
        // The reply is addressed back to the asker's port.
        assertEquals(5353, u16(f, 22));
        assertEquals(0x5a, f[f.length - 1]);
    }
}
