/*
 * Routes many unrelated callbacks through a single class, choosing the behaviour from the kind
 * number and target object given at construction. Method-channel calls from the activity (kind 8)
 * reach handleAppCall, and calls from the background service reach the second switch in
 * handleServiceCall. Both look up the method by String.hashCode and then equals, and answer
 * through a BridgeResponder, often by handing the work to an executor task that replies later. The
 * other entry points serve as task listeners, a database job, a key-event reply reader, a gzip
 * JSON upload over HTTP and a purchase-list filter. Each branch casts target without checking, so
 * a kind must always be paired with a target of the type that branch expects.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;


import com.android.billingclient.api.Purchase;
import com.norvovel.antivirus.MainActivity;
import com.norvovel.antivirus.ProtectionService;
import com.norvovel.antivirus.TheftAdminReceiver;
import com.wireguard.android.backend.GoBackend;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one role. Several listener interfaces are implemented, but a given object is
 * only ever registered for the callback that its kind handles, and the other methods would cast
 * target to a type it does not have.
 */
public final class ShieldChannelHandler implements ValueProvider, SuccessListener, MethodCallHandler, ReplyListener, CompleteListener, FailureListener {

    /**
     * Selects the branch in each interface method. The values used in this class are 13 and the
     * default in run, 14, 15 and the default in onComplete, 1 to 4, 7 and the default in
     * onSuccess, and 8 against every other kind in handleServiceCall.
     */
    public final int kind;
    /**
     * The object that the chosen branch acts on. It is cast to ShieldStore, EventUploader, Intent,
     * CompletionRelay, ScheduledFuture, MainActivity, ProtectionService, ResultHolder,
     * ScanCodeReply, ErrorForwarder, UploadConfig or PurchaseCallback, depending on the method and
     * the kind.
     */
    public final Object target;

    public ShieldChannelHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public Object run() {
        // Run as a value-producing job. Both branches return null and work only through side
        // effects on the store.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Clears the table of dropped log events and records the current clock time as the
            // last metrics upload. Both happen together so that a later read never sees the counts
            // cleared without the timestamp moved, or the reverse.
            case 13:
                Store store = ((ShieldStore) obj).store;
                SQLiteDatabase database = store.getDatabase();
                // Both statements run inside one transaction. setTransactionSuccessful is reached
                // only when both execute calls succeed, so a failure in the second one also rolls
                // back the delete.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The time from store.clock is concatenated straight into the SQL text as a
                    // number of milliseconds, so a clock reading of 1000 produces "SET
                    // last_metrics_upload_ms=1000".
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                    // endTransaction after setTransactionSuccessful commits the work. On the catch
                    // path the same call runs without the success mark, which rolls the work back
                    // before the Throwable is rethrown to the caller.
                    database.endTransaction();
                    return null;
                } catch (Throwable th) {
                    database.endTransaction();
                    throw th;
                }
            default:
                // For any kind other than 13, target is taken to be an EventUploader, whose store
                // and config fields are cast to Store and EncoderConfig.
                EventUploader eventUploader = (EventUploader) obj;
                // The store query runs inside its own transaction through AcknowledgeListener(7)
                // and yields transport contexts. Each one is then passed to the config's schedule
                // with the arguments 1 and false, one call per context, in the order the query
                // returns them.
                for (TransportContext transportContext : (Iterable<TransportContext>) ((Store) eventUploader.store).inTransaction(new AcknowledgeListener(7))) {
                    ((EncoderConfig) eventUploader.config).schedule(transportContext, 1, false);
                }
                return null;
        }
    }

    @Override
    public void onComplete(Task task) {
        // The completed Task is never read, so these actions run on completion whether the task
        // succeeded, failed or was cancelled.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 14:
                // Kind 14 forwards its stored Intent to IntentDispatcher once the task has
                // finished.
                IntentDispatcher.dispatch((Intent) obj);
                return;
            // Kind 15 reports completion to the relay's callback with a null payload.
            case 15:
                ((CompletionRelay) obj).callback.success(null);
                return;
            // Any other kind holds a ScheduledFuture and cancels it with false, which by the
            // Future contract leaves a run that has already started to finish uninterrupted.
            default:
                ((ScheduledFuture) obj).cancel(false);
                return;
        }
    }

    /**
     * The exception is ignored and the kind is never checked, so any instance registered as a
     * failure listener must hold a Notifier, which is applied with null.
     */
    @Override
    public void onFailure(Exception exc) {
        ((Notifier) this.target).apply(null);
    }

    /**
     * Handles channel calls from the activity side. Each case matches on the method's hash and
     * then on equals, because names can share a hash. A name with no case here, or one that only
     * collides with a case, is passed to WebBridgeHandler. The responder's notImplemented() is called only when
     * that returns false.
     */
    private void handleAppCall(ApiDefinition call, BridgeResponder bridgeResponder) {
        // Only reached through kind 8, whose target is the activity that owns the executor, the
        // pending permission callbacks and the billing engine used below.
        MainActivity mainActivity = (MainActivity) this.target;
        // Shared empty defaults for arguments that are missing or of the wrong type, so the later
        // code can iterate without null checks.
        Map emptyMap = EmptyMap.EMPTY;
        List emptyList = EmptyList.INSTANCE;

        String str = call.method;
        // Makes a null method name throw before hashCode is called. Every case label below is the
        // String.hashCode of its method name.
        str.getClass();
        switch (str.hashCode()) {
            case -2139986085:
                // Sign-in is started only when a non-empty webClientId arrives. A missing or empty
                // value falls through to the bad_args reply below.
                if (str.equals("googleSignIn")) {
                    String webClientId = (String) call.argument("webClientId");
                    if (webClientId != null && webClientId.length() != 0) {
                        ScopeHolder signInScope = mainActivity.scope;
                        // ResultOrErrorReply in mode 0 wraps the responder. The sign-in task
                        // reports either a result or an error through it, after this method has
                        // already returned.
                        ResultOrErrorReply resultReply = new ResultOrErrorReply(bridgeResponder, 0);
                        signInScope.getClass();
                        GetGoogleIdOption option = new GetGoogleIdOption(webClientId);
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(option);
                        // The single Google ID option is copied into a list snapshot, which
                        // becomes the credential request's option list.
                        List opts = IterableUtil.snapshot(arrayList);

                        GetCredentialRequest request = new GetCredentialRequest(opts);
                        CoroutineScope coroutineScope = (CoroutineScope) signInScope.target;
                        GoogleSignInTask signInTask = new GoogleSignInTask(mainActivity, request, resultReply, null);
                        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
                        // The new coroutine context starts from the activity scope's context, with
                        // an empty context merged in.
                        CoroutineContext context = CoroutineContexts.newCoroutineContext(coroutineScope.getCoroutineContext(), emptyContext, true);
                        CoroutineDispatcher dispatcher = Dispatchers.DEFAULT;
                        // Dispatchers.DEFAULT is added to the context only when the context is not
                        // Dispatchers.DEFAULT itself and has no element under ContinuationInterceptorKey.INSTANCE.
                        switch (context == dispatcher ? 0 : context.get(ContinuationInterceptorKey.INSTANCE) == null ? 1 : 0) {
                            case 1:
                                context = context.plus(dispatcher);
                        }
                        // A StandaloneCoroutine is created on the merged context and started at
                        // once with GoogleSignInTask as its body. The channel call returns
                        // immediately, and the reply is sent only when the task completes.
                        AbstractCoroutine coroutine = new StandaloneCoroutine(context, true);
                        coroutine.start(1, coroutine, signInTask);
                        return;
                    }
                    bridgeResponder.error("bad_args", "Google sign-in is not set up", null);
                    return;
                }
                // The hash matched but the name did not, so the call is still offered to
                // WebBridgeHandler. This same fallback ends every case below.
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -2017465207:
                if (str.equals("familyOpenVpnSettings")) {
                    // Opens the system VPN settings and replies at once. The reply only says the
                    // screen was requested, not what the user changed there.
                    mainActivity.startSettingsAction("android.settings.VPN_SETTINGS", false);
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1935912993:
                if (str.equals("appLockSetPin")) {
                    // A missing pin becomes an empty string rather than an error, and PinCheckTask
                    // then decides how to treat it. Mode 0 is used for setting the app-lock PIN.
                    // The other callers use mode 1 to check it, mode 2 for the family PIN and mode
                    // 3 to check the family PIN.
                    String pin = (String) call.argument("pin");
                    if (pin == null) {
                        pin = "";
                    }
                    // The PIN work runs on the activity executor and not on the calling thread.
                    // PinCheckTask sends the reply itself.
                    mainActivity.executor.execute(new PinCheckTask(mainActivity, pin, bridgeResponder, 0));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1922591234:
                if (str.equals("appLockStatus")) {
                    // The status map is built synchronously from preferences and system services.
                    // When a preference is unset, enabled defaults to false while fingerprint
                    // defaults to true.
                    Boolean enabled = Boolean.valueOf(AppLockUtils.getPrefs(mainActivity).getBoolean("enabled", false));
                    JsonField enabledField = new JsonField("enabled", enabled);
                    List apps = IterableUtil.snapshot(AppLockUtils.getLockedApps(mainActivity));
                    JsonField appsField = new JsonField("apps", apps);
                    SharedPreferences lockPrefs = mainActivity.getSharedPreferences(AppLockUtils.appLockPrefs.name, 0);
                    // hasPin depends only on whether the key "hash" exists in the app-lock
                    // preferences file. The stored value is never read.
                    Boolean hasPin = Boolean.valueOf(lockPrefs.contains("hash"));
                    JsonField hasPinField = new JsonField("hasPin", hasPin);
                    Boolean fingerprint = Boolean.valueOf(AppLockUtils.getPrefs(mainActivity).getBoolean("fingerprint", true));
                    JsonField fingerprintField = new JsonField("fingerprint", fingerprint);
                    Boolean fingerprintAvailable = Boolean.valueOf(AppLockUtils.isBiometricAvailable(mainActivity));
                    JsonField fingerprintAvailableField = new JsonField("fingerprintAvailable", fingerprintAvailable);
                    Boolean usageAccess = AppLockUtils.hasUsageStatsAccess(mainActivity);
                    JsonField usageAccessField = new JsonField("usageAccess", usageAccess);
                    Boolean overlay = Boolean.valueOf(Settings.canDrawOverlays(mainActivity));
                    JsonField overlayField = new JsonField("overlay", overlay);
                    String manufacturer = Build.MANUFACTURER;
                    boolean secure = false;
                    // A null manufacturer string yields false instead of throwing.
                    Boolean xiaomi = Boolean.valueOf(manufacturer == null ? false : manufacturer.equalsIgnoreCase("Xiaomi"));
                    JsonField xiaomiField = new JsonField("xiaomi", xiaomi);
                    // When no KeyguardManager is returned, deviceSecure stays false.
                    KeyguardManager keyguardManager = mainActivity.getSystemService(KeyguardManager.class);
                    if (keyguardManager != null) {
                        secure = keyguardManager.isDeviceSecure();
                    }
                    Boolean deviceSecure = Boolean.valueOf(secure);
                    JsonField deviceSecureField = new JsonField("deviceSecure", deviceSecure);
                    // The reply is one map with nine entries, built by mapOf from the field pairs
                    // in the order they were created.
                    bridgeResponder.success(JsonMapFactory.mapOf(enabledField, appsField, hasPinField, fingerprintField, fingerprintAvailableField, usageAccessField, overlayField, xiaomiField, deviceSecureField));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1814937523:
                if (str.equals("getDataDir")) {
                    // Replies with the absolute path of the app's private files directory.
                    bridgeResponder.success(mainActivity.getFilesDir().getAbsolutePath());
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1681390779:
                if (str.equals("hasStorageAccess")) {
                    // On API 30 and above this reports whether all-files access is granted. Below
                    // that it reports whether the read-external-storage permission is granted,
                    // where 0 is PackageManager.PERMISSION_GRANTED.
                    bridgeResponder.success(Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() : mainActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1638292610:
                if (str.equals("appLockApps")) {
                    // StatusTask runs on the executor and replies itself. Mode 4 lists the locked
                    // apps. Other callers use 0 for family status, 1 for the VPN public key, 2 for
                    // VPN disconnect and 3 for Wi-Fi facts.
                    mainActivity.executor.execute(new StatusTask(mainActivity, bridgeResponder, 4));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1631766889:
                if (str.equals("confirmScreenLock")) {
                    Intent createConfirmDeviceCredentialIntent = null;
                    KeyguardManager keyguardManager = (KeyguardManager) mainActivity.getSystemService(KeyguardManager.class);
                    // A confirm-credential intent is only created when the device has a secure
                    // lock. Otherwise the intent stays null.
                    if (keyguardManager.isDeviceSecure()) {
                        createConfirmDeviceCredentialIntent = keyguardManager.createConfirmDeviceCredentialIntent("Confirm it is you", "Turning off anti-theft needs your screen lock.");
                    }
                    Intent intent = createConfirmDeviceCredentialIntent;
                    // With no secure lock there is nothing to confirm, so the call succeeds at
                    // once with true.
                    if (intent == null) {
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    }
                    // An earlier caller still waiting for a screen-lock result is answered false
                    // before its slot is reused, so that caller does not wait forever for a reply
                    // it will never get.
                    BridgeResponder previous = mainActivity.screenLockCallback;
                    if (previous != null) {
                        previous.success(Boolean.FALSE);
                    }
                    mainActivity.screenLockCallback = bridgeResponder;
                    // The confirmation result comes back to the activity under request code 4106,
                    // which answers through screenLockCallback.
                    mainActivity.startActivityForResult(intent, 4106);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1577635722:
                if (str.equals("familyStartFilter")) {
                    // The filter is asked to run first. The reply then reports whether VPN consent
                    // is already held, since VpnService.prepare returns null only in that case.
                    FamilyControl.ensureFilterRunning(mainActivity);
                    bridgeResponder.success(Boolean.valueOf(VpnService.prepare(mainActivity) == null));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1440581234:
                if (str.equals("isBackgroundProtectionRunning")) {
                    // Reads the service's static running flag. No call is made to the service
                    // itself.
                    bridgeResponder.success(Boolean.valueOf(ProtectionService.running));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1272932897:
                if (str.equals("uninstallApp")) {
                    // The argument is the bare package name string, not a map. Any other type is
                    // treated as missing.
                    Object arg = call.arguments;
                    String packageName = arg instanceof String ? (String) arg : null;
                    if (packageName == null || packageName.length() == 0) {
                        bridgeResponder.error("bad_args", "Package name missing", null);
                        return;
                    } else {
                        // For example, "com.example.app" becomes the URI
                        // "package:com.example.app", which is opened with the system delete
                        // action.
                        Uri packageUri = Uri.parse("package:".concat(packageName));
                        mainActivity.startActivity(new Intent("android.intent.action.DELETE", packageUri));
                        // Success means only that the uninstall screen was started. The app may
                        // still be installed if the user cancels.
                        bridgeResponder.success(null);
                        return;
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1263203643:
                if (str.equals("openUrl")) {
                    Object arg2 = call.arguments;
                    String urlString = arg2 instanceof String ? (String) arg2 : null;
                    // A null or non-string argument leaves url null, which is rejected by the
                    // check that follows.
                    Uri url = urlString != null ? Uri.parse(urlString) : null;
                    if (url == null || !ObjectUtils.equal(url.getScheme(), "https") || url.getHost() == null || url.getHost().length() == 0) {
                        bridgeResponder.error("bad_args", "Only https addresses can be opened", null);
                        return;
                    }
                    try {
                        mainActivity.startActivity(new Intent("android.intent.action.VIEW", url));
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    } catch (Exception e) {
                        bridgeResponder.success(Boolean.FALSE);
                        return;
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1241598377:
                if (str.equals("familySetPin")) {
                    // A missing family PIN also becomes an empty string, and PinCheckTask in mode
                    // 2 then handles it off the calling thread.
                    String pin = (String) call.argument("pin");
                    if (pin == null) {
                        pin = "";
                    }
                    mainActivity.executor.execute(new PinCheckTask(mainActivity, pin, bridgeResponder, 2));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1233580714:
                if (str.equals("vpnConnect")) {
                    String endpoint = (String) call.argument("endpoint");
                    String serverPublicKey = (String) call.argument("serverPublicKey");
                    String address = (String) call.argument("address");
                    // dns and allowedIps default to empty lists when missing, so only endpoint,
                    // serverPublicKey and address are required.
                    List dns = (List) call.argument("dns");
                    if (dns == null) {
                        dns = emptyList;
                    }
                    List allowedIps = (List) call.argument("allowedIps");
                    if (allowedIps == null) {
                        allowedIps = emptyList;
                    }
                    if (endpoint != null && serverPublicKey != null && address != null) {
                        // While parental-control rules are active the tunnel is refused with a
                        // "family" error, before any connection work is queued.
                        if (FamilyControl.getRules(mainActivity).active) {
                            bridgeResponder.error("family", "Parental controls are on", null);
                            return;
                        } else {
                            // The connection is built on the activity executor, and VpnConnectTask
                            // replies with the outcome.
                            mainActivity.executor.execute(new VpnConnectTask(mainActivity, endpoint, serverPublicKey, address, dns, allowedIps, bridgeResponder));
                            return;
                        }
                    }
                    bridgeResponder.error("bad_args", "Missing VPN settings", null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1228276618:
                if (str.equals("familyStatus")) {
                    // Family status is computed by StatusTask in mode 0 on the executor.
                    mainActivity.executor.execute(new StatusTask(mainActivity, bridgeResponder, 0));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1211911725:
                if (str.equals("appLockAllowOverlay")) {
                    // Opens the overlay-permission screen. The second argument to
                    // startSettingsAction is true here, while the VPN and usage-access screens
                    // pass false.
                    mainActivity.startSettingsAction("android.settings.action.MANAGE_OVERLAY_PERMISSION", true);
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1172898023:
                if (str.equals("takeSharedText")) {
                    // The shared text is handed out once. It is replied and then cleared, so a
                    // second call gets null until new text is shared.
                    bridgeResponder.success(mainActivity.sharedText);
                    mainActivity.sharedText = null;
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -1152165749:
                if (str.equals("scanQrCode")) {
                    // The scan buffer is created with a size of 256 and given to the ScannerHost,
                    // which keeps the activity as its context.
                    ScanBuffer qrBuffer = new ScanBuffer(256);
                    ScannerHost appScanner = new ScannerHost(mainActivity, qrBuffer);
                    Context scannerContext = appScanner.context;
                    // Installed Google Play services version, 0 when missing
                    int servicesVersion;
                    try {
                        PackageInfo packageInfo = scannerContext.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                        servicesVersion = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w("GooglePlayServicesUtil", "Google Play services is missing.");
                        servicesVersion = 0;
                    }
                    Task scanTask;
                    // When the installed services version is below 221500000, or missing so the
                    // version is 0, no module request is made. The attempt is logged with code
                    // 207, and the scan task fails at once with an MlKitException that carries the
                    // same code.
                    if (servicesVersion < 221500000) {
                        appScanner.logAttempt(207, SystemClock.elapsedRealtime(), System.currentTimeMillis());
                        scanTask = Tasks.forException(new MlKitException("Code scanner module is not supported on current Google Play Services version, please upgrade.", 207));
                    } else {
                        ApiDefinition apiKey = ModuleInstallClient.API;
                        NoOptions noOptions = ApiOptions.NO_OPTIONS;
                        GoogleApiSettings settings = GoogleApiSettings.DEFAULT_SETTINGS;
                        ModuleInstallClient api = new ModuleInstallClient(scannerContext, null, apiKey, noOptions, settings);
                        OptionalModuleApi[] modules = {CodeScannerModule.MODULE};
                        Preconditions.checkNotNull(modules[0], "Requested API must not be null.");
                        ApiFeatureRequest featureRequest = ApiFeatureRequest.fromModules(Arrays.asList(modules), false);
                        Task availabilityTask;
                        // When the feature request needs no features, availability is answered at
                        // once with a ready response. Otherwise a task API call for the
                        // module-install feature is built with method key 27301 and executed.
                        if (featureRequest.features.isEmpty()) {
                            availabilityTask = Tasks.forResult(new ModuleAvailabilityResponse(0, true));
                        } else {
                            TaskApiCallBuilder apiCall = TaskApiCallBuilder.builder();
                            apiCall.features = new Feature[]{ModuleInstallFeatures.MODULE_INSTALL};
                            apiCall.methodKey = 27301;
                            apiCall.autoResolveMissingFeatures = false;
                            apiCall.call = new ModuleAvailabilityCall(api, featureRequest);
                            availabilityTask = api.execute(0, apiCall.build());
                        }
                        // The continuation receives the scanner and runs on the main thread once
                        // the availability check finishes. The task it produces is what fills
                        // scanTask.
                        ModuleAvailabilityContinuation continuation = new ModuleAvailabilityContinuation(appScanner);
                        availabilityTask.getClass();
                        MainThreadExecutor continuationExecutor = TaskExecutors.MAIN_THREAD;
                        scanTask = new Task();
                        ContinueWithTaskListener continuationListener = new ContinueWithTaskListener(continuationExecutor, continuation, scanTask);
                        // The listener is attached directly and notifyListeners is then called, so
                        // an availability task that has already finished still triggers the
                        // continuation.
                        availabilityTask.listeners.add(continuationListener);
                        availabilityTask.notifyListeners();
                    }
                    // ScanCodeReply in mode 0 turns a scanned value into the channel reply.
                    ScanCodeReply scanCallback = new ScanCodeReply(bridgeResponder, 0);
                    // kind 7 sends a successful scan to scanCallback. Errors go to the listeners
                    // registered through addOnCanceledListener and addOnFailureListener, all on the main executor.
                    ShieldChannelHandler onScanned = new ShieldChannelHandler(7, scanCallback);
                    MainThreadExecutor mainExecutor = TaskExecutors.MAIN_THREAD;
                    scanTask.addOnSuccessListener(mainExecutor, onScanned);
                    scanTask.addOnCanceledListener(mainExecutor, new ScanErrorListener(bridgeResponder));
                    scanTask.addOnFailureListener(mainExecutor, new ScanErrorListener(bridgeResponder));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -956201987:
                if (str.equals("vpnState")) {
                    // The application context is used so that a backend created here does not hold
                    // the activity.
                    Context applicationContext = mainActivity.getApplicationContext();
                    applicationContext.getClass();
                    // Received and sent byte totals over all peers while the tunnel is up
                    JsonField traffic;
                    if (VpnState.state != 3) {
                        traffic = null;
                    } else {
                        // The GoBackend is created lazily and cached in the static
                        // VpnState.goBackend, so later calls reuse the same backend instance.
                        GoBackend backend = VpnState.goBackend;
                        if (backend == null) {
                            backend = new GoBackend(applicationContext.getApplicationContext());
                            VpnState.goBackend = backend;
                        }
                        TunnelStatistics statistics = backend.getStatistics();
                        long txTotal = 0L;
                        long rxTotal = 0L;
                        // Received and sent bytes are summed in two passes over the same peers.
                        // For example, two peers with rx 100 and 50 and tx 10 and 5 give rx 150
                        // and tx 15.
                        for (PeerStats peer : (Collection<PeerStats>) statistics.peers.values()) {
                            rxTotal += peer.rxBytes;
                        }
                        for (PeerStats peer : (Collection<PeerStats>) statistics.peers.values()) {
                            txTotal += peer.txBytes;
                        }
                        // JsonField is used here as a plain pair, with first holding the rx total
                        // and second the tx total. It is not a map entry.
                        traffic = new JsonField(Long.valueOf(rxTotal), Long.valueOf(txTotal));
                    }
                    // up is worked out from the state's name being "UP", separately from the
                    // numeric check above that decides whether traffic is read.
                    Boolean up = Boolean.valueOf(ChainBuilder.stateName(VpnState.state).equals("UP"));
                    JsonField upField = new JsonField("up", up);
                    // When no statistics were read, rx and tx are sent as null rather than 0.
                    JsonField rxField = new JsonField("rx", traffic != null ? (Long) traffic.first : null);
                    Long txBytes = null;
                    if (traffic != null) {
                        txBytes = (Long) traffic.second;
                    }
                    bridgeResponder.success(JsonMapFactory.mapOf(upField, rxField, new JsonField("tx", txBytes)));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -778929409:
                if (str.equals("pushToken")) {
                    // The push token is fetched on a background task. Mode 0 marks the activity
                    // caller, and the service passes mode 1.
                    ExecutorTasks.execute(new PushTokenTask(mainActivity, 0, bridgeResponder));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -739660242:
                if (str.equals("theftRemoveLock")) {
                    // Device admin is removed only when it is currently active. The reply is null
                    // in both cases.
                    if (AntiTheftManager.isAdminActive(mainActivity)) {
                        ((DevicePolicyManager) mainActivity.getSystemService(DevicePolicyManager.class)).removeActiveAdmin(new ComponentName(mainActivity, (Class<?>) TheftAdminReceiver.class));
                    }
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -713082163:
                if (str.equals("theftCheckNow")) {
                    // The CHECK_THEFT action is sent only when the service is already running, so
                    // this call never starts the service. The reply is the same either way.
                    if (ProtectionService.running) {
                        mainActivity.startService(new Intent(mainActivity, (Class<?>) ProtectionService.class).setAction("com.norvovel.antivirus.CHECK_THEFT"));
                    }
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -687958864:
                if (str.equals("appLockSetTexts")) {
                    Object arg3 = call.arguments;
                    Map texts = emptyMap;
                    // A non-map argument leaves texts as the shared empty map, so nothing is
                    // written but the call still succeeds.
                    Map values = arg3 instanceof Map ? (Map) arg3 : null;
                    if (values != null) {
                        texts = new LinkedHashMap(JsonMapFactory.mapCapacity(values.size()));
                        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                            // Every value is turned into a string with String.valueOf, so a null
                            // value is stored as "null" and a number such as 3 as "3".
                            texts.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    SharedPreferences.Editor edit = AppLockUtils.getPrefs(mainActivity).edit();
                    for (Map.Entry entry : (Set<Map.Entry>) texts.entrySet()) {
                        String key = (String) entry.getKey();
                        String text = (String) entry.getValue();
                        // Entries with a key of 40 characters or more, or text of 400 characters
                        // or more, are skipped without error. For example, a 39-character key with
                        // a 399-character text is kept.
                        if (key.length() < 40 && text.length() < 400) {
                            // Each text is stored under the key "text_" followed by its name, so
                            // the key "title" becomes "text_title".
                            edit.putString("text_".concat(key), text);
                        }
                    }
                    // apply writes the changes asynchronously, and the reply does not wait for the
                    // write to reach disk.
                    edit.apply();
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -657331755:
                if (str.equals("theftAllowLock")) {
                    // Already allowed only when both the admin receiver and its policy are in
                    // place. Otherwise the admin prompt opens, and the reply comes through
                    // deviceAdminCallback under request code 4103.
                    if (AntiTheftManager.isAdminActive(mainActivity) && AntiTheftManager.hasAdminPolicy(mainActivity)) {
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    }
                    BridgeResponder previous = mainActivity.deviceAdminCallback;
                    if (previous != null) {
                        previous.success(Boolean.FALSE);
                    }
                    mainActivity.deviceAdminCallback = bridgeResponder;
                    // The system admin prompt names TheftAdminReceiver and shows the explanation
                    // text. The user's answer comes back under MainActivity.DEVICE_ADMIN_REQUEST.
                    mainActivity.startActivityForResult(new Intent("android.app.action.ADD_DEVICE_ADMIN").putExtra("android.app.extra.DEVICE_ADMIN", new ComponentName(mainActivity, (Class<?>) TheftAdminReceiver.class)).putExtra("android.app.extra.ADD_EXPLANATION", "Lets you lock this phone's screen from your other devices or the Find my phone page if it is lost. Vaultix asks for nothing else."), MainActivity.DEVICE_ADMIN_REQUEST);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -556704592:
                if (str.equals("vpnDisconnect")) {
                    // Disconnecting is handled by StatusTask in mode 2 on the executor.
                    mainActivity.executor.execute(new StatusTask(mainActivity, bridgeResponder, 2));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -556053895:
                if (str.equals("appLockCheckPin")) {
                    String pin = (String) call.argument("pin");
                    if (pin == null) {
                        pin = "";
                    }
                    // Checking the app-lock PIN uses PinCheckTask in mode 1, with a missing pin
                    // sent as an empty string.
                    mainActivity.executor.execute(new PinCheckTask(mainActivity, pin, bridgeResponder, 1));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -535199887:
                if (str.equals("theftStopRing")) {
                    // Stops any ringing started by the anti-theft feature and replies null at
                    // once.
                    AntiTheftManager.stopRinging(mainActivity);
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -493601102:
                if (str.equals("playBuy")) {
                    String productId = (String) call.argument("productId");
                    String basePlanId = (String) call.argument("basePlanId");
                    String accountId = (String) call.argument("accountId");
                    // All three ids must be non-empty, and accountId may be at most 64 characters.
                    // For example, a 65-character account id is rejected with bad_args.
                    if (productId == null || productId.length() == 0 || basePlanId == null || basePlanId.length() == 0 || accountId == null || accountId.length() == 0 || accountId.length() > 64) {
                        bridgeResponder.error("bad_args", "Missing purchase details", null);
                        return;
                    } else {
                        // The billing engine is a single handler shared by every purchase call
                        // from this activity.
                        PurchaseUpdateHandler billingUpdates = (PurchaseUpdateHandler) mainActivity.engine.get();
                        PurchaseCallback purchaseCallback = new PurchaseCallback(mainActivity, bridgeResponder, 0);
                        billingUpdates.getClass();
                        // Only one purchase may run at a time. While pendingCallback is set, a new
                        // request is answered at once with an error and the running flow is left
                        // alone.
                        if (billingUpdates.pendingCallback != null) {
                            purchaseCallback.onResult(null, "A purchase is already in progress");
                            return;
                        }
                        PurchaseFlow order = new PurchaseFlow(productId, billingUpdates, purchaseCallback, accountId, mainActivity, basePlanId);
                        ErrorForwarder errorHandler = new ErrorForwarder(0, purchaseCallback);
                        BillingClientImpl client = billingUpdates.billingClient;
                        // When client.isReady() is true the flow starts at once. Otherwise it is handed
                        // to client.startConnection together with the error forwarder.
                        if (client.isReady()) {
                            order.launch();
                            return;
                        } else {
                            // The connection request wraps the flow and the error forwarder, built
                            // with 29 and false. The flow runs once the client connects, and
                            // connection errors go to the forwarder.
                            client.startConnection(new ApiDefinition(order, errorHandler, 29, false));
                            return;
                        }
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -436839699:
                if (str.equals("theftAllowSim")) {
                    // If phone-state permission is already granted, the call succeeds at once and
                    // no prompt is shown.
                    if (AntiTheftManager.hasPhoneStatePermission(mainActivity)) {
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    }
                    // The reply for the phone-state request comes through phoneStateCallback under
                    // request code 4107.
                    BridgeResponder previous = mainActivity.phoneStateCallback;
                    if (previous != null) {
                        previous.success(Boolean.FALSE);
                    }
                    mainActivity.phoneStateCallback = bridgeResponder;
                    mainActivity.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, MainActivity.PHONE_STATE_REQUEST);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -417833121:
                if (str.equals("theftAllowLocation")) {
                    // Location is requested in two steps: foreground first (4104), then background
                    // (4105) on API 29 and up. Each step answers through locationCallback, which
                    // is cleared when no request is needed.
                    BridgeResponder previous = mainActivity.locationCallback;
                    if (previous != null) {
                        previous.success(Boolean.FALSE);
                    }
                    mainActivity.locationCallback = bridgeResponder;
                    // The first step asks for fine and coarse location together. The result
                    // arrives under MainActivity.LOCATION_REQUEST.
                    if (!AntiTheftManager.hasLocationPermission(mainActivity)) {
                        mainActivity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, MainActivity.LOCATION_REQUEST);
                        return;
                    } else if (!AntiTheftManager.hasBackgroundLocation(mainActivity) && Build.VERSION.SDK_INT >= 29) {
                        mainActivity.requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 4105);
                        return;
                    } else {
                        // No request is pending here, so the callback slot is cleared before the
                        // reply is sent.
                        mainActivity.locationCallback = null;
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -314368471:
                if (str.equals("startBackgroundProtection")) {
                    // The enabled flag is saved before the service starts, so it stays true even
                    // when the start below throws and the reply is false.
                    ProtectionControl.setEnabled(mainActivity, true);
                    // On API 33 and up the notification permission is requested under code 4102.
                    // The start does not wait for the user's answer.
                    if (Build.VERSION.SDK_INT >= 33 && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                        mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4102);
                    }
                    try {
                        ProtectionControl.start(mainActivity);
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    } catch (Exception e2) {
                        bridgeResponder.success(Boolean.FALSE);
                        return;
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case -73459232:
                if (str.equals("reloadBackgroundProtection")) {
                    // The RELOAD action is sent only to a service that is already running. The
                    // reply is null whether or not it was sent.
                    if (ProtectionService.running) {
                        mainActivity.startService(new Intent(mainActivity, (Class<?>) ProtectionService.class).setAction("com.norvovel.antivirus.RELOAD"));
                    }
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 104723595:
                if (str.equals("appLockSetEnabled")) {
                    // Only the value Boolean.TRUE enables app lock. A missing argument, false or a
                    // string such as "true" all store false.
                    boolean enabled = ObjectUtils.equal(call.argument("enabled"), Boolean.TRUE);
                    AppLockUtils.getPrefs(mainActivity).edit().putBoolean("enabled", enabled).apply();
                    if (!enabled) {
                        // Turning app lock off also clears the package recorded as currently
                        // unlocked.
                        AppLockUtils.unlockedPackage = null;
                    }
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 115799400:
                if (str.equals("appLockSetApps")) {
                    // A missing apps list is treated as empty, which stores an empty set and so
                    // unlocks every app.
                    Iterable requested = (List) call.argument("apps");
                    if (requested == null) {
                        requested = emptyList;
                    }
                    ArrayList kept = new ArrayList();
                    for (Object item : requested) {
                        String packageName = (String) item;
                        // Package names are kept only when they are 1 to 255 characters long and
                        // differ from this app's own package, so the app can never lock itself.
                        if (packageName.length() > 0 && packageName.length() < 256 && !packageName.equals(mainActivity.getPackageName())) {
                            kept.add(item);
                        }
                    }
                    // Converting to a set removes duplicates, so a list naming the same package
                    // twice stores it once.
                    Set lockedApps = IterableUtil.toSet(kept);
                    AppLockUtils.getPrefs(mainActivity).edit().putStringSet("apps", lockedApps).apply();
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 230025419:
                if (str.equals("playOwnedTokens")) {
                    PurchaseUpdateHandler billingUpdates2 = (PurchaseUpdateHandler) mainActivity.engine.get();
                    // PurchaseCallback in mode 1 turns the owned-token query result into the
                    // reply.
                    PurchaseCallback purchaseCallback2 = new PurchaseCallback(mainActivity, bridgeResponder, 1);
                    billingUpdates2.getClass();
                    QueryOwnedTask query = new QueryOwnedTask(billingUpdates2, purchaseCallback2);
                    ErrorForwarder errorHandler2 = new ErrorForwarder(1, purchaseCallback2);
                    BillingClientImpl client2 = billingUpdates2.billingClient;
                    // Like playBuy, the query runs at once on a ready client. Otherwise it waits
                    // for startConnection, with connection errors sent to the forwarder in mode 1.
                    if (client2.isReady()) {
                        query.query();
                        return;
                    } else {
                        client2.startConnection(new ApiDefinition(query, errorHandler2, 29, false));
                        return;
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 380565872:
                if (str.equals("requestStorageAccess")) {
                    // On API 30 and up the all-files-access screen for this package is opened. If
                    // that intent cannot be started, the general all-files-access list is opened
                    // instead.
                    if (Build.VERSION.SDK_INT >= 30) {
                        try {
                            Uri parse2 = Uri.parse("package:" + mainActivity.getPackageName());
                            mainActivity.startActivity(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", parse2));
                        } catch (Exception e3) {
                            mainActivity.startActivity(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"));
                        }
                    } else {
                        // Older versions ask for both storage permissions under request code 4101.
                        mainActivity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 4101);
                    }
                    // The reply is null as soon as the screen or prompt is started. The caller
                    // must check hasStorageAccess later to learn the outcome.
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 417439022:
                if (str.equals("appLockSetFingerprint")) {
                    // The same rule applies as for enabled: only Boolean.TRUE turns fingerprint
                    // unlock on.
                    boolean enabled = ObjectUtils.equal(call.argument("enabled"), Boolean.TRUE);
                    AppLockUtils.getPrefs(mainActivity).edit().putBoolean("fingerprint", enabled).apply();
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 537590628:
                if (str.equals("appLockAllowPopups")) {
                    // A vendor-specific permission editor for this package is tried first. Any
                    // exception while starting it falls back to the standard app details screen.
                    Intent startActivity = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", mainActivity.getPackageName());
                    startActivity.getClass();
                    try {
                        mainActivity.startActivity(startActivity);
                    } catch (Exception e4) {
                        Uri parse3 = Uri.parse("package:" + mainActivity.getPackageName());
                        mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", parse3));
                    }
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 780988929:
                if (str.equals("deviceName")) {
                    String manufacturer = Build.MANUFACTURER;
                    manufacturer.getClass();
                    // Only the first character is upper-cased, using Locale.ROOT so the result
                    // does not depend on the device language. For example, "acme" becomes "Acme".
                    if (manufacturer.length() > 0) {
                        String first = String.valueOf(manufacturer.charAt(0));
                        String upper = first.toUpperCase(Locale.ROOT);
                        manufacturer = upper + manufacturer.substring(1);
                    }
                    String model = Build.MODEL;
                    model.getClass();
                    // When the model already begins with the manufacturer, ignoring case, only the
                    // model is returned. For example, manufacturer "acme" with model "Acme X1"
                    // gives "Acme X1", while model "Z9" gives "Acme Z9".
                    if (model.regionMatches(true, 0, manufacturer, 0, manufacturer.length())) {
                        bridgeResponder.success(model);
                        return;
                    } else {
                        bridgeResponder.success(manufacturer + " " + model);
                        return;
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 827073849:
                if (str.equals("familySetRules")) {
                    try {
                        // A missing rules string is replaced by "{}". Any exception from setRules
                        // becomes a bad_rules error carrying that exception's message.
                        String rules = (String) call.argument("rules");
                        FamilyControl.setRules(mainActivity, rules == null ? "{}" : rules);
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    } catch (Exception e5) {
                        bridgeResponder.error("bad_rules", e5.getMessage(), null);
                        return;
                    }
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 828456232:
                if (str.equals("familySetTexts")) {
                    Object arg4 = call.arguments;
                    // The family texts follow the same rules as the app-lock texts, with the same
                    // length limits, but are written to the family preferences instead.
                    Map texts2 = emptyMap;
                    Map values2 = arg4 instanceof Map ? (Map) arg4 : null;
                    if (values2 != null) {
                        texts2 = new LinkedHashMap(JsonMapFactory.mapCapacity(values2.size()));
                        for (Map.Entry entry2 : (Set<Map.Entry>) values2.entrySet()) {
                            texts2.put(entry2.getKey(), String.valueOf(entry2.getValue()));
                        }
                    }
                    SharedPreferences.Editor edit2 = FamilyControl.getPrefs(mainActivity).edit();
                    for (Map.Entry entry2 : (Set<Map.Entry>) texts2.entrySet()) {
                        String key2 = (String) entry2.getKey();
                        String text = (String) entry2.getValue();
                        if (key2.length() < 40 && text.length() < 400) {
                            edit2.putString("text_".concat(key2), text);
                        }
                    }
                    edit2.apply();
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 898167809:
                if (str.equals("theftTestRing")) {
                    // Starts a test ring with no completion action and replies whether ringing
                    // actually began.
                    bridgeResponder.success(Boolean.valueOf(AntiTheftManager.startRinging(mainActivity, null)));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 960361201:
                if (str.equals("familyCheckPin")) {
                    String pin = (String) call.argument("pin");
                    if (pin == null) {
                        pin = "";
                    }
                    // Checking the family PIN uses PinCheckTask in mode 3.
                    mainActivity.executor.execute(new PinCheckTask(mainActivity, pin, bridgeResponder, 3));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 1263030729:
                if (str.equals("stopBackgroundProtection")) {
                    // While family rules are active, protection is neither disabled nor stopped.
                    // The caller still receives the same null reply, so it cannot tell the two
                    // outcomes apart.
                    if (!FamilyControl.getRules(mainActivity).active) {
                        ProtectionControl.setEnabled(mainActivity, false);
                        mainActivity.stopService(new Intent(mainActivity, (Class<?>) ProtectionService.class));
                    }
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 1377533298:
                if (str.equals("wifiFacts")) {
                    // Wi-Fi details are gathered by StatusTask in mode 3 on the executor.
                    mainActivity.executor.execute(new StatusTask(mainActivity, bridgeResponder, 3));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 1494419938:
                if (str.equals("playBillingAvailable")) {
                    // The installer is looked up through the billing handler's application
                    // context. The API differs before and after API 30.
                    Context ctx = ((PurchaseUpdateHandler) mainActivity.engine.get()).appContext;
                    String installer = null;
                    try {
                        if (Build.VERSION.SDK_INT >= 30) {
                            installer = ctx.getPackageManager().getInstallSourceInfo(ctx.getPackageName()).getInstallingPackageName();
                        } else {
                            installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
                        }
                    } catch (Exception e6) {
                    }
                    // Billing counts as available only when the installing package equals the Play
                    // Store package name.
                    bridgeResponder.success(Boolean.valueOf(ObjectUtils.equal(installer, "com.android.vending")));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 1684631524:
                if (str.equals("appLockAllowUsage")) {
                    // Opens the usage-access settings. This access is what the usageAccess field
                    // in appLockStatus reports.
                    mainActivity.startSettingsAction("android.settings.USAGE_ACCESS_SETTINGS", false);
                    bridgeResponder.success(null);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 1722372693:
                if (str.equals("theftCapabilities")) {
                    // The map joins the enabled feature list with five booleans: the admin state,
                    // its policy, phone-state permission, foreground location and background
                    // location.
                    JsonField capabilitiesField = new JsonField("capabilities", AntiTheftManager.getEnabledFeatures(mainActivity));
                    JsonField lockField = new JsonField("lock", Boolean.valueOf(AntiTheftManager.isAdminActive(mainActivity)));
                    JsonField pinAlertField = new JsonField("pinAlert", Boolean.valueOf(AntiTheftManager.hasAdminPolicy(mainActivity)));
                    JsonField simAlertField = new JsonField("simAlert", Boolean.valueOf(AntiTheftManager.hasPhoneStatePermission(mainActivity)));
                    JsonField locationField = new JsonField("location", Boolean.valueOf(AntiTheftManager.hasLocationPermission(mainActivity)));
                    JsonField backgroundLocationField = new JsonField("backgroundLocation", Boolean.valueOf(AntiTheftManager.hasBackgroundLocation(mainActivity)));
                    bridgeResponder.success(JsonMapFactory.mapOf(capabilitiesField, lockField, pinAlertField, simAlertField, locationField, backgroundLocationField));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 1791664499:
                if (str.equals("vpnPrepare")) {
                    // A null intent means VPN consent was already given. Otherwise the consent
                    // screen opens and vpnCallback receives the result under MainActivity.VPN_REQUEST.
                    Intent prepare = VpnService.prepare(mainActivity);
                    if (prepare == null) {
                        bridgeResponder.success(Boolean.TRUE);
                        return;
                    }
                    BridgeResponder previous = mainActivity.vpnCallback;
                    if (previous != null) {
                        previous.success(Boolean.FALSE);
                    }
                    mainActivity.vpnCallback = bridgeResponder;
                    mainActivity.startActivityForResult(prepare, MainActivity.VPN_REQUEST);
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 1966020770:
                if (str.equals("vpnPublicKey")) {
                    // Fetching the VPN public key uses StatusTask in mode 1.
                    mainActivity.executor.execute(new StatusTask(mainActivity, bridgeResponder, 1));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            case 2004739414:
                if (str.equals("getInstalledApps")) {
                    // The installed-app list is built by TaskRunnable in mode 3 on the executor.
                    // It receives the whole call so it can read its own arguments.
                    mainActivity.executor.execute(new TaskRunnable(call, mainActivity, bridgeResponder, 3));
                    return;
                }
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
            default:
                // A method whose hash matches no case is offered to WebBridgeHandler. Only when
                // that declines is notImplemented sent.
                if (!WebBridgeHandler.handleBridgeCall(mainActivity, call, bridgeResponder)) {
                    bridgeResponder.notImplemented();
                    return;
                }
                return;
        }
    }

    /**
     * Kinds 1 to 4 pass the result to a ResultHolder, and kind 7 passes the scan result to its
     * ScanCodeReply. Any other kind hands the result to an ErrorForwarder.
     */
    @Override
    public void onSuccess(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            // Kinds 1 to 4 all forward unchanged to a ResultHolder. Only the kind number given at
            // construction differs.
            case 1:
                ResultHolder resultHolder = (ResultHolder) obj2;
                resultHolder.onResult(obj);
                return;
            case 2:
                ResultHolder resultHolder2 = (ResultHolder) obj2;
                resultHolder2.onResult(obj);
                return;
            case 3:
                ResultHolder resultHolder3 = (ResultHolder) obj2;
                resultHolder3.onResult(obj);
                return;
            case 4:
                ResultHolder resultHolder4 = (ResultHolder) obj2;
                resultHolder4.onResult(obj);
                return;
            case 7:
                ScanCodeReply scanCallback = (ScanCodeReply) obj2;
                scanCallback.onResult(obj);
                return;
            default:
                ((ErrorForwarder) obj2).onResult(obj);
                return;
        }
    }

    @Override
    public void handleServiceCall(ApiDefinition call, BridgeResponder bridgeResponder) throws JSONException {
        // Kind 8 means the target is the activity. Every other kind is taken to be a
        // ProtectionService serving the background channel.
        switch (this.kind) {
            case 8:
                handleAppCall(call, bridgeResponder);
                return;
            default:
                ProtectionService protectionService = (ProtectionService) this.target;
                String str = call.method;
                str.getClass();
                // Each case checks equals after the hash, because different names can share a
                // hash. A method this service does not serve gets the responder's notImplemented() directly,
                // with no WebBridgeHandler fallback.
                switch (str.hashCode()) {
                    case -1814937523:
                        if (str.equals("getDataDir")) {
                            // The service replies with its own files directory. This is the same
                            // app-private path the activity returns.
                            bridgeResponder.success(protectionService.getFilesDir().getAbsolutePath());
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -1577635722:
                        if (str.equals("familyStartFilter")) {
                            // The service can start the family filter too. It reports whether VPN
                            // consent already exists, without any way to request it.
                            FamilyControl.ensureFilterRunning(protectionService);
                            bridgeResponder.success(Boolean.valueOf(VpnService.prepare(protectionService) == null));
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -1228276618:
                        if (str.equals("familyStatus")) {
                            // FamilyTask runs on the service executor. Mode 0 reports status and
                            // mode 1 lists apps.
                            protectionService.executor.execute(new FamilyTask(protectionService, bridgeResponder, 0));
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -1039689911:
                        if (str.equals("notify")) {
                            String title = (String) call.argument("title");
                            // A missing title falls back to a fixed default and a missing message
                            // to an empty string, so an alert is always posted.
                            if (title == null) {
                                title = "Vaultix Antivirus";
                            }
                            String message = (String) call.argument("message");
                            if (message == null) {
                                message = "";
                            }
                            // Alerts use the "threat_alerts" channel. The big-text style lets the
                            // full message show when the notification is expanded.
                            Notification.Builder builder = protectionService.createNotificationBuilder("threat_alerts").setContentTitle(title).setContentText(message).setStyle(new Notification.BigTextStyle().bigText(message)).setSmallIcon(protectionService.getApplicationInfo().icon);
                            Intent addFlags = new Intent(protectionService, (Class<?>) MainActivity.class).addFlags(536870912);
                            // Tapping the alert opens MainActivity through a PendingIntent with
                            // request code 0, and auto-cancel removes the alert after the tap.
                            PendingIntent contentIntent = PendingIntent.getActivity(protectionService, 0, addFlags, 201326592);
                            contentIntent.getClass();
                            Notification build = builder.setContentIntent(contentIntent).setAutoCancel(true).build();
                            build.getClass();
                            NotificationManager systemService = (NotificationManager) protectionService.getSystemService(NotificationManager.class);
                            // nextAlertId is bumped on every post. Each alert therefore gets its
                            // own id and does not replace the one before.
                            int alertId = protectionService.nextAlertId;
                            protectionService.nextAlertId = alertId + 1;
                            systemService.notify(alertId, build);
                            Log.i("Vaultix", "Threat alert posted");
                            bridgeResponder.success(null);
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -778929409:
                        if (str.equals("pushToken")) {
                            ExecutorTasks.execute(new PushTokenTask(protectionService, 1, bridgeResponder));
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -723148692:
                        if (str.equals("getWatchFolders")) {
                            // Replies with the list from scanDownloads. The ready case also uses
                            // its size in a log line.
                            bridgeResponder.success(protectionService.scanDownloads());
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -535199887:
                        if (str.equals("theftStopRing")) {
                            AntiTheftManager.stopRinging(protectionService);
                            // The service replies true here, while the activity's version of this
                            // call replies null.
                            bridgeResponder.success(Boolean.TRUE);
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -169404726:
                        if (str.equals("theftLock")) {
                            boolean locked = false;
                            // The screen is locked only while device admin is active. The reply
                            // says whether lockNow was actually called.
                            if (AntiTheftManager.isAdminActive(protectionService)) {
                                ((DevicePolicyManager) protectionService.getSystemService(DevicePolicyManager.class)).lockNow();
                                Log.i("Vaultix", "Anti-theft: screen locked");
                                locked = true;
                            }
                            bridgeResponder.success(Boolean.valueOf(locked));
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case -169231409:
                        if (str.equals("theftRing")) {
                            // ActionRunner in mode 3 on the service is given to startRinging. The
                            // notification below is posted only when ringing actually started.
                            boolean startRinging = AntiTheftManager.startRinging(protectionService, new ActionRunner(3, protectionService));
                            if (startRinging) {
                                // The same PendingIntent, with request code 50, sends STOP_RING to
                                // the service. It is used both for tapping the notification and
                                // for its Stop button.
                                PendingIntent stop = PendingIntent.getService(protectionService, 50, new Intent(protectionService, (Class<?>) ProtectionService.class).setAction("com.norvovel.antivirus.STOP_RING"), 201326592);
                                // The notification is ongoing, so the user cannot swipe it away
                                // while the phone rings. It is posted with id 50, which matches
                                // the PendingIntent's request code.
                                Notification build2 = protectionService.createNotificationBuilder("anti_theft").setContentTitle("Your phone is ringing").setContentText("The owner is looking for this phone with Vaultix.").setSmallIcon(protectionService.getApplicationInfo().icon).setOngoing(true).setContentIntent(stop).addAction(new Notification.Action.Builder(null, "Stop", stop).build()).build();
                                build2.getClass();
                                ((NotificationManager) protectionService.getSystemService(NotificationManager.class)).notify(50, build2);
                            }
                            bridgeResponder.success(Boolean.valueOf(startRinging));
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case 108386723:
                        if (str.equals("ready")) {
                            Log.i("Vaultix", "Protection ready, watching " + protectionService.scanDownloads().size() + " folder(s)");
                            // Marking the service ready comes before the queued events are
                            // flushed. Events that arrive from now on can then be sent directly
                            // rather than queued.
                            protectionService.ready = true;
                            // Queued installs are sent in their stored order, one appInstalled
                            // call each. The queue is cleared afterwards even when
                            // backgroundChannel is null, which discards those events.
                            Iterator it = protectionService.pendingInstalledApps.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                next.getClass();
                                Map map = (Map) next;
                                EncoderConfig channel = protectionService.backgroundChannel;
                                if (channel != null) {
                                    channel.invokeMethod("appInstalled", map, null);
                                }
                            }
                            protectionService.pendingInstalledApps.clear();
                            // The latest accessibility-service list and Wi-Fi details are each
                            // held as a single pending value. They are sent once and then set to
                            // null.
                            ArrayList arrayList = protectionService.pendingAccessibilityServices;
                            if (arrayList != null) {
                                EncoderConfig channel2 = protectionService.backgroundChannel;
                                if (channel2 != null) {
                                    channel2.invokeMethod("accessibilityChanged", arrayList, null);
                                }
                            }
                            protectionService.pendingAccessibilityServices = null;
                            Map map2 = protectionService.pendingWifiDetails;
                            if (map2 != null) {
                                EncoderConfig channel3 = protectionService.backgroundChannel;
                                if (channel3 != null) {
                                    channel3.invokeMethod("wifiChanged", map2, null);
                                }
                            }
                            protectionService.pendingWifiDetails = null;
                            bridgeResponder.success(null);
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case 410809649:
                        if (str.equals("theftLocate")) {
                            // ResultOrErrorReply in mode 1 gives the single path for both a
                            // location result and an error message.
                            ResultOrErrorReply resultReply = new ResultOrErrorReply(bridgeResponder, 1);
                            if (!AntiTheftManager.hasLocationPermission(protectionService)) {
                                resultReply.onResult(null, "location permission is off");
                                return;
                            }
                            LocationManager systemService2 = (LocationManager) protectionService.getSystemService(LocationManager.class);
                            // Only enabled providers are listed. An empty list means location is
                            // turned off on the phone.
                            List<String> providerNames = systemService2.getProviders(true);
                            providerNames.getClass();
                            if (providerNames.isEmpty()) {
                                resultReply.onResult(null, "location is switched off on the phone");
                                return;
                            }
                            // The request state, the box holding the best fix and the list of
                            // registered listeners are shared by the immediate reply, each
                            // listener and the timeout task.
                            LocationRequestState requestState = new LocationRequestState();
                            GoogleDomainMatcher locationBox = new GoogleDomainMatcher(0);
                            ArrayList item = new ArrayList();
                            Location lastKnownLocation = AntiTheftManager.findBestLastLocation(providerNames, systemService2);
                            // A fix under a minute old and within 25 m is answered at once
                            if (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() < 60000 && lastKnownLocation.getAccuracy() <= 25.0f) {
                                locationBox.value = lastKnownLocation;
                                AntiTheftManager.replyWithLocation(requestState, item, systemService2, locationBox, resultReply, providerNames, null);
                                return;
                            } else {
                                // When no recent precise fix exists, a timeout task is posted on
                                // the main handler for 20 seconds. It receives the same shared
                                // objects as the listeners.
                                AntiTheftManager.mainHandler.postDelayed(new LocationTimeoutTask(requestState, item, systemService2, locationBox, resultReply, providerNames, 0), 20000L);
                                ArrayList item2 = new ArrayList();
                                for (String name : providerNames) {
                                    // Preferred providers are gps, network and, on API 31 and up,
                                    // fused. For example, enabled providers of passive and gps
                                    // give just gps.
                                    if (ObjectUtils.equal(name, "gps") || ObjectUtils.equal(name, "network") || (Build.VERSION.SDK_INT >= 31 && ObjectUtils.equal(name, "fused"))) {
                                        item2.add(name);
                                    }
                                }
                                List<String> allProviders = providerNames;
                                List<String> chosenProviders = item2;
                                // When none of the preferred providers is enabled, every enabled
                                // provider is used. For example, a device with only passive
                                // enabled still asks passive.
                                if (chosenProviders.isEmpty()) {
                                    chosenProviders = allProviders;
                                }
                                for (String name : chosenProviders) {
                                    LocationUpdateListener locationListener = new LocationUpdateListener(requestState, locationBox, item, systemService2, resultReply, allProviders);
                                    try {
                                        // Each provider is asked for updates every 1000 ms with no
                                        // minimum distance, delivered on the main looper. A
                                        // provider that throws is skipped, and its listener is not
                                        // added to the list.
                                        systemService2.requestLocationUpdates(name, 1000L, 0.0f, locationListener, Looper.getMainLooper());
                                        item.add(locationListener);
                                    } catch (Exception e) {
                                    }
                                }
                                // When no listener could be registered, the reply is sent at once
                                // with the permission error, carrying whatever the location box
                                // holds.
                                if (item.isEmpty()) {
                                    AntiTheftManager.replyWithLocation(requestState, item, systemService2, locationBox, resultReply, allProviders, "location permission is off");
                                    return;
                                }
                                return;
                            }
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case 798181366:
                        if (str.equals("familyApps")) {
                            // Lists apps for the family feature through FamilyTask in mode 1.
                            protectionService.executor.execute(new FamilyTask(protectionService, bridgeResponder, 1));
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case 827073849:
                        if (str.equals("familySetRules")) {
                            try {
                                String rules = (String) call.argument("rules");
                                // This behaves like the activity's familySetRules: missing rules
                                // become "{}" and failures reply bad_rules.
                                FamilyControl.setRules(protectionService, rules == null ? "{}" : rules);
                                bridgeResponder.success(Boolean.TRUE);
                                return;
                            } catch (Exception e2) {
                                bridgeResponder.error("bad_rules", e2.getMessage(), null);
                                return;
                            }
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case 1722372693:
                        if (str.equals("theftCapabilities")) {
                            // Unlike the activity version, the service replies with only the
                            // enabled feature list and not the permission booleans.
                            bridgeResponder.success(AntiTheftManager.getEnabledFeatures(protectionService));
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    case 1990684657:
                        if (str.equals("takeTheftEvents")) {
                            AntiTheftManager antiTheftManager6 = AntiTheftManager.INSTANCE;
                            ArrayList list;
                            // Reading and removing the stored events happen inside one block
                            // locked on the manager instance. Other code locking the same instance
                            // cannot add or read events between the two steps.
                            synchronized (antiTheftManager6) {
                                antiTheftManager6.ensureInitialized(protectionService);
                                SharedPreferences prefs = protectionService.getSharedPreferences("anti_theft", 0);
                                JSONArray events;
                                try {
                                    // Stored text that does not parse as JSON is treated as an
                                    // empty array, and the key is still removed below.
                                    events = new JSONArray(prefs.getString("events", "[]"));
                                } catch (Exception e3) {
                                    events = new JSONArray();
                                }
                                // Events are removed before the reply is sent, so each stored
                                // event is handed out at most once.
                                prefs.edit().remove("events").apply();
                                IntRange indices = RangeFactory.until(0, events.length());
                                list = new ArrayList(CollectionCopier.sizeOrDefault(indices));
                                Iterator it2 = indices.iterator();
                                while (((IntIterator) it2).hasMore) {
                                    JSONObject event = events.getJSONObject(((IntIterator) it2).nextInt());
                                    // Missing type or detail fields become empty strings through
                                    // optString, so every map has both keys.
                                    String type = event.optString("type");
                                    JsonField typeField = new JsonField("type", type);
                                    String detail = event.optString("detail");
                                    JsonField detailField = new JsonField("detail", detail);
                                    list.add(JsonMapFactory.mapOf(typeField, detailField));
                                }
                            }
                            bridgeResponder.success(list);
                            return;
                        }
                        bridgeResponder.notImplemented();
                        return;
                    default:
                        bridgeResponder.notImplemented();
                        return;
                }
        }
    }

    @Override
    public void onMessageReply(Object obj) {
        // A null reply, or one without a boolean "handled", counts as not handled.
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                // getBoolean throws when the key is missing or not boolean. That case is logged,
                // and handled stays false.
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((KeyEventHandler) ((ShieldChannelHandler) this.target).target).handled(handled);
    }

    public UploadResult upload(EncoderConfig request) throws IOException {
        // The upload settings supply the read timeout and the data encoder. The request supplies
        // the URL, the optional API key and the body.
        UploadConfig config = (UploadConfig) this.target;
        URL m = (URL) request.url;
        String tag = TransportLogger.getTag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", m));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) m.openConnection();
        // The connect timeout is fixed at 30000 ms.
        httpURLConnection.setConnectTimeout(30000);
        // The read timeout comes from config.readTimeoutMs, while the connect timeout is fixed at 30 seconds.
        httpURLConnection.setReadTimeout(config.readTimeoutMs);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed by the connection itself. Status codes 301, 302 and 307 are
        // instead returned to the caller along with the Location address.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        // The body is sent as gzip-compressed JSON, and a gzip response is accepted.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The API key header is added only when the request carries a key.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();

            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);

                try {
                    JsonDataEncoder encoderBuilder = (JsonDataEncoder) config.dataEncoder;
                    BatchedLogRequest body = (BatchedLogRequest) request.body;
                    JsonEncoders encoding = (JsonEncoders) encoderBuilder.encoders;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    // The JSON writer uses the encoder tables from the data encoder and writes
                    // through the buffered writer into the gzip stream.
                    JsonValueObjectEncoderContext jsonWriter = new JsonValueObjectEncoderContext(bufferedWriter, encoding.objectEncoders, encoding.valueEncoders, encoding.fallbackEncoder, encoding.ignoreNullValues);
                    jsonWriter.write(body);
                    jsonWriter.flush();
                    // Both the JSON context and its underlying writer are flushed, so all buffered
                    // text reaches the gzip stream before it is closed.
                    jsonWriter.writer.flush();
                } catch (Throwable th) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                // The gzip stream is closed before the connection's output stream, so its trailer
                // is written into the request body.
                gZIPOutputStream.close();
            } catch (Throwable th7) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th8) {
                        th7.addSuppressed(th8);
                    }
                }
                throw th7;
            }

            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            TransportLogger.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new UploadResult(500, null, 0L);
        } catch (JsonEncodingException | IOException e2) {
            TransportLogger.e("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
            return new UploadResult(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        Integer numValueOf = responseCode;
        String statusTag = TransportLogger.getTag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", numValueOf));
        }
        TransportLogger.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        TransportLogger.d("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // For a redirect, the Location header is parsed into a URL for the caller to retry. A
        // missing header would make the URL constructor throw.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new UploadResult(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Any status other than 200 that is not a redirect returns just the code, with no body
        // read and a wait of 0.
        if (responseCode != 200) {
            return new UploadResult(responseCode, null, 0L);
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        UploadResult result;

        try {
            // The response is decompressed only when its Content-Encoding header says gzip.
            // Otherwise the raw stream is read.
            InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;

            try {
                // The only value taken from the parsed response is nextRequestWaitMillis, which
                // becomes the wait time in the result.
                long j = LogResponse.fromJson(new BufferedReader(new InputStreamReader(gZIPInputStream))).nextRequestWaitMillis;
                result = new UploadResult(responseCode, null, j);
            } catch (Throwable th3) {
                if (gZIPInputStream != null) {
                    try {
                        gZIPInputStream.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                }
                throw th3;
            }
            if (gZIPInputStream != null) {
                gZIPInputStream.close();
            }
        } catch (Throwable th5) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th6) {
                    th5.addSuppressed(th6);
                }
            }
            throw th5;
        }
        if (inputStream != null) {
            inputStream.close();
        }
        return result;
    }

    public void onQueryPurchases(BillingResult billingResult, List list) {
        // Target is the PurchaseCallback in mode 1 created for playOwnedTokens.
        PurchaseCallback rNIapCallback = (PurchaseCallback) this.target;
        billingResult.getClass();
        list.getClass();
        // Any non-zero billing response code yields an empty token list together with an error
        // message, rather than a partial list.
        if (billingResult.responseCode != 0) {
            rNIapCallback.onResult(EmptyList.INSTANCE, "Google Play could not list purchases");
            return;
        }
        ArrayList purchases = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Purchase purchase = (Purchase) next;
            // Purchases whose purchaseState is 4 are left out. A purchase with no purchaseState
            // field counts as 1 and is kept.
            if (purchase.json.optInt("purchaseState", 1) != 4) {
                purchases.add(next);
            }
        }
        ArrayList converted = new ArrayList(CollectionCopier.sizeOrDefault(purchases));
        int size = purchases.size();
        for (int i = 0; i < size; i++) {
            // Only the purchase tokens are returned, in the same order as the purchases that
            // remained after filtering.
            converted.add(((Purchase) purchases.get(i)).getPurchaseToken());
        }
        rNIapCallback.onResult(converted, null);
    }
}
