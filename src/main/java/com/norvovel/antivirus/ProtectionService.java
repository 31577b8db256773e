/*
 * Keeps the app running in the background as a foreground service with an ongoing notification.
 * onCreate creates the notification channels first, because startForeground posts on one of them.
 * It then starts a headless Flutter engine whose channel handler is attached before
 * "backgroundMain" runs. Next it registers package-added and SIM-state receivers, an
 * accessibility-settings observer, a screen on/off receiver with preference listeners, and a Wi-Fi
 * network callback. Each registration is kept in a field that onDestroy undoes and clears.
 * onStartCommand turns action strings into channel calls, and the static running flag tells other
 * code whether the service is live.
 */
package com.norvovel.antivirus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AntiTheftManager;
import unnamed.ApiDefinition;
import unnamed.AppLockUtils;
import unnamed.AutofillHelper;
import unnamed.CollectionSets;
import unnamed.DartEntrypoint;
import unnamed.DispatchRunnable;
import unnamed.EmptyList;
import unnamed.EncoderConfig;
import unnamed.Engine;
import unnamed.EngineConfig;
import unnamed.EngineInfo;
import unnamed.EngineLoader;
import unnamed.EventReceiver;
import unnamed.FamilyControl;
import unnamed.HideTask;
import unnamed.NetworkChangeCallback;
import unnamed.NetworkMonitor;
import unnamed.NotificationDelegateHelper;
import unnamed.NotificationFactory;
import unnamed.NotificationHelper;
import unnamed.ObjectUtils;
import unnamed.PrefsChangeListener;
import unnamed.ScreenMonitor;
import unnamed.ServiceAction;
import unnamed.SettingsObserver;
import unnamed.ShieldChannelHandler;
import unnamed.ThreatReceiver;
import unnamed.WakeLocks;

/**
 * Started foreground service that runs a headless Flutter engine on "norvovel/background". It
 * also owns receivers, observers and callbacks that onDestroy undoes one by one.
 */
public final class ProtectionService extends Service {
    /**
     * Volatile so other threads see the change. It turns true only after onCreate has finished
     * every registration and turns false as the first step of onDestroy.
     */
    public static volatile boolean running;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ArrayList pendingInstalledApps = new ArrayList<>();
    public int nextAlertId = 100;
    /**
     * onStartCommand forwards "reload" and "checkTheft" to Dart only while this is true, so such
     * intents arriving earlier are dropped rather than queued.
     */
    public boolean ready;
    public Engine backend;
    public EncoderConfig backgroundChannel;
    public EventReceiver packageReceiver;
    public EventReceiver simReceiver;
    public SettingsObserver accessibilityObserver;
    public ScreenMonitor screenHelper;
    public NetworkMonitor networkMonitor;
    public Map pendingWifiDetails;
    public ArrayList pendingAccessibilityServices;

    /**
     * On API 26 and above the builder comes from NotificationFactory.builderFor with the channel;
     * older releases have no channels, so channelId is ignored there.
     */
    public final Notification.Builder createNotificationBuilder(String channelId) {
        if (Build.VERSION.SDK_INT >= 26) {
            return NotificationFactory.builderFor(this, channelId);
        }
        return new Notification.Builder(this);
    }

    /**
     * Returns EmptyList.INSTANCE when storage access is missing or the Download folder under
     * "/storage/emulated/0" is not a directory. Access means all-files access on API 30 and above,
     * and a granted READ_EXTERNAL_STORAGE (result 0) below that.
     */
    public final List scanDownloads() {
        boolean hasAccess;
        EmptyList emptyList;
        if (Build.VERSION.SDK_INT >= 30) {
            hasAccess = Environment.isExternalStorageManager();
        } else {
            hasAccess = checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
        }
        emptyList = EmptyList.INSTANCE;
        if (!hasAccess) {
            return emptyList;
        }
        File dir = new File("/storage/emulated/0", "Download");
        if (dir.isDirectory()) {
            return CollectionSets.fileNames(dir.getAbsolutePath());
        }
        return emptyList;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        int sdkInt = Build.VERSION.SDK_INT;

        // Each of the three channels is built, configured, then registered with
        // NotificationManager, and AutofillHelper.beginChannel is called before each one.
        if (sdkInt >= 26) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            AutofillHelper.beginChannel();
            NotificationChannel baseChannel = NotificationFactory.baseChannel();
            AutofillHelper.configureBaseChannel(baseChannel);
            notificationManager.createNotificationChannel(baseChannel);
            AutofillHelper.beginChannel();
            NotificationChannel warningChannel = AutofillHelper.warningChannel();
            NotificationFactory.configureWarningChannel(warningChannel);
            notificationManager.createNotificationChannel(warningChannel);
            AutofillHelper.beginChannel();
            NotificationChannel silentChannel = AutofillHelper.silentChannel();
            NotificationFactory.configureSilentChannel(silentChannel);
            notificationManager.createNotificationChannel(silentChannel);
        }

        Notification notification = createNotificationBuilder(
                "protection_status")
                .setContentTitle("NorvoVel is protecting this phone")
                .setContentText("Checking new apps and downloads")
                .setSmallIcon(getApplicationInfo().icon)
                .setContentIntent(PendingIntent.getActivity(this, 0,
                        new Intent(this, MainActivity.class).addFlags(536870912),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build();
        // API 34 and above start the foreground state through NotificationDelegateHelper; older
        // releases call startForeground with notification id 1.
        if (sdkInt >= 34) {
            NotificationDelegateHelper.startForegroundCompat(this, notification);
        } else {
            startForeground(1, notification);
        }

        EngineLoader loader = (EngineLoader) ApiDefinition.instance().loader;
        // The loader is initialized before the Engine is built and before loader.config.entrypoint
        // is read, since both come after this step.
        if (!loader.initialized) {
            loader.startInitialization(getApplicationContext());
        }
        loader.ensureInitialized(getApplicationContext(), null);
        Engine backendEngine = new Engine(getApplicationContext(), null, new EngineConfig(), true, false);
        EngineInfo info = backendEngine.info;
        EncoderConfig channel = new EncoderConfig(info.messenger, "norvovel/background");
        // The handler is set before info.execute runs "backgroundMain", so calls Dart makes during
        // startup already find it.
        channel.setHandler(new ShieldChannelHandler(10, this));
        this.backgroundChannel = channel;
        String entrypoint = (String) loader.config.entrypoint;
        info.execute(new DartEntrypoint(entrypoint, "backgroundMain"), null);
        this.backend = backendEngine;

        EventReceiver packageReceiver = new EventReceiver(this, 0);
        IntentFilter packageFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        // PACKAGE_ADDED broadcasts carry a "package:" data URI, and a filter without that scheme
        // would match none of them.
        packageFilter.addDataScheme("package");
        // API 33 and above register through compat helpers; earlier releases use the two-argument
        // registerReceiver.
        if (sdkInt >= 33) {
            AutofillHelper.registerReceiverCompat(this, packageReceiver, packageFilter);
        } else {
            registerReceiver(packageReceiver, packageFilter);
        }
        this.packageReceiver = packageReceiver;

        // The SIM check runs once at start, before the receiver for later SIM state changes is
        // registered.
        AntiTheftManager.INSTANCE.checkSimChange(this);
        EventReceiver simReceiver = new EventReceiver(this, 1);
        IntentFilter simFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
        if (sdkInt >= 33) {
            AutofillHelper.registerReceiverCompatSim(this, simReceiver, simFilter);
        } else {
            registerReceiver(simReceiver, simFilter);
        }
        this.simReceiver = simReceiver;

        SettingsObserver accessibilityObserver = new SettingsObserver(this, mainHandler, 2);
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("enabled_accessibility_services"), false, accessibilityObserver);
        this.accessibilityObserver = accessibilityObserver;

        // Runs on the single executor thread, after any task submitted before it.
        executor.execute(new DispatchRunnable(10, this));

        ScreenMonitor screenHelper = new ScreenMonitor(this);
        PrefsChangeListener listener = screenHelper.prefsListener;

        ThreatReceiver screenReceiver = new ThreatReceiver(screenHelper);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        if (sdkInt >= 33) {
            NotificationHelper.registerThreatReceiver(this, screenReceiver, screenFilter);
        } else {
            registerReceiver(screenReceiver, screenFilter);
        }
        // Stored on screenHelper so that onDestroy can unregister it through screenHelper.context.
        screenHelper.receiver = screenReceiver;

        // One listener object is registered on both preference files so that onDestroy can remove
        // it from each. SharedPreferences holds listeners weakly, so the listener must stay
        // referenced through screenHelper for as long as it should fire.
        AppLockUtils.getPrefs(this).registerOnSharedPreferenceChangeListener(listener);

        FamilyControl.getPrefs(this).registerOnSharedPreferenceChangeListener(listener);

        HideTask hideTask = screenHelper.hideTask;
        Handler hideHandler = screenHelper.handler;
        // removeCallbacks before post keeps at most one copy of hideTask queued; nothing is posted
        // while screenHelper.active is true.
        if (!screenHelper.active) {
            hideHandler.removeCallbacks(hideTask);
            hideHandler.post(hideTask);
        }
        this.screenHelper = screenHelper;

        FamilyControl.ensureFilterRunning(this);

        // NetworkMonitor's fields are wired by hand: the owning service, the action to run on
        // change, a main-looper handler, and a DispatchRunnable that onDestroy removes from that
        // handler.
        ServiceAction networkAction = new ServiceAction(2, this);
        NetworkMonitor networkMonitor = new NetworkMonitor();
        networkMonitor.service = this;
        networkMonitor.onChange = networkAction;
        Looper mainLooper = Looper.getMainLooper();
        networkMonitor.handler = new Handler(mainLooper);
        networkMonitor.stopRunnable = new DispatchRunnable(12, networkMonitor);

        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        if (connectivityManager != null) {
            NetworkChangeCallback callback = new NetworkChangeCallback(networkMonitor);
            try {
                // The request matches only Wi-Fi transport, so changes on mobile data never reach
                // the callback.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();
                connectivityManager.registerNetworkCallback(request, callback);
                // The callback is stored only after registration succeeds; if registration throws,
                // the field stays null and onDestroy skips the unregister.
                networkMonitor.callback = callback;
            } catch (Exception ignored) {
            }
        }
        this.networkMonitor = networkMonitor;

        // Set last, so a true value means every step above completed.
        running = true;
    }

    @Override
    public final void onDestroy() {
        // Cleared first, so other code sees the service as stopped before teardown begins.
        running = false;

        AntiTheftManager.stopRinging(this);

        // Each registration is undone only if its field is non-null, then the field is cleared, so
        // this stays harmless when onCreate stopped partway or teardown runs twice.
        EventReceiver packageReceiver = this.packageReceiver;
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        this.packageReceiver = null;

        EventReceiver simReceiver = this.simReceiver;
        if (simReceiver != null) {
            unregisterReceiver(simReceiver);
        }
        this.simReceiver = null;

        SettingsObserver accessibilityObserver = this.accessibilityObserver;
        if (accessibilityObserver != null) {
            getContentResolver().unregisterContentObserver(accessibilityObserver);
        }
        this.accessibilityObserver = null;

        ScreenMonitor screenHelper = this.screenHelper;
        if (screenHelper != null) {
            PrefsChangeListener listener = screenHelper.prefsListener;

            Context context = screenHelper.context;
            // Removing hideTask and clearing active stops further posts before the receiver and
            // listeners go away.
            screenHelper.handler.removeCallbacks(screenHelper.hideTask);
            screenHelper.active = false;
            WakeLocks.releaseAll();

            ThreatReceiver threatReceiver = screenHelper.receiver;
            if (threatReceiver != null) {
                context.unregisterReceiver(threatReceiver);
            }
            screenHelper.receiver = null;

            AppLockUtils.getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener);

            FamilyControl.getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener);
        }
        this.screenHelper = null;

        NetworkMonitor networkMonitor = this.networkMonitor;
        if (networkMonitor != null) {
            ((Handler) networkMonitor.handler).removeCallbacks((DispatchRunnable) networkMonitor.stopRunnable);
            NetworkChangeCallback networkCallback = (NetworkChangeCallback) networkMonitor.callback;
            if (networkCallback != null) {
                // The field is cleared before unregistering, and any exception is swallowed,
                // including the IllegalArgumentException that unregisterNetworkCallback throws for
                // a callback it does not know.
                networkMonitor.callback = null;
                try {
                    ConnectivityManager connectivityManager = ((ProtectionService) networkMonitor.service)
                            .getSystemService(ConnectivityManager.class);
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        this.networkMonitor = null;

        EncoderConfig backgroundChannel = this.backgroundChannel;
        if (backgroundChannel != null) {
            // The handler is detached before the engine is destroyed, so no Dart call lands in a
            // half-torn-down service.
            backgroundChannel.setHandler(null);
        }
        Engine backend = this.backend;
        if (backend != null) {
            backend.destroy();
        }
        this.backend = null;

        // shutdown lets tasks already queued finish but rejects new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Under START_STICKY the system may restart the service with a null intent, which every
        // action check treats as no action. The three checks are independent, and only STOP_RING
        // runs regardless of ready.
        if (ObjectUtils.equal(intent != null ? intent.getAction() : null, "com.norvovel.antivirus.RELOAD") && ready) {
            EncoderConfig backgroundChannel = this.backgroundChannel;
            if (backgroundChannel != null) {
                // A null result callback means any reply from Dart is ignored.
                backgroundChannel.invokeMethod("reload", null, null);
            }
        }
        if (ObjectUtils.equal(intent != null ? intent.getAction() : null, "com.norvovel.antivirus.STOP_RING")) {
            AntiTheftManager.stopRinging(this);
        }
        if (ObjectUtils.equal(intent != null ? intent.getAction() : null, "com.norvovel.antivirus.CHECK_THEFT") && ready) {
            EncoderConfig backgroundChannel = this.backgroundChannel;
            if (backgroundChannel != null) {
                backgroundChannel.invokeMethod("checkTheft", null, null);
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
