/*
 * Checks that each activity registers its handlers on the engine's message bus. The main activity
 * answers the platform channel. The autofill activity runs a different entry point and answers
 * both its own autofill channel and the platform channel. Replies are read through Channels.call,
 * and an unknown method on either channel comes back notImplemented.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.norvovel.antivirus.AutofillActivity;
import com.norvovel.antivirus.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformChannelTest {

    /** Launching MainActivity wires "norvovel/platform" to the app's handler through the engine stand-in. */
    @Test
    public void platformCallsGetTheActivitysReplies() {
        // The lifecycle is driven explicitly up to resume, so the handlers must be registered by
        // that point.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        MessageBus bus = activity.flutterEngine.info.messenger;

        ChannelReply name = Channels.call(bus, "norvovel/platform", "deviceName", null);
        assertEquals("success", name.status);
        // The device name must end with Build.MODEL; the assertion message shows the actual value
        // on failure.
        assertTrue(String.valueOf(name.value), ((String) name.value).endsWith(Build.MODEL));

        ChannelReply dir = Channels.call(bus, "norvovel/platform", "getDataDir", null);
        assertEquals(activity.getFilesDir().getAbsolutePath(), dir.value);

        assertEquals("notImplemented", Channels.call(bus, "norvovel/platform", "noSuchMethod", null).status);
    }

    /** The autofill activity runs "autofillMain" with its own handler on "norvovel/autofill" and the web bridge on "norvovel/platform". */
    @Test
    public void autofillActivityAnswersItsTwoChannels() {
        // The extras describe a save request for a package and a user name, which the request
        // method echoes back.
        Intent intent = new Intent().putExtra("norvovel.autofill.mode", "save")
                .putExtra("norvovel.autofill.package", "com.example.shop").putExtra("norvovel.autofill.username", "ann");
        AutofillActivity activity = Robolectric.buildActivity(AutofillActivity.class, intent).create().get();
        MessageBus bus = activity.flutterEngine.info.messenger;
        assertEquals("autofillMain", activity.flutterEngine.info.entrypoint.functionName);

        Map request = (Map) Channels.call(bus, "norvovel/autofill", "request", null).value;
        assertEquals("com.example.shop", request.get("package"));
        // No app is installed under that package here, and the label comes back as the package
        // name itself.
        assertEquals("com.example.shop", request.get("appLabel"));
        assertEquals("ann", request.get("username"));
        // Platform methods are not answered on the autofill channel, since each channel has its
        // own handler.
        assertEquals("notImplemented", Channels.call(bus, "norvovel/autofill", "getDataDir", null).status);
        assertEquals(activity.getFilesDir().getAbsolutePath(), Channels.call(bus, "norvovel/platform", "getDataDir", null).value);
        assertEquals("notImplemented", Channels.call(bus, "norvovel/platform", "noSuchMethod", null).status);

        assertEquals("success", Channels.call(bus, "norvovel/autofill", "cancel", null).status);
        // Cancel replies success and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
