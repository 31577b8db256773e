/*
 * Serves native calls named by a string method: each known method answers through the responder
 * and returns true, and an unknown one returns false. The vault cases keep an AES key in
 * AndroidKeyStore and hand an initialised cipher to FingerprintVaultHelper.authenticate. Opening
 * expects v1:<iv>:<ciphertext> and reports fingerprint_gone when that data or the key can no
 * longer be used. Other cases copy and conditionally clear clipboard secrets, toggle FLAG_SECURE,
 * cache autofill texts in shared preferences, open autofill settings and report autofill status.
 * toStringMap filters call arguments down to string pairs.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Build;
import android.os.PersistableBundle;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;
import android.view.autofill.AutofillManager;

import com.norvovel.antivirus.AutofillActivity;

import java.security.Key;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

// Handles native bridge calls: fingerprint vault, autofill, secret clipboard, secure-screen flag and
// settings handoff.
public abstract class WebBridgeHandler {

    // Returns true when the call was handled, false for an unknown method.
    public static boolean handleBridgeCall(Activity activity, ApiDefinition call, BridgeResponder responder) {
        // Holds the secret text for both clipboard cases.
        String text;
        // Dispatch is on call.method cast to String; a non-String method throws
        // ClassCastException.
        switch ((String) call.method) {
            // ---- fingerprint vault ----
            case "vaultFingerprintAvailable": {
                boolean available = false;
                // Reported true only on Android R or later, when a BiometricManager exists and
                // canAuthenticate returns 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    BiometricManager biometricManager = activity.getSystemService(BiometricManager.class);
                    if (biometricManager != null && BiometricUtils.canAuthenticate(biometricManager) == 0) {
                        available = true;
                    }
                }
                responder.success(available);
                return true;
            }

            case "vaultFingerprintSave": {
                byte[] bytes = (byte[]) call.argument("key");
                // With no key bytes the call succeeds with null and touches no key or prompt.
                if (bytes == null) {
                    responder.success(null);
                    return true;
                }
                // Only String-to-String arguments survive, so the byte[] key itself is not among
                // these strings.
                Map strings = toStringMap(call.arguments);
                VaultResultCallback reply = new VaultResultCallback(responder, 1);
                // Failures go through reply, the VaultResultCallback, rather than responder.error.
                if (!FingerprintVaultHelper.isAvailable(activity)) {
                    reply.fail(null);
                    return true;
                }
                Cipher cipher;
                try {
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 1 is ENCRYPT_MODE; any failure getting or creating the key or
                    // initialising the cipher ends the call through reply.
                    cipher.init(1, FingerprintVaultHelper.getOrCreateKey());
                } catch (Exception e) {
                    reply.fail(null);
                    return true;
                }
                // The initialised cipher, the filtered strings and the secret bytes are handed on,
                // with callbacks that wrap reply.
                FingerprintVaultHelper.authenticate(activity, cipher, strings,
                        new ActionRunner(6, reply), new CipherCallback(bytes, 3, reply));
                return true;
            }

            case "vaultFingerprintOpen": {
                String stored = (String) call.argument("stored");
                if (stored == null) {
                    // A missing stored value becomes empty and so fails the format check below.
                    stored = "";
                }
                Map strings = toStringMap(call.arguments);
                VaultResultCallback reply = new VaultResultCallback(responder, 2);
                if (!FingerprintVaultHelper.isAvailable(activity)) {
                    reply.fail(null);
                    return true;
                }
                // Example: stored v1:abc:def gives payload abc:def and two parts, abc as the IV
                // and def as the ciphertext, both Base64.
                String payload = stored.startsWith("v1:") ? stored.substring(3) : stored;
                List<String> parts = StringSplitter.split(payload, new String[]{":"});
                // A missing prefix or any part count other than two is treated as unrecoverable
                // data.
                if (!stored.startsWith("v1:") || parts.size() != 2) {
                    responder.error("fingerprint_gone", null, null);
                    return true;
                }
                byte[] ivBytes;
                byte[] cipherBytes;
                try {
                    // Flag 2 is Base64.NO_WRAP; malformed Base64 throws and is also reported as
                    // fingerprint_gone.
                    ivBytes = Base64.decode(parts.get(0), 2);
                    cipherBytes = Base64.decode(parts.get(1), 2);
                } catch (Exception e) {
                    responder.error("fingerprint_gone", null, null);
                    return true;
                }
                SecretKey key = null;
                // Keystore errors are swallowed; no entry under the alias, or a non-secret entry,
                // leaves key null.
                try {
                    KeyStore store = KeyStore.getInstance("AndroidKeyStore");
                    store.load(null);
                    Key entry = store.getKey("norvovel_vault_fingerprint", null);
                    if (entry instanceof SecretKey) {
                        key = (SecretKey) entry;
                    }
                } catch (Exception ignore) {
                }
                if (key == null) {
                    responder.error("fingerprint_gone", null, null);
                    return true;
                }
                Cipher cipher;
                try {
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // Mode 2 is DECRYPT_MODE, with a 128-bit GCM tag and the stored IV.
                    cipher.init(2, key, new GCMParameterSpec(128, ivBytes));
                } catch (KeyPermanentlyInvalidatedException e) {
                    try {
                        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
                        store.load(null);
                        store.deleteEntry("norvovel_vault_fingerprint");
                    } catch (Exception ignore) {
                    }
                    responder.error("fingerprint_gone", null, null);
                    return true;
                } catch (Exception e) {
                    // Other init errors are plain failures and keep the key.
                    reply.fail(null);
                    return true;
                }
                // As with saving, the cipher is handed on together with the ciphertext bytes.
                FingerprintVaultHelper.authenticate(activity, cipher, strings, new ActionRunner(5, reply), new CipherCallback(reply, 2, cipherBytes));
                return true;
            }

            case "vaultFingerprintForget":
                try {
                    // Deletion errors are ignored and the call still succeeds, whether or not a
                    // key existed.
                    KeyStore store = KeyStore.getInstance("AndroidKeyStore");
                    store.load(null);
                    store.deleteEntry("norvovel_vault_fingerprint");
                } catch (Exception ignore) {
                }
                responder.success(null);
                return true;

            // ---- device / clipboard / window ----
            case "getDataDir":
                // Answers with the absolute path of the app's internal files directory.
                responder.success(activity.getFilesDir().getAbsolutePath());
                return true;

            case "clearSecret": {
                text = (String) call.argument("text");
                if (text == null) {
                    text = "";
                }
                ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
                if (clipboard != null) {
                    String content;
                    try {
                        // Only the first clip item's text is compared; an empty clip or any read
                        // error leaves content null.
                        ClipData clip = clipboard.getPrimaryClip();
                        ClipData.Item item = clip != null ? clip.getItemAt(0) : null;
                        CharSequence current = item != null ? item.getText() : null;
                        content = current != null ? current.toString() : null;
                    } catch (Exception ignore) {
                        content = null;
                    }
                    // Only clear when the clipboard still holds the copied secret or cannot be read.
                    if (content == null || content.equals(text)) {
                        // clearPrimaryClip exists from Android P; older versions overwrite the
                        // clip with empty text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            clipboard.clearPrimaryClip();
                        } else {
                            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                        }
                    }
                }
                responder.success(null);
                return true;
            }

            case "setSecureScreen":
                // Only an explicit Boolean.TRUE sets FLAG_SECURE; false, null or any other value
                // takes the clear branch.
                if (ObjectUtils.equal(call.argument("secure"), Boolean.TRUE)) {
                    activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                } else if (!(activity instanceof AutofillActivity)) {
                    activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                }
                responder.success(null);
                return true;

            case "copySecret": {
                text = (String) call.argument("text");
                if (text == null) {
                    text = "";
                }
                ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText("", text);
                    // Mark the clip as sensitive so the system does not preview its value.
                    ClipDescription desc = clip.getDescription();
                    PersistableBundle ex = new PersistableBundle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Both branches write the same extra key; the constant exists only from
                        // Android 13.
                        ex.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
                    } else {
                        ex.putBoolean("android.content.extra.IS_SENSITIVE", true);
                    }
                    // Extras are attached before setPrimaryClip so they travel with the clip.
                    desc.setExtras(ex);
                    clipboard.setPrimaryClip(clip);
                }
                responder.success(null);
                return true;
            }

            // ---- autofill: cache UI texts ----
            case "autofillSetTexts": {
                Map strings = toStringMap(call.arguments);
                // Mode 0 is MODE_PRIVATE; only string pairs are written, and keys absent from the
                // call keep their old values.
                SharedPreferences.Editor editor = activity.getSharedPreferences("autofill_texts", 0).edit();
                for (Object entry : strings.entrySet()) {
                    editor.putString((String) ((Map.Entry) entry).getKey(), (String) ((Map.Entry) entry).getValue());
                }
                // apply writes asynchronously, so success is sent before the values reach disk.
                editor.apply();
                responder.success(null);
                return true;
            }

            // ---- autofill settings handoff ----
            case "openAutofillSettings":
                try {
                    // Asks to make this package the autofill service; if starting it throws,
                    // general settings open instead.
                    activity.startActivity(new Intent("android.settings.REQUEST_SET_AUTOFILL_SERVICE")
                            .setData(Uri.parse("package:" + activity.getPackageName())));
                } catch (Exception e) {
                    activity.startActivity(new Intent("android.settings.SETTINGS"));
                }
                responder.success(null);
                return true;

            case "autofillStatus": {
                AutofillManager manager = activity.getSystemService(AutofillManager.class);
                // Without an AutofillManager both flags are false; the answer is a map like
                // {supported: true, enabled: false}.
                boolean supported = manager != null && manager.isAutofillSupported();
                boolean enabled = manager != null && manager.hasEnabledAutofillServices();
                responder.success(JsonMapFactory.mapOf(new JsonField[]{new JsonField("supported", supported), new JsonField("enabled", enabled)}));
                return true;
            }

            default:
                // Unknown methods leave the responder uncalled.
                return false;
        }
    }

    public static Map toStringMap(Object raw) {
        // A non-Map argument, including null, yields EmptyMap.EMPTY.
        Map source = raw instanceof Map ? (Map) raw : null;
        if (source != null) {
            LinkedHashMap kept = new LinkedHashMap();
            for (Object entry : source.entrySet()) {
                Object k = ((Map.Entry) entry).getKey();
                Object v = ((Map.Entry) entry).getValue();
                // Example: {title: Unlock, key: byte[], 5: x} keeps only title, in the source
                // map's iteration order.
                if (k instanceof String && v instanceof String) {
                    kept.put(k, v);
                }
            }
            ArrayList pairs = new ArrayList(kept.size());
            for (Object entry : kept.entrySet()) {
                String key = String.valueOf(((Map.Entry) entry).getKey());
                String val = String.valueOf(((Map.Entry) entry).getValue());
                pairs.add(new JsonField(key, val));
            }
            return JsonMapFactory.fromList(pairs);
        }
        return EmptyMap.EMPTY;
    }
}
