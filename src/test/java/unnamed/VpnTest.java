/*
 * Robolectric tests that drive MainActivity's VPN calls over the "norvovel/platform" channel:
 * consent, the device key, connect, state and disconnect, and then the refusals for missing
 * settings, a bad server key and family rules. Each test resets the static VpnState and builds a
 * new activity. After each test, family rules are switched off. The GoBackend stub moves no
 * packets, so traffic is added by hand through VpnState.goBackend.count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.norvovel.antivirus.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    /**
     * Swapping characters keeps the length and padding, so the string still decodes to 32 bytes,
     * which the backend's key check requires; traffic is counted under this peer key.
     */
    static final String SERVER_KEY = Base64.encodeToString(new byte[32], Base64.NO_WRAP).replace('A', 'B');
    MainActivity activity;

    @Before
    public void start() {
        // Clears the static state and backend left by an earlier test, since the assertions read
        // VpnState.state and VpnState.goBackend directly.
        VpnState.state = 0;
        VpnState.goBackend = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void familyOff() throws Exception {
        // The second test turns family rules on, and vpnConnect refuses while they are on, so
        // later tests need them off.
        FamilyControl.setRules(activity, "{\"enabled\":false}");
    }

    ChannelReply call(String method, Object args) {
        // Sends through the engine's messenger; the ChannelReply carries value, status and
        // errorCode.
        return Channels.call(activity.flutterEngine.info.messenger, "norvovel/platform", method, args);
    }

    static Map<String, Object> settings() {
        Map<String, Object> args = new HashMap<>();
        args.put("endpoint", "127.0.0.1:51820");
        args.put("serverPublicKey", SERVER_KEY);
        args.put("address", "10.8.0.2/32");
        args.put("dns", List.of("10.8.0.1"));
        return args;
    }

    @Test
    public void connectStateAndDisconnect() {
        // No consent yet: the consent screen answers under 4108.
        ChannelReply prepare = activity.flutterEngine.info.messenger.send("norvovel/platform", "vpnPrepare", null);
        // Runs the queued vpnPrepare handling, so the consent activity has been started before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Answering the consent screen with RESULT_OK is what completes the prepare reply with
        // true.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Boolean.TRUE, prepare.value);

        String key = (String) call("vpnPublicKey", null).value;
        assertEquals(32, Base64.decode(key, Base64.NO_WRAP).length);
        // The public key must be 32 bytes and stay the same across calls.
        assertEquals(key, call("vpnPublicKey", null).value);

        assertEquals(Boolean.TRUE, call("vpnConnect", settings()).value);
        // Adds 1500 received and 700 sent bytes under the server key, which vpnState then reports
        // as rx and tx.
        VpnState.goBackend.count(SERVER_KEY, 1500, 700);
        Map state = (Map) call("vpnState", null).value;
        assertEquals(Boolean.TRUE, state.get("up"));
        assertEquals(1500L, state.get("rx"));
        assertEquals(700L, state.get("tx"));

        assertEquals("success", call("vpnDisconnect", null).status);
        state = (Map) call("vpnState", null).value;
        // After disconnect the tunnel is down and the byte counters are left out of the state map.
        assertEquals(Boolean.FALSE, state.get("up"));
        assertNull(state.get("rx"));
    }

    @Test
    public void refusesMissingSettingsFamilyRulesAndBadKeys() throws Exception {
        for (String missing : new String[]{"endpoint", "serverPublicKey", "address"}) {
            Map<String, Object> args = settings();
            args.remove(missing);
            // Each of the three required settings is removed in turn, and every case must give
            // bad_args; the removed name serves as the assertion message.
            assertEquals(missing, "bad_args", call("vpnConnect", args).errorCode);
        }

        Map<String, Object> badKey = settings();
        badKey.put("serverPublicKey", "c2hvcnQ=");
        // This server key must make the connect fail with vpn_failed, leave the state off 3 and
        // report the tunnel as down.
        ChannelReply failed = call("vpnConnect", badKey);
        assertEquals("vpn_failed", failed.errorCode);
        assertNotEquals(3, VpnState.state);
        assertEquals(Boolean.FALSE, ((Map) call("vpnState", null).value).get("up"));

        FamilyControl.setRules(activity, "{\"enabled\":true,\"blockedPackages\":[\"com.example.game\"]}");
        // Once a blocked package is set, the connect is refused with "family", and the backend
        // must not have any peer configured.
        assertEquals("family", call("vpnConnect", settings()).errorCode);
        assertFalse(VpnState.goBackend != null && !VpnState.goBackend.getStatistics().peers.isEmpty());
    }
}
