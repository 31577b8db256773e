/*
 * Tests the autofill service, its AutofillActivity, the fingerprint vault and the secret clipboard
 * under Robolectric. screen builds another app's login screen as an AssistStructure through
 * reflection. fill and save hand that screen to ShieldAutofillService with callbacks whose proxy
 * records the answer. opened then finds the PendingIntent the service registered and launches
 * AutofillActivity from it, which is driven over the norvovel/autofill channel. prompted sends
 * vault calls that raise the biometric prompt and answers the prompt through the shadow. The last
 * test feeds RequestParser hints, resource ids, HTML attributes and input types.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.app.assist.AssistStructure.ViewNode;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.service.autofill.*;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.*;

import com.norvovel.antivirus.AutofillActivity;
import com.norvovel.antivirus.MainActivity;
import com.norvovel.antivirus.ShieldAutofillService;

import java.io.File;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutofillTest {
    static final int EMAIL = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    /**
     * screen numbers its fields from 1, so id(1) is the first field and id(2) the second.
     */
    static AutofillId id(int n) {
        return new AutofillId(n);
    }

    /**
     * A null value leaves the field empty, as on a form the user has not typed into.
     */
    static Consumer<ViewStructure> field(int inputType, String value) {
        return f -> {
            f.setInputType(inputType);
            if (value != null) f.setAutofillValue(AutofillValue.forText(value));
        };
    }

    /** Another app's screen as the framework hands it over: text fields with ids from 1. */
    @SafeVarargs
    static AssistStructure screen(String pkg, String domain, Consumer<ViewStructure>... fields) throws Exception {
        AssistStructure structure = new AssistStructure();
        structure.setActivityComponent(new ComponentName(pkg, pkg + ".Login"));
        ViewNode root = new ViewNode();
        // The builder's constructor is private; it takes the structure, the node to fill and an
        // async flag, set to false here.
        Constructor<AssistStructure.ViewNodeBuilder> make = AssistStructure.ViewNodeBuilder.class
                .getDeclaredConstructor(AssistStructure.class, ViewNode.class, boolean.class);
        make.setAccessible(true);
        ViewStructure top = make.newInstance(structure, root, false);
        if (domain != null) top.setWebDomain(domain);
        top.setChildCount(fields.length);
        for (int i = 0; i < fields.length; i++) {
            ViewStructure child = top.newChild(i);
            // Ids and the text autofill type are set before the field's own setup, so that setup
            // can override them, as the parser test does with AUTOFILL_TYPE_NONE.
            child.setAutofillId(id(i + 1));
            child.setAutofillType(View.AUTOFILL_TYPE_TEXT);
            fields[i].accept(child);
        }
        // A window node normally comes from a live window; this one only carries the root.
        Object unsafe = ReflectionHelpers.getStaticField(Class.forName("sun.misc.Unsafe"), "theUnsafe");
        // allocateInstance creates the window node without running a constructor; only mRoot is
        // then set, and the node is appended to mWindowNodes so the structure's first window leads
        // to the root.
        Object window = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, AssistStructure.WindowNode.class);
        ReflectionHelpers.setField(window, "mRoot", root);
        ((List<Object>) ReflectionHelpers.getField(structure, "mWindowNodes")).add(window);
        return structure;
    }

    /** A framework callback whose binder side keeps what the service answered ("done" for nothing). */
    static <T> T callback(Class<T> type, Object[] answer) throws Exception {
        // Picks the first constructor that takes arguments; its first parameter type is the binder
        // interface that the proxy implements.
        Constructor<?> make = Arrays.stream(type.getDeclaredConstructors()).filter(c -> c.getParameterCount() > 0).findFirst().get();
        Class<?> face = make.getParameterTypes()[0];
        Object proxy = Proxy.newProxyInstance(face.getClassLoader(), new Class<?>[]{face}, (p, m, a) -> {
            // Only onSuccess is recorded: a null or missing argument is stored as "done", and
            // every other method is ignored.
            if (m.getName().equals("onSuccess")) answer[0] = a == null || a[0] == null ? "done" : a[0];
            return null;
        });
        make.setAccessible(true);
        // Handles both one-argument constructors and those that also take an int, given 1.
        return type.cast(make.getParameterCount() == 1 ? make.newInstance(proxy) : make.newInstance(proxy, 1));
    }

    static Object fill(ShieldAutofillService service, AssistStructure screen) throws Exception {
        Object[] answer = new Object[1];
        // One fill context whose focused id is id(1), with flags 0; answer[0] is read as soon as
        // onFillRequest returns, so an answer given later would show as null.
        service.onFillRequest(new FillRequest(1, new ArrayList<>(List.of(new FillContext(1, screen, id(1)))),
                new ArrayList<>(), null, 0, null, null), new android.os.CancellationSignal(),
                callback(FillCallback.class, answer));
        return answer[0];
    }

    static Object save(ShieldAutofillService service, AssistStructure screen) throws Exception {
        Object[] answer = new Object[1];
        service.onSaveRequest(new SaveRequest(new ArrayList<>(List.of(new FillContext(1, screen, id(1)))), null, null),
                callback(SaveCallback.class, answer));
        return answer[0];
    }

    /** The AutofillActivity that the service's latest PendingIntent opens. */
    static AutofillActivity opened(int mutability, AssistStructure screen) {
        // FLAG_NO_CREATE only looks up an existing PendingIntent, so the request code (the current
        // value of ShieldAutofillService.requestCodes) and the mutability must match what the
        // service registered.
        PendingIntent pending = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), ShieldAutofillService.requestCodes.get(),
                new Intent(RuntimeEnvironment.getApplication(), AutofillActivity.class), PendingIntent.FLAG_NO_CREATE | mutability);
        Intent intent = shadowOf(pending).getSavedIntent();
        // The fill flow passes the screen as the framework would; the save flow passes null and
        // relies on what the service put in the intent.
        if (screen != null) intent.putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, screen);
        return Robolectric.buildActivity(AutofillActivity.class, intent).setup().get();
    }

    @Test
    public void fillOffersADatasetThatAutofillActivityFills() throws Exception {
        ShieldAutofillService service = Robolectric.setupService(ShieldAutofillService.class);
        File vault = new File(service.getFilesDir(), "vault.json");
        // An empty vault file is present; deleting it below changes the answer.
        Files.write(vault.toPath(), "{}".getBytes());
        AssistStructure login = screen("com.example.bank", "bank.example.com", field(EMAIL, null), field(PASSWORD, null));

        FillResponse response = (FillResponse) fill(service, login);
        // One dataset covers the email and password fields, in screen order.
        assertEquals(List.of(id(1), id(2)), response.getDatasets().get(0).getFieldIds());
        assertEquals(9, response.getSaveInfo().getType());
        AutofillActivity activity = opened(PendingIntent.FLAG_MUTABLE, login);
        assertEquals("fill", activity.mode);
        MessageBus bus = activity.flutterEngine.info.messenger;
        Map request = (Map) Channels.call(bus, "norvovel/autofill", "request", null).value;
        // The app label comes out equal to the package name.
        assertEquals(List.of("com.example.bank", "com.example.bank", "bank.example.com"),
                List.of(request.get("package"), request.get("appLabel"), request.get("webDomain")));

        Channels.call(bus, "norvovel/autofill", "fill", Map.of("username", "ann@example.com", "password", "pw-1"));
        // Filling over the channel ends the activity with RESULT_OK and a Dataset whose values
        // follow field order.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Dataset filled = shadowOf(activity).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
        assertEquals(List.of(AutofillValue.forText("ann@example.com"), AutofillValue.forText("pw-1")), filled.getFieldValues());

        // A screen from the service's own package gets no response, and neither does any screen
        // once the vault file is gone.
        assertEquals("done", fill(service, screen(service.getPackageName(), null, field(PASSWORD, null))));
        assertTrue(vault.delete());
        assertEquals("done", fill(service, login));
    }

    @Test
    public void saveHandsTheTypedPasswordToAutofillActivity() throws Exception {
        ShieldAutofillService service = Robolectric.setupService(ShieldAutofillService.class);
        // Typed values on save make the service answer with an IntentSender.
        assertTrue(save(service, screen("com.example.shop", null, field(EMAIL, "ann"), field(PASSWORD, "pw-2"))) instanceof IntentSender);
        AutofillActivity activity = opened(PendingIntent.FLAG_IMMUTABLE, null);
        Map request = (Map) Channels.call(activity.flutterEngine.info.messenger, "norvovel/autofill", "request", null).value;
        assertEquals(List.of("save", "com.example.shop", "ann", "pw-2"),
                List.of(request.get("mode"), request.get("package"), request.get("username"), request.get("password")));
        // An empty password gets no response.
        assertEquals("done", save(service, screen("com.example.shop", null, field(EMAIL, "ann"), field(PASSWORD, ""))));
    }

    /** A vault call that shows the prompt, answered as the sensor would. */
    static ChannelReply prompted(MessageBus bus, String method, Map args, boolean recognised) {
        // The reply may still be pending here; idling shows the prompt, the shadow answers it, and
        // idling again delivers the result.
        ChannelReply reply = bus.send("norvovel/platform", method, args);
        shadowOf(Looper.getMainLooper()).idle();
        if (recognised) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.done);
        return reply;
    }

    @Test
    public void fingerprintVaultSavesAndOpensTheKey() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ShadowBiometricManager) Shadow.extract(activity.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        MessageBus bus = activity.flutterEngine.info.messenger;
        // A 32-byte key.
        byte[] key = "0123456789abcdef0123456789abcdef".getBytes();

        String stored = (String) prompted(bus, "vaultFingerprintSave", Map.of("key", key, "title", "Vault"), true).value;
        String[] parts = stored.split(":");
        // The stored text is three colon-separated parts: "v1", a part that decodes to 12 bytes,
        // then the sealed key.
        assertEquals(List.of("v1", 12), List.of(parts[0], Base64.decode(parts[1], Base64.NO_WRAP).length));
        assertArrayEquals(key, (byte[]) prompted(bus, "vaultFingerprintOpen", Map.of("stored", stored), true).value);

        byte[] sealed = Base64.decode(parts[2], Base64.NO_WRAP);
        // Flipping the lowest bit of the first sealed byte makes opening fail with
        // fingerprint_gone.
        sealed[0] ^= 1;
        String tampered = "v1:" + parts[1] + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        assertEquals("fingerprint_gone", prompted(bus, "vaultFingerprintOpen", Map.of("stored", tampered), true).errorCode);
        // A stored text with only two parts fails with the same code, without waiting for the
        // prompt.
        assertEquals("fingerprint_gone", Channels.call(bus, "norvovel/platform", "vaultFingerprintOpen", Map.of("stored", "v1:abc")).errorCode);
        ChannelReply cancelled = prompted(bus, "vaultFingerprintSave", Map.of("key", key), false);
        // A cancelled prompt is a success with a null value, not an error.
        assertEquals("success", cancelled.status);
        assertNull(cancelled.value);

        Channels.call(bus, "norvovel/platform", "vaultFingerprintForget", null);
        // After forget, a value that opened earlier can no longer be opened.
        assertEquals("fingerprint_gone", Channels.call(bus, "norvovel/platform", "vaultFingerprintOpen", Map.of("stored", stored)).errorCode);
    }

    @Test
    public void secretClipboardIsSensitiveAndClearedOnlyWhileItHoldsTheSecret() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageBus bus = activity.flutterEngine.info.messenger;
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        Channels.call(bus, "norvovel/platform", "copySecret", Map.of("text", "pw-9"));
        assertEquals("pw-9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copied clip is flagged as sensitive in its description extras.
        assertTrue(clipboard.getPrimaryClipDescription().getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE));
        // Clearing with a different text leaves the clipboard alone; only the matching text clears
        // it.
        Channels.call(bus, "norvovel/platform", "clearSecret", Map.of("text", "something else"));
        assertTrue(clipboard.hasPrimaryClip());
        Channels.call(bus, "norvovel/platform", "clearSecret", Map.of("text", "pw-9"));
        assertFalse(clipboard.hasPrimaryClip());
    }

    static void assertFields(AutofillRequest request, AutofillId username, AutofillId password) {
        assertEquals(username, request.usernameId);
        assertEquals(password, request.passwordId);
    }

    @Test
    public void parserFindsUsernameAndPasswordFields() throws Exception {
        // A plain text field followed by a numeric password field: the first becomes the username,
        // the second the password, and both values are read.
        AutofillRequest plain = RequestParser.parse(screen("com.example.a", null, field(InputType.TYPE_CLASS_TEXT, "bob"),
                field(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, "1234")));
        assertEquals(List.of(id(1), id(2), "bob", "1234"), List.of(plain.usernameId, plain.passwordId, plain.usernameValue, plain.passwordValue));

        // Field 1 is the password by its hint, field 2 the username by its resource entry
        // "user_name", and the plain third field is passed over; the web domain comes from the
        // root.
        AutofillRequest hinted = RequestParser.parse(screen("com.example.b", "login.example.org",
                f -> f.setAutofillHints(new String[]{View.AUTOFILL_HINT_PASSWORD}),
                f -> f.setId(7, "com.example.b", "id", "user_name"), field(InputType.TYPE_CLASS_TEXT, null)));
        assertFields(hinted, id(2), id(1));
        assertEquals("login.example.org", hinted.webDomain);

        // HTML input types email and password identify the fields without any input type set.
        assertFields(RequestParser.parse(screen("com.example.web", null,
                f -> f.setHtmlInfo(f.newHtmlInfoBuilder("input").addAttribute("type", "email").build()),
                f -> f.setHtmlInfo(f.newHtmlInfoBuilder("input").addAttribute("type", "password").build()))), id(1), id(2));
        // With no password field and one field that is not autofillable, neither id is found and
        // allIds is empty.
        AutofillRequest none = RequestParser.parse(screen("com.example.c", null,
                field(InputType.TYPE_CLASS_TEXT, "hello"), f -> f.setAutofillType(View.AUTOFILL_TYPE_NONE)));
        assertFields(none, null, null);
        assertEquals(0, none.allIds().length);
    }
}
