/*
 * Decides whether an app should be blocked, and why, from JSON rules kept in shared preferences,
 * and keeps per-day block statistics for a dashboard. getBlockReason combines the rules cached by
 * getRules, a time-cached set of always-allowed packages, today's usage built by getUsageToday
 * from UsageStatsManager events, and expiring grants written by grantAccess. recordEvent buffers
 * block counts and recent records in static in-memory collections, and flushStats periodically
 * merges them into the family_stats preferences. getDashboard flushes first, then assembles a map
 * of rule, permission, filter and usage state. setRules stores new rules and starts or stops
 * protection and the filter service to match.
 */
package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.VpnService;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;

import com.norvovel.antivirus.FamilyFilterService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parental controls: rules, bedtime, blocklist, per-app and daily limits, block statistics. */
public final class FamilyControl {

    /**
     * Raw JSON that rules was last parsed from; getRules reparses only when the stored string
     * differs from it.
     */
    public static volatile String lastRulesJson;
    /**
     * Pair of (build time in ms, Set of package names) that isAllowedPackage reuses for 60
     * seconds.
     */
    public static volatile JsonField cachedAllowedPackages;
    /**
     * Pair of (compute time in ms, UsageTotals) that getUsageToday reuses for about 15 seconds
     * unless forced.
     */
    public static volatile JsonField cachedUsageTotals;
    /**
     * Time of the last flushStats call; because it starts at 0, the first recordEvent flushes at
     * once.
     */
    public static long lastFlushTime;
    public static final FamilyControl INSTANCE = new FamilyControl();
    public static final PreferenceKey PIN_PREFS = new PreferenceKey("family_pin", 0, "example_family_pin");
    public static volatile FamilyRules rules = new FamilyRules(new JSONObject());
    /**
     * In-memory per-category counts since the last flush, changed inside the synchronized
     * recordEvent and flushStats.
     */
    public static final HashMap sessionCounts = new HashMap<>();
    /**
     * JSONObject records (site, category, at) waiting for flushStats to append them to the stored
     * recent list.
     */
    public static final ArrayList pendingRecords = new ArrayList<>();

    /**
     * Returns the first matching reason in the order blocked, bedtime, limit, daily. It returns
     * null when rules are off, when the package is always allowed, or when nothing applies. A
     * per-package grant lifts only the blocklist and the per-app limit; the all-apps grant lifts
     * only bedtime and the daily limit.
     */
    public static String getBlockReason(ContextWrapper cw, String pkg) {
        long now = System.currentTimeMillis();
        FamilyRules rules = getRules(cw);
        if (rules.enabled && !isAllowedPackage(cw, pkg)) {
            SharedPreferences grants = cw.getSharedPreferences("family_grants", 0);
            // "*" holds a grant that lifts bedtime and the daily limit for all apps
            boolean allAppsGranted = grants.getLong("*", 0L) > now;
            boolean granted = grants.getLong(pkg, 0L) > now;
            if (rules.blockedPackages.contains(pkg)) {
                if (!granted) {
                    return "blocked";
                }
            } else {
                // Settings stays reachable during bedtime and past the daily limit, but the
                // blocklist and a per-app limit still apply to it.
                boolean isSettings = pkg.equals("com.android.settings");
                if (!isSettings) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(now);
                    int minutesSinceMidnight = cal.get(Calendar.HOUR_OF_DAY) * 60
                            + cal.get(Calendar.MINUTE);
                    JsonField bedtime = rules.bedtime;
                    if (bedtime != null) {
                        int startMinute = ((Number) bedtime.first).intValue();
                        int endMinute = ((Number) bedtime.second).intValue();
                        // Equal start and end mean there is no bedtime window. A window that
                        // crosses midnight, such as start 1320 and end 420, matches at 1410
                        // because 1410 >= 1320 and at 419 because 419 < 420, but not at 420.
                        if (startMinute != endMinute
                                && (startMinute < endMinute
                                        ? startMinute <= minutesSinceMidnight && minutesSinceMidnight < endMinute
                                        : minutesSinceMidnight >= startMinute || minutesSinceMidnight < endMinute)
                                && !allAppsGranted) {
                            return "bedtime";
                        }
                    }
                }
                Number limitObj = (Integer) rules.appLimits.get(pkg);
                if (limitObj != null) {
                    int limitMinutes = limitObj.intValue();
                    if (!granted) {
                        Long used = (Long) getUsageToday(cw, false).byPackage.get(pkg);
                        // Usage is in ms and the limit in minutes: with a 30-minute limit,
                        // 1,800,000 ms or more used today blocks the app. A package with no
                        // recorded usage counts as 0.
                        if ((used != null ? used.longValue() : 0L) >= limitMinutes * 60_000L) {
                            return "limit";
                        }
                    }
                }
                Number dailyObj = rules.dailyLimit;
                if (dailyObj != null) {
                    int dailyMinutes = dailyObj.intValue();
                    // Compares the summed usage of every package that is not always allowed
                    // against the limit.
                    if (!isSettings && !allAppsGranted && getUsageToday(cw, false).total >= dailyMinutes * 60_000L) {
                        return "daily";
                    }
                }
            }
        }
        return null;
    }

    /**
     * Closes pkg's open session by removing its resume time and adding end minus start to its
     * total. Nothing is added if no session is open or if end is not after start. For example,
     * resume 1000 and end 4000 add 3000 ms to any earlier total.
     */
    public static final void accumulateUsage(HashMap resumeMap, HashMap totals, String pkg, long end) {
        Long resumeTs = (Long) resumeMap.remove(pkg);
        if (resumeTs != null) {
            long start = resumeTs;
            if (end > start) {
                Long existing = (Long) totals.get(pkg);
                totals.put(pkg, end - start + (existing != null ? existing.longValue() : 0L));
            }
        }
    }

    public static String formatDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Zero-padded local date, used as the day key for stored statistics so that a change of
        // day can be detected.
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    /**
     * Packages that are never blocked and never counted toward usage: this app, a fixed list of
     * system and phone packages, the default dialer and SMS apps, and each package with an
     * activity answering the HOME intent. The set is rebuilt at most once every 60 seconds and
     * shared through cachedAllowedPackages.
     */
    public static boolean isAllowedPackage(Context context, String pkg) {
        long now = System.currentTimeMillis();
        JsonField cached = FamilyControl.cachedAllowedPackages;
        Set allowed;
        if (cached != null && now - ((Number) cached.first).longValue() < 60_000L) {
            allowed = (Set) cached.second;
        } else {
            HashSet result = new HashSet<>();
            result.add(context.getPackageName());
            result.addAll(CollectionSets.of(new String[]{
                    "com.android.systemui",
                    "com.android.phone",
                    "com.android.server.telecom",
                    "com.android.emergency",
                    "com.google.android.dialer",
                    "com.android.dialer"
            }));
            // A failure to read the default dialer is ignored so that the rest of the set is still
            // built.
            try {
                TelecomManager telecom = context.getSystemService(TelecomManager.class);
                if (telecom != null) {
                    String dialer = telecom.getDefaultDialerPackage();
                    if (dialer != null) {
                        result.add(dialer);
                    }
                }
            } catch (Exception ignored) {
            }
            String smsPkg = Telephony.Sms.getDefaultSmsPackage(context);
            if (smsPkg != null) {
                result.add(smsPkg);
            }
            Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                ActivityInfo activityInfo = info.activityInfo;
                if (activityInfo != null) {
                    String actPkg = activityInfo.packageName;
                    if (actPkg != null) {
                        result.add(actPkg);
                    }
                }
            }
            // Stored together with its build time so that calls within the next 60 seconds reuse
            // it.
            FamilyControl.cachedAllowedPackages = new JsonField(now, result);
            allowed = result;
        }
        return allowed.contains(pkg);
    }

    /**
     * Writes an expiry time into family_grants. Bedtime and daily grants go under the all-apps
     * key, and any other reason grants only pkg. With grantMinutes 15, the grant lasts 900,000 ms
     * from now.
     */
    public static void grantAccess(Context context, String pkg, String reason) {
        int grantMinutes = getRules(context).grantMinutes;
        String key = reason.equals("bedtime") || reason.equals("daily")
                ? "*"
                : pkg;
        context.getSharedPreferences("family_grants", 0)
                .edit()
                .putLong(key, grantMinutes * 60_000L + System.currentTimeMillis())
                .apply();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("family", 0);
    }

    /**
     * Parses the stored rules only when the raw string has changed since the last parse. A missing
     * value is treated as an empty object, and invalid JSON yields rules built from an empty
     * object instead of an error.
     */
    public static FamilyRules getRules(Context context) {
        String json = getPrefs(context).getString("rules", null);
        if (json == null) json = "{}";
        if (!json.equals(FamilyControl.lastRulesJson)) {
            FamilyRules parsed;
            try {
                parsed = new FamilyRules(new JSONObject(json));
            } catch (Exception ignored) {
                parsed = new FamilyRules(new JSONObject());
            }
            FamilyControl.rules = parsed;
            FamilyControl.lastRulesJson = json;
        }
        return FamilyControl.rules;
    }

    /**
     * Parsing first makes invalid JSON throw JSONException before anything is stored. Enabling
     * turns protection on and starts the filter through ensureFilterRunning. Disabling stops a
     * running filter and drops every outstanding grant.
     */
    public static void setRules(Context context, String json) throws JSONException {
        new JSONObject(json); // validate
        getPrefs(context).edit().putString("rules", json).apply();
        // Reads back through getRules, so the newly stored string is parsed and cached here.
        if (getRules(context).enabled) {
            ProtectionControl.setEnabled(context, true);
            try {
                ProtectionControl.start(context);
            } catch (Exception ignored) {
            }
            ensureFilterRunning(context);
        } else {
            if (FamilyFilterService.running) {
                try {
                    context.startService(new Intent(context, FamilyFilterService.class)
                            .setAction("com.norvovel.antivirus.STOP_FILTER"));
                } catch (Exception ignored) {
                }
            }
            context.getSharedPreferences("family_grants", 0).edit().clear().apply();
        }
    }

    public static void ensureFilterRunning(Context context) {
        // a null prepare() result means VPN permission is already granted
        if (getRules(context).enabled && VpnService.prepare(context) == null) {
            try {
                context.startService(new Intent(context, FamilyFilterService.class));
            } catch (Exception ignored) {
            }
        }
    }

    public static String getText(Context context, String key, String defaultText) {
        // Custom texts are stored under the key prefixed with text_; a missing entry falls back to
        // defaultText.
        String stored = getPrefs(context).getString("text_".concat(key), null);
        if (stored == null) {
            return defaultText;
        }
        return stored;
    }

    /**
     * Sums foreground time per package from local midnight to now using usage events, leaving out
     * always-allowed packages. A result younger than 15 seconds is reused unless force is set; a
     * negative age, such as after a clock change, triggers a fresh query. A missing service or a
     * failed query gives an empty result, which is cached too.
     */
    public static UsageTotals getUsageToday(Context context, boolean force) {
        long now = System.currentTimeMillis();
        JsonField cached = FamilyControl.cachedUsageTotals;
        long totalMillis = 0L;
        if (cached != null) {
            long cachedAt = ((Number) cached.first).longValue();
            UsageTotals cachedTotals = (UsageTotals) cached.second;
            if (!force) {
                long age = now - cachedAt;
                if (0L <= age && age < 15001L) {
                    return cachedTotals;
                }
            }
        }

        EmptyMap emptyMap = EmptyMap.EMPTY;
        UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
        UsageTotals result;
        query:
        {
            if (usageStatsManager == null) {
                result = new UsageTotals(emptyMap, 0L);
                break query;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(now);
            // Truncating to local midnight limits the event query to today.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long midnight = cal.getTimeInMillis();

            HashMap totals = new HashMap<>();
            HashMap resumeMap = new HashMap<>();

            UsageEvents events;
            try {
                events = usageStatsManager.queryEvents(midnight, now);
            } catch (Exception ignored) {
                result = new UsageTotals(emptyMap, 0L);
                break query;
            }
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                String pkg = event.getPackageName();
                if (pkg == null) continue;
                switch (event.getEventType()) {
                    case 1:
                        // ACTIVITY_RESUMED: close every other open session
                        for (Object running : IterableUtil.snapshot(resumeMap.keySet())) {
                            String runningPkg = (String) running;
                            if (!runningPkg.equals(pkg)) {
                                accumulateUsage(resumeMap, totals, runningPkg, event.getTimeStamp());
                            }
                        }
                        // putIfAbsent keeps the earlier start when the same package is resumed
                        // again without a pause, so its session is not shortened.
                        resumeMap.putIfAbsent(pkg, event.getTimeStamp());
                        break;
                    case 2:
                        // ACTIVITY_PAUSED
                        accumulateUsage(resumeMap, totals, pkg, event.getTimeStamp());
                        break;
                    case 16:
                    case 26:
                        // SCREEN_NON_INTERACTIVE or DEVICE_SHUTDOWN: close all open sessions
                        for (Object running : IterableUtil.snapshot(resumeMap.keySet())) {
                            accumulateUsage(resumeMap, totals, (String) running, event.getTimeStamp());
                        }
                        break;
                    default:
                        break;
                }
            }

            // Close sessions still open at 'now'
            for (Object running : IterableUtil.snapshot(resumeMap.keySet())) {
                accumulateUsage(resumeMap, totals, (String) running, now);
            }

            // Leave out always-allowed packages
            LinkedHashMap filtered = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) totals.entrySet()) {
                if (!isAllowedPackage(context, (String) entry.getKey())) {
                    filtered.put(entry.getKey(), entry.getValue());
                }
            }
            for (Object value : filtered.values()) {
                totalMillis += ((Number) value).longValue();
            }
            result = new UsageTotals(filtered, totalMillis);
        }
        // Stored with its compute time to serve the 15-second reuse window.
        FamilyControl.cachedUsageTotals = new JsonField(now, result);
        return result;
    }

    /**
     * Counts one event for category and, except for bypass, queues a record with the site, the
     * category and the current time. Stats are written to preferences only when more than 30
     * seconds have passed since the last flush, so recent events may be held only in memory.
     */
    public final synchronized void recordEvent(Context context, String category, String site) {
        try {
            Integer count = (Integer) sessionCounts.get(category);
            int newCount;
            if (count != null) {
                newCount = count;
            } else {
                newCount = 0;
            }
            newCount++;
            sessionCounts.put(category, newCount);
            if (!category.equals("bypass")) {
                pendingRecords.add(new JSONObject()
                        .put("site", StringSplitter.truncate(site, 253))
                        .put("category", category)
                        .put("at", System.currentTimeMillis()));
            }
            if (System.currentTimeMillis() - lastFlushTime > 30_000L) {
                flushStats(context);
            }
        } catch (Throwable t) {
            // Checked exceptions from JSONObject.put are rethrown unchanged through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    public final synchronized void flushStats(Context context) {
        try {
            // Set before the empty check, so a flush with nothing to write still restarts the
            // 30-second interval.
            lastFlushTime = System.currentTimeMillis();
            if (sessionCounts.isEmpty() && pendingRecords.isEmpty()) {
                return;
            }
            SharedPreferences sp = context.getSharedPreferences("family_stats", 0);
            String today = formatDate(System.currentTimeMillis());
            JSONObject counts;
            try {
                String val = sp.getString("counts", "{}");
                counts = new JSONObject(val != null ? val : "{}");
            } catch (Exception unused) {
                counts = new JSONObject();
            }
            if (!ObjectUtils.equal(sp.getString("day", null), today)) {
                // a new day starts with empty counters
                Iterator it = IterableUtil.snapshot(IteratorUtil.asIterable(counts.keys())).iterator();
                while (it.hasNext()) {
                    counts.remove((String) it.next());
                }
            }
            for (Map.Entry e : (Set<Map.Entry>) sessionCounts.entrySet()) {
                String category = (String) e.getKey();
                int amount = ((Number) e.getValue()).intValue();
                // Adds to any count already stored for today; for example, 3 stored and 2 new give
                // 5.
                counts.put(category, counts.optInt(category, 0) + amount);
            }
            JSONArray arr;
            try {
                String val = sp.getString("recent", "[]");
                arr = new JSONArray(val != null ? val : "[]");
            } catch (Exception unused) {
                arr = new JSONArray();
            }
            for (Object pending : pendingRecords) {
                arr.put((JSONObject) pending);
            }
            // keep only the 50 most recent records
            JSONArray trimmed = new JSONArray();
            // With 48 stored and 5 pending records, arr holds 53 entries, so copying starts at
            // index 3.
            for (int i = Math.max(0, arr.length() - 50); i < arr.length(); i++) {
                trimmed.put(arr.get(i));
            }
            sp.edit()
                    .putString("day", today)
                    .putString("counts", counts.toString())
                    .putString("recent", trimmed.toString())
                    .apply();
            // The buffers are cleared only after the write is queued, so an exception earlier
            // leaves them for the next flush.
            sessionCounts.clear();
            pendingRecords.clear();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Flushes buffered stats, then builds a map of 15 entries: the rules, PIN presence, permission
     * and filter state, private DNS settings, another always-on VPN, today's screen time, top
     * apps, today's block counts and recent block records.
     */
    public final Map getDashboard(Context context) {
        Object countsMap = EmptyMap.EMPTY;
        flushStats(context);
        SharedPreferences sp = context.getSharedPreferences("family_stats", 0);
        String today = formatDate(System.currentTimeMillis());
        // Counts saved on an earlier day are not shown, and blockedToday stays an empty map.
        if (ObjectUtils.equal(sp.getString("day", null), today)) {
            try {
                String val = sp.getString("counts", "{}");
                JSONObject counts = new JSONObject(val != null ? val : "{}");
                Map map = new LinkedHashMap<>();
                for (Iterator it = IteratorUtil.asIterable(counts.keys()).iterator(); it.hasNext();) {
                    Object key = it.next();
                    map.put(key, counts.optInt((String) key));
                }
                countsMap = map;
            } catch (Exception ignored) {
            }
        }
        Object recentBlocked;
        try {
            String val = sp.getString("recent", "[]");
            JSONArray arr = new JSONArray(val != null ? val : "[]");
            IntRange range = RangeFactory.until(0, arr.length());
            ArrayList records = new ArrayList<>(CollectionCopier.sizeOrDefault(range));
            recentBlocked = records;
            Iterator it = range.iterator();
            while (((IntIterator) it).hasMore) {
                JSONObject jo = arr.getJSONObject(((IntIterator) it).nextInt());
                JsonField[] jsonFieldArr = new JsonField[3];
                jsonFieldArr[0] = new JsonField("site", jo.optString("site"));
                jsonFieldArr[1] = new JsonField("category", jo.optString("category"));
                jsonFieldArr[2] = new JsonField("at", jo.optLong("at"));
                records.add(JsonMapFactory.mapOf(jsonFieldArr));
            }
        } catch (Exception unused) {
            // An unreadable recent list is reported as an empty list.
            recentBlocked = EmptyList.INSTANCE;
        }

        UsageTotals ut;
        // Without usage access, screenMinutes and apps are null rather than zero.
        if (AppLockUtils.hasUsageStatsAccess(context)) {
            // Forced, so the dashboard shows usage as of now instead of a total up to 15 seconds
            // old.
            ut = getUsageToday(context, true);
        } else {
            ut = null;
        }
        PackageManager pm = context.getPackageManager();
        ArrayList apps;
        if (ut != null) {
            Iterable top = IterableUtil.limit(30,
                    IterableUtil.sortedWith(ut.byPackage.entrySet(), new ComparatorFactory(2)));
            apps = new ArrayList<>(CollectionCopier.sizeOrDefault(top));
            for (Map.Entry e2 : (Iterable<Map.Entry>) top) {
                String packageName = (String) e2.getKey();
                long usage = ((Number) e2.getValue()).longValue();
                String label;
                try {
                    label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
                } catch (Exception unused) {
                    // If a package's label cannot be loaded, its package name is used as the
                    // label.
                    label = packageName;
                }
                JsonField[] jsonFieldArr2 = new JsonField[3];
                jsonFieldArr2[0] = new JsonField("packageName", packageName);
                jsonFieldArr2[1] = new JsonField("label", label);
                // Whole minutes, rounded down: 150,000 ms becomes 2.
                jsonFieldArr2[2] = new JsonField("minutes", (int) (usage / 60_000L));
                apps.add(JsonMapFactory.mapOf(jsonFieldArr2));
            }
        } else {
            apps = null;
        }

        ContentResolver resolver = context.getContentResolver();
        JsonField[] pairs = new JsonField[15];
        pairs[0] = new JsonField("rules", getPrefs(context).getString("rules", null));
        pairs[1] = new JsonField("hasPin", context.getSharedPreferences(PIN_PREFS.name, 0).contains("hash"));
        pairs[2] = new JsonField("usageAccess", AppLockUtils.hasUsageStatsAccess(context));
        pairs[3] = new JsonField("overlay", Settings.canDrawOverlays(context));
        String manuf = Build.MANUFACTURER;
        pairs[4] = new JsonField("xiaomi", manuf == null ? false : manuf.equalsIgnoreCase("Xiaomi"));
        pairs[5] = new JsonField("filterAllowed", VpnService.prepare(context) == null);
        pairs[6] = new JsonField("filterRunning", FamilyFilterService.running);
        pairs[7] = new JsonField("filterInterrupted", getPrefs(context).getLong("filter_interrupted", 0L));
        String privateDns = Settings.Global.getString(resolver, "private_dns_mode");
        pairs[8] = new JsonField("privateDns", privateDns == null ? "" : privateDns);
        String privateDnsHost = Settings.Global.getString(resolver, "private_dns_specifier");
        pairs[9] = new JsonField("privateDnsHost", privateDnsHost != null ? privateDnsHost : "");
        String otherVpn;
        try {
            otherVpn = Settings.Secure.getString(context.getContentResolver(), "always_on_vpn_app");
            // Reported only when another app is the always-on VPN; an unset or empty value, or
            // this app's own package, gives null.
            if (otherVpn == null || otherVpn.length() == 0 || otherVpn.equals(context.getPackageName())) {
                otherVpn = null;
            }
        } catch (Exception unused) {
            otherVpn = null;
        }
        pairs[10] = new JsonField("otherVpnAlwaysOn", otherVpn);
        pairs[11] = new JsonField("screenMinutes", ut != null ? Integer.valueOf((int) (ut.total / 60_000L)) : null);
        pairs[12] = new JsonField("apps", apps);
        pairs[13] = new JsonField("blockedToday", countsMap);
        pairs[14] = new JsonField("recentBlocked", recentBlocked);
        return JsonMapFactory.mapOf(pairs);
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
