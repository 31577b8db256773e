package com.wireguard.android.backend;

// Stand-in for WireGuard's GoBackend. A real tunnel needs the kernel's tun device and the native wireguard-go
// library, so this one moves no packets: it checks the tunnel's wg-quick configuration, keeps whether the
// tunnel is up, and keeps byte counters per peer (keyed by the peer's public key) while it is up.

import android.content.Context;
import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.PeerStats;
import unnamed.TunnelStatistics;

public final class GoBackend {
    private String tunnelName;
    private final Map<String, long[]> peerBytes = new LinkedHashMap<>();

    public GoBackend(Context context) {
    }

    /**
     * Brings the named tunnel up with a wg-quick configuration ([Interface] with PrivateKey and Address,
     * then [Peer] sections with PublicKey), or down. Returns whether the tunnel is up afterwards.
     * Throws IllegalArgumentException for a configuration that cannot bring a tunnel up.
     */
    public synchronized boolean setState(String name, boolean up, String config) {
        if (!up) {
            tunnelName = null;
            peerBytes.clear();
            return false;
        }
        Map<String, long[]> peers = parsePeers(config);
        Map<String, long[]> kept = new LinkedHashMap<>();
        for (String key : peers.keySet()) {
            long[] old = name.equals(tunnelName) ? peerBytes.get(key) : null;
            kept.put(key, old != null ? old : new long[2]);
        }
        peerBytes.clear();
        peerBytes.putAll(kept);
        tunnelName = name;
        return true;
    }

    /** Adds traffic to a peer of the running tunnel (the stand-in's way to account bytes). */
    public synchronized void count(String peerPublicKey, long rxBytes, long txBytes) {
        long[] bytes = peerBytes.get(peerPublicKey);
        if (bytes != null) {
            bytes[0] += rxBytes;
            bytes[1] += txBytes;
        }
    }

    /** The running tunnel's statistics: one entry per peer; empty when the tunnel is down. */
    public synchronized TunnelStatistics getStatistics() {
        TunnelStatistics statistics = new TunnelStatistics();
        for (Map.Entry<String, long[]> entry : peerBytes.entrySet()) {
            statistics.peers.put(entry.getKey(), new PeerStats(entry.getValue()[0], entry.getValue()[1]));
        }
        return statistics;
    }

    private static Map<String, long[]> parsePeers(String config) {
        if (config == null) {
            throw new IllegalArgumentException("No tunnel configuration");
        }
        Map<String, long[]> peers = new LinkedHashMap<>();
        String section = "";
        boolean privateKey = false;
        boolean address = false;
        for (String raw : config.split("\n")) {
            String line = raw.trim();
            int comment = line.indexOf('#');
            if (comment >= 0) {
                line = line.substring(0, comment).trim();
            }
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim().toLowerCase();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                throw new IllegalArgumentException("Bad configuration line: " + line);
            }
            String key = line.substring(0, eq).trim().toLowerCase();
            String value = line.substring(eq + 1).trim();
            if (section.equals("interface") && key.equals("privatekey")) {
                checkKey(value);
                privateKey = true;
            } else if (section.equals("interface") && key.equals("address")) {
                address = !value.isEmpty();
            } else if (section.equals("peer") && key.equals("publickey")) {
                checkKey(value);
                peers.put(value, new long[2]);
            }
        }
        if (!privateKey || !address) {
            throw new IllegalArgumentException("The [Interface] section needs PrivateKey and Address");
        }
        if (peers.isEmpty()) {
            throw new IllegalArgumentException("The configuration has no [Peer] with a PublicKey");
        }
        return peers;
    }

    private static void checkKey(String base64) {
        byte[] key;
        try {
            key = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            key = null;
        }
        if (key == null || key.length != 32) {
            throw new IllegalArgumentException("Not a 32-byte base64 key: " + base64);
        }
    }
}
