package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveRequest;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import com.norvovel.antivirus.AutofillActivity;
import com.norvovel.antivirus.MainActivity;
import com.norvovel.antivirus.ShieldAutofillService;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class AutofillTest {
    static final int EMAIL = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    final Application app = RuntimeEnvironment.getApplication();

    static AutofillId id(int n) {
        return new AutofillId(n);
    }

    static Consumer<ViewStructure> field(int inputType, String value) {
        return f -> {
            f.setInputType(inputType);
            if (value != null) {
                f.setAutofillValue(AutofillValue.forText(value));
            }
        };
    }

    /** Another app's screen as the framework hands it over: text fields numbered from 1. */
    @SafeVarargs
    static AssistStructure screen(String pkg, String domain, Consumer<ViewStructure>... fields) throws Exception {
        AssistStructure structure = new AssistStructure();
        structure.setActivityComponent(new ComponentName(pkg, pkg + ".LoginActivity"));
        AssistStructure.ViewNode root = new AssistStructure.ViewNode();
        Constructor<AssistStructure.ViewNodeBuilder> make = AssistStructure.ViewNodeBuilder.class
                .getDeclaredConstructor(AssistStructure.class, AssistStructure.ViewNode.class, boolean.class);
        make.setAccessible(true);
        ViewStructure rootBuilder = make.newInstance(structure, root, false);
        if (domain != null) {
            rootBuilder.setWebDomain(domain);
        }
        rootBuilder.setChildCount(fields.length);
        for (int i = 0; i < fields.length; i++) {
            ViewStructure child = rootBuilder.newChild(i);
            child.setAutofillId(id(i + 1));
            child.setAutofillType(View.AUTOFILL_TYPE_TEXT);
            fields[i].accept(child);
        }
        java.lang.reflect.Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Object window = unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, AssistStructure.WindowNode.class);
        java.lang.reflect.Field rootField = AssistStructure.WindowNode.class.getDeclaredField("mRoot");
        rootField.setAccessible(true);
        rootField.set(window, root);
        java.lang.reflect.Field windows = AssistStructure.class.getDeclaredField("mWindowNodes");
        windows.setAccessible(true);
        ((List<Object>) windows.get(structure)).add(window);
        return structure;
    }

    /** Makes a framework callback whose binder side records what the service answered. */
    static <T> T callback(Class<T> type, String binderName, Object[] answer, Object... extra) throws Exception {
        Class<?> binder = Class.forName(binderName);
        Object proxy = Proxy.newProxyInstance(binder.getClassLoader(), new Class<?>[]{binder}, (p, m, args) -> {
            if (m.getName().equals("onSuccess")) {
                answer[0] = args == null || args.length == 0 || args[0] == null ? "done" : args[0];
            }
            return null;
        });
        Class<?>[] types = extra.length == 0 ? new Class<?>[]{binder} : new Class<?>[]{binder, int.class};
        Constructor<T> make = type.getDeclaredConstructor(types);
        make.setAccessible(true);
        return extra.length == 0 ? make.newInstance(proxy) : make.newInstance(proxy, extra[0]);
    }

    static FillResponse fill(ShieldAutofillService service, AssistStructure screen) throws Exception {
        Object[] answer = new Object[1];
        FillRequest request = new FillRequest(1, new ArrayList<>(List.of(new FillContext(1, screen, id(1)))),
                new ArrayList<>(), null, 0, null, null);
        service.onFillRequest(request, new android.os.CancellationSignal(),
                callback(FillCallback.class, "android.service.autofill.IFillCallback", answer, 1));
        assertNotNull("answered", answer[0]);
        return answer[0] instanceof FillResponse ? (FillResponse) answer[0] : null;
    }

    static Object save(ShieldAutofillService service, AssistStructure screen) throws Exception {
        Object[] answer = new Object[1];
        SaveRequest request = new SaveRequest(new ArrayList<>(List.of(new FillContext(1, screen, id(1)))), null, null);
        service.onSaveRequest(request, callback(SaveCallback.class, "android.service.autofill.ISaveCallback", answer));
        return answer[0];
    }

    /** The intent behind the service's latest PendingIntent. */
    Intent lastIntent() {
        PendingIntent pending = PendingIntent.getActivity(app, ShieldAutofillService.requestCodes.get(),
                new Intent(app, AutofillActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return shadowOf(pending).getSavedIntent();
    }

    static ChannelReply call(Activity activity, String channel, String method, Object args) {
        MessageBus bus = activity instanceof MainActivity ? ((MainActivity) activity).flutterEngine.info.messenger
                : ((AutofillActivity) activity).flutterEngine.info.messenger;
        return Channels.call(bus, channel, method, args);
    }

    @Test
    public void fillRequestOffersADatasetThatAutofillActivityFills() throws Exception {
        File vault = new File(app.getFilesDir(), "vault.json");
        Files.write(vault.toPath(), "{}".getBytes());
        AssistStructure login = screen("com.example.bank", "bank.example.com", field(EMAIL, null), field(PASSWORD, null));
        ShieldAutofillService service = Robolectric.setupService(ShieldAutofillService.class);

        FillResponse response = fill(service, login);
        Dataset offered = response.getDatasets().get(0);
        assertEquals(List.of(id(1), id(2)), offered.getFieldIds());
        assertNotNull(offered.getAuthentication());
        assertEquals(9, response.getSaveInfo().getType());
        assertArrayEquals(new AutofillId[]{id(2)}, response.getSaveInfo().getRequiredIds());

        Intent opens = lastIntent();
        assertEquals("fill", opens.getStringExtra("norvovel.autofill.mode"));
        opens.putExtra(AutofillManager.EXTRA_ASSIST_STRUCTURE, login);
        AutofillActivity activity = Robolectric.buildActivity(AutofillActivity.class, opens).setup().get();
        Map request = (Map) call(activity, "norvovel/autofill", "request", null).value;
        assertEquals("com.example.bank", request.get("package"));
        assertEquals("com.example.bank", request.get("appLabel"));
        assertEquals("bank.example.com", request.get("webDomain"));

        call(activity, "norvovel/autofill", "fill", Map.of("username", "ann@example.com", "password", "pw-1"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Dataset filled = shadowOf(activity).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
        assertEquals(List.of(AutofillValue.forText("ann@example.com"), AutofillValue.forText("pw-1")), filled.getFieldValues());
        assertTrue(activity.isFinishing());

        assertNull(fill(service, screen(app.getPackageName(), null, field(PASSWORD, null))));
        assertTrue(vault.delete());
        assertNull(fill(service, login));
    }

    @Test
    public void saveHandsTheTypedPasswordToAutofillActivity() throws Exception {
        ShieldAutofillService service = Robolectric.setupService(ShieldAutofillService.class);
        Object sender = save(service, screen("com.example.shop", null, field(EMAIL, "ann"), field(PASSWORD, "pw-2")));
        assertTrue(sender instanceof IntentSender);

        AutofillActivity activity = Robolectric.buildActivity(AutofillActivity.class, lastIntent()).setup().get();
        Map request = (Map) call(activity, "norvovel/autofill", "request", null).value;
        assertEquals("save", request.get("mode"));
        assertEquals("com.example.shop", request.get("package"));
        assertEquals("ann", request.get("username"));
        assertEquals("pw-2", request.get("password"));

        assertEquals("done", save(service, screen("com.example.shop", null, field(EMAIL, "ann"), field(PASSWORD, ""))));
    }

    ChannelReply throughPrompt(MainActivity activity, String method, Map args, boolean recognised) {
        ChannelReply reply = activity.flutterEngine.info.messenger.send("norvovel/platform", method, args);
        shadowOf(Looper.getMainLooper()).idle();
        if (recognised) {
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        } else {
            ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reply.done);
        return reply;
    }

    @Test
    public void fingerprintVaultSavesAndOpensTheKey() {
        LocalKeyStoreProvider.installIfMissing();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ShadowBiometricManager) Shadow.extract(activity.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        byte[] key = new byte[32];
        key[5] = 42;

        String stored = (String) throughPrompt(activity, "vaultFingerprintSave", Map.of("key", key, "title", "Vault"), true).value;
        String[] parts = stored.split(":");
        assertEquals("v1", parts[0]);
        assertEquals(3, parts.length);
        assertEquals(12, Base64.decode(parts[1], Base64.NO_WRAP).length);
        assertArrayEquals(key, (byte[]) throughPrompt(activity, "vaultFingerprintOpen", Map.of("stored", stored), true).value);

        byte[] sealed = Base64.decode(parts[2], Base64.NO_WRAP);
        sealed[0] ^= 1;
        String tampered = "v1:" + parts[1] + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        assertEquals("fingerprint_gone", throughPrompt(activity, "vaultFingerprintOpen", Map.of("stored", tampered), true).errorCode);
        assertEquals("fingerprint_gone", call(activity, "norvovel/platform", "vaultFingerprintOpen", Map.of("stored", "v1:abc")).errorCode);

        ChannelReply cancelled = throughPrompt(activity, "vaultFingerprintSave", Map.of("key", key), false);
        assertEquals("success", cancelled.status);
        assertNull(cancelled.value);

        call(activity, "norvovel/platform", "vaultFingerprintForget", null);
        assertEquals("fingerprint_gone", call(activity, "norvovel/platform", "vaultFingerprintOpen", Map.of("stored", stored)).errorCode);
    }

    @Test
    public void secretClipboardIsSensitiveAndClearedOnlyWhileItHoldsTheSecret() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        call(activity, "norvovel/platform", "copySecret", Map.of("text", "pw-9"));
        assertEquals("pw-9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(clipboard.getPrimaryClipDescription().getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE));

        call(activity, "norvovel/platform", "clearSecret", Map.of("text", "something else"));
        assertTrue(clipboard.hasPrimaryClip());
        call(activity, "norvovel/platform", "clearSecret", Map.of("text", "pw-9"));
        assertFalse(clipboard.hasPrimaryClip());
    }

    static void assertFields(AutofillRequest request, AutofillId username, AutofillId password) {
        assertEquals(username, request.usernameId);
        assertEquals(password, request.passwordId);
    }

    @Test
    public void parserFindsUsernameAndPasswordFields() throws Exception {
        AutofillRequest plain = RequestParser.parse(screen("com.example.a", null,
                field(InputType.TYPE_CLASS_TEXT, "bob"),
                field(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, "1234")));
        assertFields(plain, id(1), id(2));
        assertEquals("bob", plain.usernameValue);
        assertEquals("1234", plain.passwordValue);
        assertArrayEquals(new AutofillId[]{id(1), id(2)}, plain.allIds());

        AutofillRequest hinted = RequestParser.parse(screen("com.example.b", "login.example.org",
                f -> f.setAutofillHints(new String[]{View.AUTOFILL_HINT_PASSWORD}),
                f -> f.setId(7, "com.example.b", "id", "user_name"),
                field(InputType.TYPE_CLASS_TEXT, null)));
        assertFields(hinted, id(2), id(1));
        assertEquals("login.example.org", hinted.webDomain);

        AutofillRequest web = RequestParser.parse(screen("com.example.browser", null,
                f -> f.setHtmlInfo(f.newHtmlInfoBuilder("input").addAttribute("type", "email").build()),
                f -> f.setHtmlInfo(f.newHtmlInfoBuilder("input").addAttribute("type", "password").build())));
        assertFields(web, id(1), id(2));

        AutofillRequest none = RequestParser.parse(screen("com.example.c", null,
                field(InputType.TYPE_CLASS_TEXT, "hello"), f -> f.setAutofillType(View.AUTOFILL_TYPE_NONE)));
        assertFields(none, null, null);
        assertEquals(0, none.allIds().length);
    }
}
