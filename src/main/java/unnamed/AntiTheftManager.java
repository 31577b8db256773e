/*
 * Backs the device's anti-theft actions: it reports which remote features the current permissions
 * and device-admin state allow, rings the device at full volume, answers location requests, and
 * records SIM changes as events. Ringing state sits in static fields shared by startRinging,
 * stopRinging and a stop task posted on the main thread. startRinging always calls stopRinging
 * first, so only one ring is tracked at a time. checkSimChange and logEvent synchronize on the
 * single INSTANCE and share the "anti_theft" preferences, which keep a fingerprint of subscription
 * IDs under "sim" and a capped JSON list under "events".
 */
package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norvovel.antivirus.TheftAdminReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AntiTheftManager {

    public static final AntiTheftManager INSTANCE = new AntiTheftManager();

    /**
     * Main-thread handler that holds the delayed stop task, so stopRinging can cancel it with
     * removeCallbacks.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Player of the current ring, or null; stopRinging treats a non-null value as a running ring
     * and only then calls stopListener.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Stream 4 volume from before ringing; null means there is nothing to restore.
     */
    public static Integer savedVolume;
    public static StopListener stopListener;
    /**
     * One shared instance, so removeCallbacks in stopRinging matches the task posted in
     * startRinging.
     */
    public static final StopRunnable stopRunnable = new StopRunnable(1);

    public static boolean isAdminActive(Context ctx) {
        // Throws NullPointerException at once on a null context.
        ctx.getClass();
        DevicePolicyManager dpm = ctx.getSystemService(DevicePolicyManager.class);
        return dpm.isAdminActive(new ComponentName(ctx, TheftAdminReceiver.class));
    }

    /**
     * Builds a list of feature names: "ring" is added unconditionally, and each other name only
     * when its permission or admin check passes. Example: an active admin with location granted,
     * but not background location, on API 29 or later gives "ring" and "lock", plus "pinAlert" and
     * "simAlert" if those checks pass.
     */
    public static FeatureList getEnabledFeatures(Context ctx) {
        FeatureList features = new FeatureList(10);
        features.add("ring");
        if (isAdminActive(ctx)) features.add("lock");
        // "locate" needs fine or coarse location and also background location; below API 29 the
        // background part counts as granted.
        if (hasLocationPermission(ctx) && hasBackgroundLocation(ctx)) features.add("locate");
        if (hasAdminPolicy(ctx)) features.add("pinAlert");
        if (hasPhoneStatePermission(ctx)) features.add("simAlert");
        // Marks the list read-only once it is filled.
        features.checkIsMutable();
        features.isReadOnly = true;
        return features.length > 0 ? features : FeatureList.EMPTY;
    }

    public static boolean hasBackgroundLocation(Context ctx) {
        if (Build.VERSION.SDK_INT < 29) return true;
        return ctx.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
    }

    public static boolean hasLocationPermission(Context ctx) {
        ctx.getClass();
        boolean fine   = ctx.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0;
        boolean coarse = ctx.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
        return fine || coarse;
    }

    public static boolean hasPhoneStatePermission(Context ctx) {
        return ctx.checkSelfPermission("android.permission.READ_PHONE_STATE") == 0;
    }

    /**
     * Completes a location request once, because the finished flag makes any later call return at
     * once. It removes every listener from lm, ignoring removal errors. It then replies with the
     * fix held in bestSince.value or, failing that, the newest last-known fix from providers. With
     * no fix, cb gets null and failReason, or "no location available" when failReason is null.
     */
    public static final void replyWithLocation(
            LocationRequestState state, ArrayList listeners, LocationManager lm,
            GoogleDomainMatcher bestSince, ResultOrErrorReply cb, List providers,
            String failReason
    ) {
        if (state.finished) return;
        state.finished = true;

        for (Iterator itv = listeners.iterator(); itv.hasNext(); ) {
            Object element = itv.next();
            // A null listener throws NullPointerException here, before the cast.
            element.getClass();
            LocationListener ll = (LocationListener) element;
            try {
                lm.removeUpdates(ll);
            } catch (Exception e) {}
        }

        Location fix = (Location) bestSince.value;
        if (fix == null) fix = findBestLastLocation(providers, lm);

        if (fix == null) {
            String msg = failReason != null ? failReason : "no location available";
            cb.onResult(null, msg);
            return;
        }

        // Age of the fix in milliseconds, clamped to zero when the fix time is ahead of the system
        // clock.
        long age = System.currentTimeMillis() - fix.getTime();
        if (age < 0) age = 0;

        JsonField[] fields = new JsonField[4];
        fields[0] = new JsonField("lat", fix.getLatitude());
        fields[1] = new JsonField("lng", fix.getLongitude());
        fields[2] = new JsonField("accuracy", (double) fix.getAccuracy());
        // Integer division truncates: a fix 5,500 ms old reports ageSeconds 5.
        fields[3] = new JsonField("ageSeconds", age / 1000);
        cb.onResult(JsonMapFactory.mapOf(fields), null);
    }

    /**
     * Asks lm for each provider's last known fix, skips nulls, and returns the fix with the
     * greatest time. It returns null when no fix is found or a SecurityException is thrown. The
     * strict comparison keeps the earlier provider on equal times; for example, gps at time 100
     * and network at 250 gives the network fix.
     */
    public static final Location findBestLastLocation(List providers, LocationManager lm) {
        try {
            ArrayList locs = new ArrayList();
            Iterator itv = providers.iterator();
            while (itv.hasNext()) {
                Location loc = lm.getLastKnownLocation((String) itv.next());
                if (loc != null) locs.add(loc);
            }
            Iterator itc = locs.iterator();
            Object result = null;
            if (itc.hasNext()) {
                Object best = itc.next();
                if (itc.hasNext()) {
                    long maxT = ((Location) best).getTime();
                    do {
                        Object candidate = itc.next();
                        long t = ((Location) candidate).getTime();
                        if (maxT < t) {
                            maxT = t;
                            best = candidate;
                        }
                    } while (itc.hasNext());
                }
                result = best;
            }
            return (Location) result;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean startRinging(Context ctx, ActionRunner onStopped) {
        // Stops any ring that is already running before a new one starts, restoring its saved volume
        // so that the volume saved below is the user's own.
        stopRinging(ctx);
        AudioManager am = ctx.getSystemService(AudioManager.class);
        MediaPlayer player = null;
        try {
            // The volume is saved before it is raised, so stopRinging can put the user's level
            // back, including after a failure further down.
            int vol = am.getStreamVolume(4);
            AntiTheftManager.savedVolume = vol;

            int maxVol = am.getStreamMaxVolume(4);
            // Flag 0 changes the volume without showing any volume UI.
            am.setStreamVolume(4, maxVol, 0);

            Uri uri = RingtoneManager.getDefaultUri(4);
            // Falls back to the default URI of type 1 when none is set for type 4.
            if (uri == null) uri = RingtoneManager.getDefaultUri(1);

            player = new MediaPlayer();
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(4)
                    .setContentType(4)
                    .build();
            player.setAudioAttributes(attrs);
            player.setDataSource(ctx, uri);
            // Looping keeps the sound going until stopRinging or the delayed stop task ends it.
            player.setLooping(true);
            player.prepare();
            player.start();

            // Shared state is set only after playback has started, and the stop task is then
            // posted for 120000 ms, two minutes later.
            AntiTheftManager.mediaPlayer = player;
            AntiTheftManager.stopListener = onStopped;
            mainHandler.postDelayed(AntiTheftManager.stopRunnable, 120000L);

            Log.i("SafeKeep", "Anti-theft: ringing");
            return true;
        } catch (Exception e) {
            Log.w("SafeKeep", "Anti-theft: could not ring: " + e.getClass().getSimpleName());
            if (player != null) player.release();
            stopRinging(ctx);
            return false;
        }
    }

    /**
     * Repeat calls are harmless: a second call finds mediaPlayer and savedVolume already null and
     * only removes callbacks.
     */
    public static void stopRinging(Context ctx) {
        // Cancels the pending stop first, so it cannot fire later against a newer ring.
        mainHandler.removeCallbacks(AntiTheftManager.stopRunnable);
        MediaPlayer player = AntiTheftManager.mediaPlayer;
        AntiTheftManager.mediaPlayer = null;
        if (player != null) {
            // Errors from stop are ignored, so release still runs.
            try { player.stop(); } catch (Exception e) {}
        }
        if (player != null) player.release();

        Integer oldVol = AntiTheftManager.savedVolume;
        AntiTheftManager.savedVolume = null;
        // savedVolume is cleared even when ctx is null, so that volume is then not restored by any
        // later call.
        if (oldVol != null && ctx != null) {
            try {
                AudioManager am = ctx.getSystemService(AudioManager.class);
                am.setStreamVolume(4, oldVol, 0);
            } catch (Exception e) {}
        }

        // The listener fires only when a player was running, and it is cleared afterwards, so each
        // ring notifies it at most once.
        if (player != null) {
            StopListener cb = AntiTheftManager.stopListener;
            if (cb != null) cb.onStopped();
            AntiTheftManager.stopListener = null;
        }
    }

    /**
     * True only when the admin is active and the system reports policy 1 as granted to it; a
     * SecurityException counts as false.
     */
    public static boolean hasAdminPolicy(Context ctx) {
        try {
            if (!isAdminActive(ctx)) return false;
            DevicePolicyManager dpm = ctx.getSystemService(DevicePolicyManager.class);
            ComponentName admin = new ComponentName(ctx, TheftAdminReceiver.class);
            return dpm.hasGrantedPolicy(admin, 1);
        } catch (SecurityException e) {
            return false;
        }
    }
    
    public final synchronized void checkSimChange(Context ctx) {
        if (!hasPhoneStatePermission(ctx)) return;
        TelephonyManager tm = ctx.getSystemService(TelephonyManager.class);
        if (tm == null) return;
        // Slot count comes from getActiveModemCount on API 30 and later and from getPhoneCount
        // before that; at least one slot is always checked.
        int slots = Build.VERSION.SDK_INT >= 30 ? tm.getActiveModemCount() : tm.getPhoneCount();
        if (slots < 1) slots = 1;

        IntRange range = RangeFactory.until(0, slots);
        ArrayList simStates = new ArrayList<>(CollectionCopier.sizeOrDefault(range));
        Iterator slotIterator = range.iterator();
        while (((IntIterator) slotIterator).hasMore) {
            simStates.add(Integer.valueOf(tm.getSimState(((IntIterator) slotIterator).nextInt())));
        }

        // Only continue once every slot is either ready (5) or absent (1)
        for (Object state : simStates) {
            int s = ((Number) state).intValue();
            if (s != 5 && s != 1) {
                return;
            }
        }

        List infos;
        try {
            SubscriptionManager sm = ctx.getSystemService(SubscriptionManager.class);
            // A null list is treated as no subscriptions; a SecurityException ends the check
            // without storing anything.
            infos = sm.getActiveSubscriptionInfoList();
            if (infos == null) {
                infos = EmptyList.INSTANCE;
            }
        } catch (SecurityException e) {
            return;
        }

        boolean anyReady = false;
        for (Object state : simStates) {
            if (((Number) state).intValue() == 5) {
                anyReady = true;
                break;
            }
        }

        // A ready SIM with no listed subscription is taken as not yet settled, so nothing is
        // stored for now.
        if (anyReady && infos.isEmpty()) {
            return;
        }

        ArrayList ids = new ArrayList<>(CollectionCopier.sizeOrDefault(infos));
        Iterator infoIterator = infos.iterator();
        while (infoIterator.hasNext()) {
            ids.add(Integer.valueOf(((SubscriptionInfo) infoIterator.next()).getSubscriptionId()));
        }

        // The fingerprint is the sorted IDs joined by commas, so order does not matter: IDs 3 and
        // 1 give "1,3".
        String fingerprint = IterableUtil.joinToString(IterableUtil.sorted(ids), ",", null, null, null, 62);
        SharedPreferences prefs = ctx.getSharedPreferences("anti_theft", 0);
        String prev = prefs.getString("sim", null);
        if (ObjectUtils.equal(prev, fingerprint)) {
            return;
        }

        prefs.edit().putString("sim", fingerprint).apply();
        // The first fingerprint is only stored as a baseline, and no event is logged.
        if (prev == null) {
            return;
        }

        // Empty pieces are dropped, so they never count as known IDs.
        Iterable parts = StringSplitter.split(prev, new String[]{","});
        ArrayList knownIds = new ArrayList<>();
        for (Object part : parts) {
            if (((String) part).length() > 0) {
                knownIds.add(part);
            }
        }
        Set known = IterableUtil.toSet(knownIds);

        ArrayList added = new ArrayList<>();
        Iterator addedIterator = infos.iterator();
        while (addedIterator.hasNext()) {
            Object info = addedIterator.next();
            // IDs are compared as strings because the stored fingerprint was split into strings.
            if (!known.contains(String.valueOf(((SubscriptionInfo) info).getSubscriptionId()))) {
                added.add(info);
            }
        }

        // Example: stored "1,3" with only ID 1 now gives no added SIM and a non-empty list, so "a
        // SIM card was removed" is logged. Stored "1" with IDs 1 and 4 now logs "new SIM: " with
        // the entry for ID 4.
        this.logEvent(ctx, "simChanged", !added.isEmpty() ? "new SIM: " + IterableUtil.joinToString(added, ", ", null, null, new SeparatorFunction(0), 30) : (infos.isEmpty() ? "SIM card removed" : "a SIM card was removed"));
    }
    
    /** Before events are handed out: a SIM swap not yet noticed is logged among them. */
    public final synchronized void ensureInitialized(Context ctx) { checkSimChange(ctx); }

    /**
     * Appends a type/detail object to the "events" JSON array in preferences. Unreadable stored
     * JSON starts a fresh array, which then replaces the stored value. Once 20 events are stored,
     * new ones are dropped, so the list keeps the first 20. Synchronizing on the instance keeps
     * concurrent calls from interleaving their read-modify-write.
     */
    public final synchronized void logEvent(Context ctx, String type, String detail) {
        SharedPreferences prefs = ctx.getSharedPreferences("anti_theft", 0);
        JSONArray events;
        try {
            events = new JSONArray(prefs.getString("events", "[]"));
        } catch (Exception e) {
            events = new JSONArray();
        }

        if (events.length() >= 20) {
            return;
        }

        JSONObject event;
        try {
            event = new JSONObject().put("type", type).put("detail", detail);
        } catch (JSONException e) {
            // Rethrown unchecked, so logEvent need not declare JSONException.
            throw sneakyThrow(e);
        }
        events.put(event);
        prefs.edit().putString("events", events.toString()).apply();
        Log.i("SafeKeep", "Anti-theft: noticed " + type);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original exception escape unchanged; the RuntimeException
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
