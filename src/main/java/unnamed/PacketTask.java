/*
 * Builds DNS replies by hand for kind 1 and writes them to the tunnel. run() either makes an
 * address record from a literal IPv4 target, or makes a CNAME record and then sends a new query
 * for the target upstream through service.forwardQuery. For that second case, copyAddressRecords
 * and readName parse the upstream message. reply() then puts the header and question in front of
 * the records. write() sends the frame under a lock on the tunnel stream that other tasks share.
 */
package unnamed;

import com.norvovel.antivirus.FamilyFilterService;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * DNS answers the filter makes itself. kind 1: safe search: the asked name is answered as an alias
 * (CNAME) of the safe target, followed by the target's address records, which are looked up through
 * the rules' upstream servers (a target given as an IPv4 address is answered with it directly).
 * Without an upstream answer the asker gets SERVFAIL.
 */
public final class PacketTask implements Runnable {
    /**
     * Checks only the shape: four dot-separated groups of one to three digits.
     */
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
    /**
     * The TTL in seconds for the records made here (the CNAME and the literal A record).
     */
    private static final int TTL = 300;

    public final FamilyFilterService service;
    public final FamilyRules rules;
    public final UdpPacket datagram;
    public final DnsQuestion question;
    public final String target;
    public final FileOutputStream out;
    public final int kind;

    public PacketTask(FamilyFilterService service, FamilyRules rules, UdpPacket datagram, DnsQuestion question,
                      String target, FileOutputStream out, int kind) {
        this.service = service;
        this.rules = rules;
        this.datagram = datagram;
        this.question = question;
        this.target = target;
        this.out = out;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            throw new IllegalStateException("PacketTask kind " + kind);
        }
        byte[] query = datagram.payload;
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        int count;
        int rcode = 0;
        // For a literal address, only an A question (type 1) gets an answer; any other type gets
        // rcode 0 with no answers.
        if (IPV4.matcher(target).matches()) {
            count = 0;
            if (question.type == 1) {
                String[] parts = target.split("\\.");
                byte[] address = new byte[4];
                for (int i = 0; i < 4; i++) {
                    address[i] = (byte) Integer.parseInt(parts[i]);
                }
                // The name 0xc0 12 is a compression pointer to offset 12. That is where the
                // question name starts, because reply copies the query's header and question
                // first.
                record(records, new byte[]{(byte) 0xc0, 12}, 1, TTL, address);
                count = 1;
            }
        } else {
            byte[] targetName = encodeName(target);
            record(records, new byte[]{(byte) 0xc0, 12}, 5, TTL, targetName);
            count = 1;
            // The upstream query reuses the asker's id (bytes 0 and 1). Its flags are 0x0100 (RD
            // set), with QDCOUNT 1 and the other counts 0, followed by the target name, the same
            // qtype and class IN.
            ByteArrayOutputStream lookup = new ByteArrayOutputStream();
            lookup.write(query[0]);
            lookup.write(query[1]);
            lookup.write(new byte[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 10);
            lookup.write(targetName, 0, targetName.length);
            lookup.write(new byte[]{(byte) (question.type >> 8), (byte) question.type, 0, 1}, 0, 4);
            byte[] upstream = service.forwardQuery(rules, lookup.toByteArray());
            // Fewer than 12 bytes cannot hold a header. count -1 then leads to rcode 2 (SERVFAIL)
            // with no records, so the CNAME is dropped too.
            if (upstream == null || upstream.length < 12) {
                count = -1;
            } else {
                // The upstream rcode is passed through. For example, NXDOMAIN (3) comes back to
                // the asker still carrying the CNAME.
                rcode = upstream[3] & 0x0f;
                count += copyAddressRecords(upstream, records);
            }
        }
        byte[] answer = count < 0
                ? reply(query, question, 2, new byte[0], 0)
                : reply(query, question, rcode, records.toByteArray(), count);
        write(out, datagram.buildReply(answer));
    }

    /** A reply to query: its id and question, the rcode, and count answer records. */
    public static byte[] reply(byte[] query, DnsQuestion question, int rcode, byte[] records, int count) {
        // question.end is the offset just past the question, so bytes 0 to end are copied from the
        // query. The query must be at least that long.
        int end = question.end;
        byte[] reply = new byte[end + records.length];
        System.arraycopy(query, 0, reply, 0, end);
        // QR set, opcode and RD kept, RA set.
        reply[2] = (byte) (query[2] & 0x79 | 0x80);
        // 0x80 sets RA, the low nibble carries the rcode, and the Z bits stay clear.
        reply[3] = (byte) (0x80 | rcode & 0x0f);
        reply[4] = 0;
        reply[5] = 1;
        // ANCOUNT is big-endian; for example, count 2 gives 0x00 0x02.
        reply[6] = (byte) (count >> 8);
        reply[7] = (byte) count;
        // NSCOUNT and ARCOUNT are zero because only answer records are appended.
        for (int i = 8; i < 12; i++) {
            reply[i] = 0;
        }
        System.arraycopy(records, 0, reply, end, records.length);
        return reply;
    }

    public static void write(FileOutputStream out, byte[] frame) {
        // Locking on the shared stream keeps each frame whole when several tasks write at once.
        synchronized (out) {
            try {
                out.write(frame);
            } catch (Exception ignored) {
                // The tunnel is gone; the asker will ask again.
            }
        }
    }

    /**
     * The record layout is the name, the type, class IN (1), a 32-bit TTL, a 16-bit data length,
     * then the data.
     */
    private static void record(ByteArrayOutputStream out, byte[] name, int type, long ttl, byte[] data) {
        out.write(name, 0, name.length);
        out.write(type >> 8);
        out.write(type);
        out.write(0);
        out.write(1);
        out.write((int) (ttl >> 24));
        out.write((int) (ttl >> 16));
        out.write((int) (ttl >> 8));
        out.write((int) ttl);
        out.write(data.length >> 8);
        out.write(data.length);
        out.write(data, 0, data.length);
    }

    private static byte[] encodeName(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty labels are skipped, so "a.b." encodes as 1 'a' 1 'b' 0 without an early zero byte.
        // Labels are cut to 63 bytes, because a larger length byte would set the pointer bits.
        for (String label : name.split("\\.")) {
            if (label.isEmpty()) {
                continue;
            }
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            out.write(Math.min(bytes.length, 63));
            out.write(bytes, 0, Math.min(bytes.length, 63));
        }
        out.write(0);
        return out.toByteArray();
    }

    /**
     * Copies the A, AAAA and CNAME answers of an upstream message into out, names written out in
     * full (the message's compression pointers mean nothing in ours). Returns how many were copied.
     */
    private static int copyAddressRecords(byte[] msg, ByteArrayOutputStream out) {
        int questions = (msg[4] & 0xff) << 8 | msg[5] & 0xff;
        int answers = (msg[6] & 0xff) << 8 | msg[7] & 0xff;
        // pos is a one-element array so that readName can move it forward.
        int[] pos = {12};
        int copied = 0;
        // Reading out of range throws a RuntimeException, which ends the loop. The records already
        // copied are kept.
        try {
            for (int i = 0; i < questions; i++) {
                readName(msg, pos);
                // Skips each question's QTYPE and QCLASS.
                pos[0] += 4;
            }
            for (int i = 0; i < answers; i++) {
                String name = readName(msg, pos);
                int p = pos[0];
                // The length checks stop at a truncated record instead of reading past the end.
                if (p + 10 > msg.length) {
                    break;
                }
                int type = (msg[p] & 0xff) << 8 | msg[p + 1] & 0xff;
                int klass = (msg[p + 2] & 0xff) << 8 | msg[p + 3] & 0xff;
                long ttl = ((msg[p + 4] & 0xffL) << 24) | (msg[p + 5] & 0xff) << 16 | (msg[p + 6] & 0xff) << 8 | msg[p + 7] & 0xff;
                int length = (msg[p + 8] & 0xff) << 8 | msg[p + 9] & 0xff;
                int data = p + 10;
                if (data + length > msg.length) {
                    break;
                }
                // pos moves past the data before any filtering, so skipped records do not throw
                // off the next read.
                pos[0] = data + length;
                if (klass != 1) {
                    continue;
                }
                byte[] rdata;
                // A (1) and AAAA (28) data are copied as raw bytes. CNAME data is read as a name
                // because it may hold pointers into the upstream message.
                if (type == 1 || type == 28) {
                    rdata = new byte[length];
                    System.arraycopy(msg, data, rdata, 0, length);
                } else if (type == 5) {
                    rdata = encodeName(readName(msg, new int[]{data}));
                } else {
                    continue;
                }
                record(out, encodeName(name), type, ttl, rdata);
                copied++;
            }
        } catch (RuntimeException malformed) {
            // Keep what was read before the message went wrong.
        }
        return copied;
    }

    /** Reads a (possibly compressed) name at pos[0], moving pos[0] past it. */
    private static String readName(byte[] msg, int[] pos) {
        StringBuilder name = new StringBuilder();
        int p = pos[0];
        // after holds the position just past the first pointer followed. The caller then continues
        // there, not where the pointed-to name ends.
        int after = -1;
        // The 64-hop bound stops pointer loops; a pointer to itself would otherwise spin forever.
        for (int hops = 0; hops < 64; hops++) {
            int length = msg[p] & 0xff;
            if ((length & 0xc0) == 0xc0) {
                if (after < 0) {
                    after = p + 2;
                }
                // The offset is 14 bits: the low 6 bits of this byte followed by the next byte.
                p = (length & 0x3f) << 8 | msg[p + 1] & 0xff;
                continue;
            }
            if (length == 0) {
                pos[0] = after >= 0 ? after : p + 1;
                return name.toString();
            }
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(msg, p + 1, length, StandardCharsets.US_ASCII));
            p += length + 1;
        }
        throw new IllegalArgumentException("DNS name loops");
    }
}
