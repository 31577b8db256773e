/*
 * Runs a local VPN that exists only to see DNS traffic: startFilter routes a private resolver
 * address and a fixed list of public resolvers into the tunnel and starts a reader thread with the
 * descriptor. handlePacket parses each IPv4/UDP frame and its first DNS question, then picks a
 * verdict from the current FamilyRules. Allowed or unmatched names go to ForwardQueryTask and
 * safe-search names go to PacketTask, both on the executor. Blocked names get an NXDOMAIN reply
 * written straight to the tunnel. onStartCommand, onRevoke and onDestroy all shut down through
 * stopFilter, which clears the shared flags and tunnel.
 */
package com.norvovel.antivirus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import unnamed.ArrayUtils;
import unnamed.CollectionSets;
import unnamed.DnsQuestion;
import unnamed.FamilyControl;
import unnamed.FamilyRules;
import unnamed.ForwardQueryTask;
import unnamed.IndexedAction;
import unnamed.IndexedRunnable;
import unnamed.JsonField;
import unnamed.NotificationHelper;
import unnamed.ObjectUtils;
import unnamed.PacketTask;
import unnamed.SeparatorFunction;
import unnamed.SuffixSequence;
import unnamed.UdpPacket;
import unnamed.VpnApi29;

public final class FamilyFilterService extends VpnService {

    /**
     * Static and volatile, so it can be read from any thread without holding the service;
     * startFilter sets it true and stopFilter sets it false.
     */
    public static volatile boolean running;

    /**
     * Receive timeout per upstream hop, so a silent resolver costs up to 3 s before the next is
     * tried; with three upstreams the worst case is about 9 s.
     */
    private static final int HOP_TIMEOUT_MS = 3000;
    /**
     * A response longer than this buffer is cut to 4096 bytes by DatagramPacket.
     */
    private static final int MAX_DNS_FRAME = 4096;

    /**
     * Each address gets a /32 route in startFilter, so traffic sent straight to these resolvers
     * also enters the tunnel instead of going around the filter; handlePacket acts only on UDP to
     * port 53.
     */
    public static final List<String> dnsServers = CollectionSets.of(new String[]{
            "8.8.8.8", "8.8.4.4",
            "1.1.1.1", "1.0.0.1",
            "9.9.9.9", "149.112.112.112",
            "208.67.222.222", "208.67.220.220",
            "94.140.14.14", "94.140.15.15",
            "76.76.2.0", "76.76.10.0",
            "185.228.168.9", "185.228.169.9"});

    /**
     * Lookups that wait on the network run here, off the thread that reads the tunnel; onDestroy
     * calls shutdownNow on it.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Volatile so a stop is seen across threads; stopFilter sets it before closing the tunnel and
     * startFilter clears it.
     */
    public volatile boolean stopping;

    public ParcelFileDescriptor tunnel;
    public Thread filterThread;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A stop action, or rules that are switched off, tear the filter down, and
        // START_NOT_STICKY keeps the system from recreating the service.
        if (ObjectUtils.equal(intent != null ? intent.getAction() : null,
                "com.norvovel.antivirus.STOP_FILTER")
                || !FamilyControl.getRules(this).enabled) {
            stopFilter();
            stopSelf();
            return START_NOT_STICKY;
        }

        // A non-null tunnel means the filter is already up, so a repeated start command does not
        // build a second one.
        if (tunnel == null) startFilter();
        return START_STICKY;
    }

    @Override
    public final void onRevoke() {
        Log.i("Aegisly", "Parental filter switched off by the system");
        // The interruption time is saved to the family prefs; a notification is posted only while
        // the rules still say the filter should be on.
        stopFilter();
        FamilyControl.getPrefs(this).edit()
                .putLong("filter_interrupted", System.currentTimeMillis()).apply();
        if (FamilyControl.getRules(this).enabled) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) {
                // Before Android O there are no notification channels, so a plain builder is used.
                Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? NotificationHelper.threatAlertBuilder(this)
                        : new Notification.Builder(this);
                String body = FamilyControl.getText(this, "filterOff",
                        "Open Aegisly to switch the site filter back on.");
                // The fixed id 61 makes each revocation replace the previous notice, and it
                // doubles as the PendingIntent request code.
                nm.notify(61, builder
                        .setContentTitle(FamilyControl.getText(this, "filterOffTitle",
                                "Parental site filter is off"))
                        .setContentText(body)
                        .setStyle(new Notification.BigTextStyle().bigText(body))
                        .setSmallIcon(getApplicationInfo().icon)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getActivity(this, 61,
                                new Intent(this, MainActivity.class),
                                PendingIntent.FLAG_IMMUTABLE))
                        .build());
            }
        }
        stopSelf();
    }

    @Override
    public final void onDestroy() {
        stopFilter();
        executor.shutdownNow();
        super.onDestroy();
    }

    private void startFilter() {
        Builder builder = new Builder()
                .setSession("Aegisly parental filter")
                .addAddress("10.111.0.2", 32)
                .addDnsServer("10.111.0.1")
                .addRoute("10.111.0.1", 32)
                .setBlocking(true);
        for (String server : dnsServers) {
            builder.addRoute(server, 32);
        }
        try {
            // Excluding this package keeps its own traffic, such as upstream queries, out of the
            // tunnel.
            builder.addDisallowedApplication(getPackageName());
        } catch (Exception e) {
            // Not fatal; cannot exclude ourself on this build.
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VpnApi29.configure(builder);
        }
        ParcelFileDescriptor fd = null;
        try {
            // establish returns null when the app has not been granted VPN permission, which leads
            // to the same stop as a thrown exception.
            fd = builder.establish();
        } catch (Exception e) {
            // Treated like a missing descriptor below.
        }
        if (fd == null) {
            Log.w("Aegisly", "Parental filter could not start");
            stopSelf();
            return;
        }
        // The flags are set before the reader thread starts, so it begins with the running state
        // already in place.
        tunnel = fd;
        stopping = false;
        running = true;
        Log.i("Aegisly", "Parental filter on");
        Thread thread = new Thread(new IndexedRunnable(this, 15, fd), "aegisly-filter");
        thread.start();
        filterThread = thread;
    }

    public final void stopFilter() {
        // Every step checks for null or repeats harmlessly, so stopFilter can run more than once:
        // onRevoke and then onDestroy both call it. The stats are flushed on each call.
        stopping = true;
        running = false;
        FamilyControl.INSTANCE.flushStats(this);
        try {
            if (tunnel != null) tunnel.close();
        } catch (Exception e) {
        }
        tunnel = null;
        if (filterThread != null) filterThread.interrupt();
        filterThread = null;
    }

    public final void handlePacket(byte[] frame, FileOutputStream out) {
        // IPv4 + UDP header
        UdpPacket datagram = null;
        // 28 bytes is the smallest IPv4 header (20) plus a UDP header (8).
        if (frame.length >= 28) {
            byte versionByte = frame[0];
            if ((versionByte >> 4 & 0xf) == 4) {
                // The low nibble counts 32-bit words: a first byte of 0x45 gives version 4 and a 5
                // × 4 = 20-byte header.
                int headerLength = (versionByte & 0xf) * 4;
                // Protocol number 17 is UDP; any other protocol leaves datagram null and the frame
                // is ignored.
                if (frame[9] == 17) {
                    int payloadStart = headerLength + 8;
                    if (frame.length >= payloadStart) {
                        // The IP total length is clipped to the bytes actually read: a 60-byte
                        // frame whose header says 72 is treated as 60.
                        int totalLength = Math.min(frame.length, (frame[2] & 0xff) << 8 | frame[3] & 0xff);
                        int srcPort = (frame[headerLength] & 0xff) << 8 | frame[headerLength + 1] & 0xff;
                        int dstPort = (frame[headerLength + 2] & 0xff) << 8 | frame[headerLength + 3] & 0xff;
                        if (totalLength >= payloadStart) {
                            // Source address is bytes 12–15 and destination is bytes 16–19; the
                            // payload runs from the end of the UDP header to the clipped total
                            // length.
                            datagram = new UdpPacket(ArrayUtils.copyOfRange(frame, 12, 16),
                                    ArrayUtils.copyOfRange(frame, 16, 20), srcPort, dstPort,
                                    ArrayUtils.copyOfRange(frame, payloadStart, totalLength));
                        }
                    }
                }
            }
        }
        if (datagram == null) {
            return;
        }
        byte[] query = (byte[]) datagram.payload;
        if (datagram.dstPort != 53) {
            return;
        }

        // First question of a DNS query: name, type and where it ends.
        DnsQuestion question = null;
        // A query must hold the 12-byte header plus at least the 5-byte minimum question, declare
        // at least one question, and have the QR bit clear; responses and short packets are
        // dropped.
        if (query.length >= 17 && ((query[4] & 0xff) << 8 | query[5] & 0xff) >= 1 && (query[2] & 0x80) == 0) {
            StringBuilder name = new StringBuilder();
            int offset = 12;
            while (offset < query.length) {
                byte lengthByte = query[offset];
                int labelLength = lengthByte & 0xff;
                if (labelLength == 0) {
                    // The zero byte is followed by a 2-byte type and a 2-byte class, so end =
                    // offset + 5 points just past the class.
                    if (offset + 5 > query.length) {
                        break;
                    }
                    question = new DnsQuestion();
                    question.name = name.toString();
                    question.type = (query[offset + 1] & 0xff) << 8 | query[offset + 2] & 0xff;
                    question.end = offset + 5;
                    break;
                }
                // A length byte with either top bit set, as in a compression pointer, a label that
                // runs past the packet, or a name already over 253 characters stops parsing with
                // no question.
                if ((lengthByte & 0xc0) != 0 || offset + 1 + labelLength > query.length || name.length() > 253) {
                    break;
                }
                if (name.length() > 0) {
                    name.append('.');
                }
                for (int j = 1; j <= labelLength; j++) {
                    // Bytes become chars one-to-one without validation, which lowercasing and
                    // table lookups then use as-is.
                    name.append((char) (query[offset + j] & 0xff));
                }
                offset += labelLength + 1;
            }
        }
        if (question == null) {
            return;
        }

        String domain = (String) question.name;
        FamilyRules rules = FamilyControl.getRules(this);
        Map safeSearch = rules.safeSearch;
        // 'F' means forward unchanged; the other verdicts are 'S' for a safe-search rewrite and
        // 'B' for block.
        Character forward = 'F';
        String lowered = domain.toLowerCase(Locale.ROOT);
        int hostEnd = lowered.length();
        while (hostEnd > 0 && lowered.charAt(hostEnd - 1) == '.') {
            hostEnd--;
        }
        String host = lowered.substring(0, hostEnd);

        // The host and each parent domain of it, one label shorter each time.
        boolean allowed = false;
        // The allow list is checked first and overrides both safe search and blocking.
        Iterator suffixes = new SuffixSequence(new IndexedAction(4, host), new SeparatorFunction(1)).iterator();
        while (suffixes.hasNext()) {
            String suffix = (String) suffixes.next();
            if (rules.allowed.contains(suffix)) {
                allowed = true;
                break;
            }
        }

        JsonField verdict;
        if (allowed) {
            verdict = new JsonField(forward, null);
        } else {
            // An exact safe-search entry wins; failing that, any Google domain is sent to
            // forcesafesearch.google.com whenever the safe-search map has at least one entry.
            String target = (String) safeSearch.get(host);
            if (target == null && !safeSearch.isEmpty()
                    && ((Pattern) FamilyRules.GOOGLE_DOMAINS.value).matcher(host).matches()) {
                target = "forcesafesearch.google.com";
            }
            if (target == null) {
                verdict = new JsonField(forward, null);
                // The nearest listed suffix supplies the block category, so for "ads.example.com"
                // an entry for the full host is found before one for "example.com"; with no match
                // the verdict stays forward.
                Iterator parents = new SuffixSequence(new IndexedAction(4, host), new SeparatorFunction(1)).iterator();
                while (parents.hasNext()) {
                    String category = (String) rules.blockedDomains.get((String) parents.next());
                    if (category != null) {
                        verdict = new JsonField('B', category);
                        break;
                    }
                }
            } else {
                verdict = new JsonField('S', target);
            }
        }

        char action = (Character) verdict.first;
        String value = (String) verdict.second;
        // Both forwarding and rewriting wait on the network, so they are handed to the pool; only
        // blocking is answered on this thread.
        if (action != 'B') {
            Executor pool = this.executor;
            if (action != 'S') {
                pool.execute(new ForwardQueryTask(this, rules, datagram, question, out));
                return;
            }
            pool.execute(new PacketTask(this, rules, datagram, question, value, out, 1));
            return;
        }

        // A blocked entry without a category is recorded as "custom".
        FamilyControl.INSTANCE.recordEvent(this, value == null ? "custom" : value, domain);
        // NXDOMAIN answer: the query up to its question, no records.
        int end = question.end;
        // Only the header and first question are kept, so records after question.end, such as an
        // EDNS option, are left out of the reply.
        byte[] reply = new byte[end];
        System.arraycopy(query, 0, reply, 0, end);
        byte queryFlags = query[2];
        // Opcode and RD are copied, QR is set, and byte 3 = 0x83 sets RA with RCODE 3 (NXDOMAIN);
        // then the counts become one question and zero answer, authority and additional records.
        reply[2] = (byte) (queryFlags & 0x78 | 0x80 | queryFlags & 1);
        reply[3] = -125;
        reply[4] = 0;
        reply[5] = 1;
        reply[6] = 0;
        reply[7] = 0;
        for (int i = 8; i < 12; i++) {
            reply[i] = 0;
        }
        byte[] packet = datagram.buildReply(reply);
        // The same stream is passed to the pool tasks, so writes are serialized on it to keep
        // reply packets from interleaving.
        synchronized (out) {
            try {
                out.write(packet);
            } catch (Exception e) {
                // The device has moved on to another connection.
            }
        }
    }

    /**
     * Upstreams are tried in the order the rules list them, and the first reply received is
     * returned; an empty list or failure on every hop returns null.
     */
    public final byte[] forwardQuery(FamilyRules rules, byte[] query) {
        for (String hop : (List<String>) rules.upstreams) {
            try {
                DatagramSocket socket = new DatagramSocket();
                try {
                    // protect keeps this socket outside the VPN, so the forwarded query does not
                    // loop back into the tunnel.
                    protect(socket);
                    socket.setSoTimeout(HOP_TIMEOUT_MS);
                    socket.send(new DatagramPacket(query, query.length, InetAddress.getByName(hop), 53));
                    byte[] buffer = new byte[MAX_DNS_FRAME];
                    DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                    socket.receive(response);
                    // The copy is trimmed to the bytes received, e.g. a 120-byte answer becomes a
                    // 120-byte array.
                    return Arrays.copyOf(buffer, response.getLength());
                } finally {
                    socket.close();
                }
            } catch (Exception e) {
                // This hop is silent; the next may not be.
            }
        }
        return null;
    }

}
