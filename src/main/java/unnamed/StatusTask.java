package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;

import com.norvovel.antivirus.MainActivity;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.concurrent.Callable;

/**
 * Platform-channel work off the main thread, replying on it. kind 0: the family dashboard
 * (familyStatus). kind 1: the device's WireGuard public key, base64 (vpnPublicKey). kind 2: takes the
 * WireGuard tunnel down and records it (vpnDisconnect), replying null. kind 3: the Wi-Fi facts, null
 * without Wi-Fi (wifiFacts). kind 4: the launchable apps the lock can name (appLockApps).
 */
public final class StatusTask implements Runnable {
    /** SharedPreferences file (app-private) of the device's WireGuard key pair, base64 keys. */
    public static final String KEY_PREFS = "wireguard_keys";

    public final MainActivity activity;
    public final BridgeResponder responder;
    public final int kind;

    public StatusTask(MainActivity activity, BridgeResponder responder, int kind) {
        this.activity = activity;
        this.responder = responder;
        this.kind = kind;
    }

    @Override
    public void run() {
        answer(activity.mainHandler, responder, () -> {
            switch (kind) {
                case 0:
                    return FamilyControl.INSTANCE.getDashboard(activity);
                case 1:
                    return publicKey(activity);
                case 2:
                    disconnect();
                    return null;
                case 3:
                    return WifiDetails.getWifiNetworkInfo(activity);
                case 4:
                    return AppLockUtils.getLaunchableApps(activity);
                default:
                    throw new IllegalStateException("StatusTask kind " + kind);
            }
        });
    }

    /**
     * Runs work here (off the main thread) and replies its value on main, or the error "failed"
     * with the exception's message. FamilyTask and TaskRunnable reply the same way.
     */
    static void answer(Handler main, BridgeResponder responder, Callable<Object> work) {
        Object value;
        try {
            value = work.call();
        } catch (Exception e) {
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            main.post(() -> responder.error("failed", message, null));
            return;
        }
        main.post(() -> responder.success(value));
    }

    /** Takes the tunnel down (when a backend was made) and records state 1, down. */
    private static void disconnect() {
        synchronized (VpnState.class) {
            if (VpnState.goBackend != null) {
                VpnState.goBackend.setState(VpnConnectTask.TUNNEL, false, null);
            }
            VpnState.state = 1;
        }
    }

    /** The device's WireGuard private key (base64, 32 bytes), made with its public key on first use. */
    public static synchronized String privateKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString("private", null);
        if (stored == null) {
            byte[] secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            clamp(secret);
            stored = Base64.encodeToString(secret, Base64.NO_WRAP);
            String pub = Base64.encodeToString(x25519(secret, basePoint()), Base64.NO_WRAP);
            prefs.edit().putString("private", stored).putString("public", pub).commit();
        }
        return stored;
    }

    /** The device's WireGuard public key (base64), the X25519 public key of {@link #privateKey}. */
    public static synchronized String publicKey(Context context) {
        privateKey(context);
        return context.getSharedPreferences(KEY_PREFS, Context.MODE_PRIVATE).getString("public", null);
    }

    private static void clamp(byte[] k) {
        k[0] &= (byte) 248;
        k[31] &= 127;
        k[31] |= 64;
    }

    private static byte[] basePoint() {
        byte[] u = new byte[32];
        u[0] = 9;
        return u;
    }

    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    private static final BigInteger A24 = BigInteger.valueOf(121665);

    /** X25519 (RFC 7748): the scalar k times the point u, both 32 bytes little-endian. */
    private static byte[] x25519(byte[] scalar, byte[] uBytes) {
        byte[] k = scalar.clone();
        clamp(k);
        byte[] u = uBytes.clone();
        u[31] &= 127;
        BigInteger kk = littleEndian(k);
        BigInteger x1 = littleEndian(u).mod(P);
        BigInteger x2 = BigInteger.ONE;
        BigInteger z2 = BigInteger.ZERO;
        BigInteger x3 = x1;
        BigInteger z3 = BigInteger.ONE;
        int swap = 0;
        for (int t = 254; t >= 0; t--) {
            int bit = kk.testBit(t) ? 1 : 0;
            swap ^= bit;
            if (swap == 1) {
                BigInteger tmp = x2; x2 = x3; x3 = tmp;
                tmp = z2; z2 = z3; z3 = tmp;
            }
            swap = bit;
            BigInteger a = x2.add(z2);
            BigInteger aa = a.multiply(a).mod(P);
            BigInteger b = x2.subtract(z2);
            BigInteger bb = b.multiply(b).mod(P);
            BigInteger e = aa.subtract(bb);
            BigInteger c = x3.add(z3);
            BigInteger d = x3.subtract(z3);
            BigInteger da = d.multiply(a).mod(P);
            BigInteger cb = c.multiply(b).mod(P);
            x3 = da.add(cb).pow(2).mod(P);
            z3 = x1.multiply(da.subtract(cb).pow(2)).mod(P);
            x2 = aa.multiply(bb).mod(P);
            z2 = e.multiply(aa.add(A24.multiply(e))).mod(P);
        }
        if (swap == 1) {
            x2 = x3;
            z2 = z3;
        }
        BigInteger result = x2.multiply(z2.modPow(P.subtract(BigInteger.valueOf(2)), P)).mod(P);
        byte[] out = new byte[32];
        byte[] be = result.toByteArray();
        for (int i = 0; i < 32 && i < be.length; i++) {
            out[i] = be[be.length - 1 - i];
        }
        return out;
    }

    private static BigInteger littleEndian(byte[] bytes) {
        byte[] be = new byte[bytes.length + 1];
        for (int i = 0; i < bytes.length; i++) {
            be[bytes.length - i] = bytes[i];
        }
        return new BigInteger(be);
    }
}
