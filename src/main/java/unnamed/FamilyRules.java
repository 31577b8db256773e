package unnamed;

import com.norvovel.antivirus.FamilyFilterService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The family rules, read from the rules JSON. The keys are the field names: enabled (boolean),
 * allowed (array of domains), blockedDomains (object: domain to category), safeSearch (object: host
 * to safe target host), upstreams (array of DNS server addresses), blockedPackages (array of
 * package names), bedtime (array [startMinute, endMinute] of the day), appLimits (object: package
 * to minutes a day), dailyLimit (minutes a day), grantMinutes (minutes a parent's PIN opens an app
 * for). A missing key (or null) gives what an empty object gives: off, nothing allowed or blocked,
 * the built-in DNS servers, no bedtime, no limits, 15 grant minutes. Domains match in lower case,
 * with a domain also covering its subdomains.
 */
public final class FamilyRules {
    /** Google search hosts; with safe search on they all go to Google's safe-search address. */
    public static final GoogleDomainMatcher GOOGLE_DOMAINS = new GoogleDomainMatcher(1);
    public static final int DEFAULT_GRANT_MINUTES = 15;

    public final boolean enabled;
    /** Enabled with at least one rule that blocks or redirects something. */
    public final boolean active;
    public final Set<String> allowed;
    public final Map<String, String> blockedDomains;
    public final Map<String, String> safeSearch;
    public final List<String> upstreams;
    public final Set<String> blockedPackages;
    /** (start minute, end minute) of the day as Integers, or null. */
    public final JsonField bedtime;
    public final Map<String, Integer> appLimits;
    public final Integer dailyLimit;
    public final int grantMinutes;

    public FamilyRules(JSONObject json) {
        enabled = json.optBoolean("enabled", false);
        allowed = Collections.unmodifiableSet(domains(json.optJSONArray("allowed")));
        blockedDomains = Collections.unmodifiableMap(domainMap(json.optJSONObject("blockedDomains"), "custom"));
        safeSearch = Collections.unmodifiableMap(domainMap(json.optJSONObject("safeSearch"), null));
        List<String> servers = strings(json.optJSONArray("upstreams"));
        upstreams = Collections.unmodifiableList(servers.isEmpty()
                ? new ArrayList<>(FamilyFilterService.dnsServers) : servers);
        blockedPackages = Collections.unmodifiableSet(new HashSet<>(strings(json.optJSONArray("blockedPackages"))));
        JSONArray bed = json.optJSONArray("bedtime");
        bedtime = bed != null && bed.length() == 2 && isNumber(bed.opt(0)) && isNumber(bed.opt(1))
                ? new JsonField(((Number) bed.opt(0)).intValue(), ((Number) bed.opt(1)).intValue())
                : null;
        Map<String, Integer> limits = new HashMap<>();
        JSONObject limitsJson = json.optJSONObject("appLimits");
        if (limitsJson != null) {
            for (Iterator<String> it = limitsJson.keys(); it.hasNext(); ) {
                String pkg = it.next();
                Object minutes = limitsJson.opt(pkg);
                if (isNumber(minutes)) {
                    limits.put(pkg, ((Number) minutes).intValue());
                }
            }
        }
        appLimits = Collections.unmodifiableMap(limits);
        Object daily = json.opt("dailyLimit");
        dailyLimit = isNumber(daily) ? Integer.valueOf(((Number) daily).intValue()) : null;
        Object grant = json.opt("grantMinutes");
        grantMinutes = isNumber(grant) ? ((Number) grant).intValue() : DEFAULT_GRANT_MINUTES;
        active = enabled && (!blockedDomains.isEmpty() || !safeSearch.isEmpty() || !blockedPackages.isEmpty()
                || bedtime != null || !appLimits.isEmpty() || dailyLimit != null);
    }

    private static boolean isNumber(Object value) {
        return value instanceof Number;
    }

    private static List<String> strings(JSONArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof String && !((String) item).trim().isEmpty()) {
                    out.add(((String) item).trim());
                }
            }
        }
        return out;
    }

    private static String domain(String name) {
        String d = name.trim().toLowerCase(Locale.ROOT);
        while (d.endsWith(".")) {
            d = d.substring(0, d.length() - 1);
        }
        return d;
    }

    private static Set<String> domains(JSONArray array) {
        Set<String> out = new HashSet<>();
        for (String name : strings(array)) {
            out.add(domain(name));
        }
        return out;
    }

    /** Domain keys in lower case; a value that is not a text gives fallback (entry left out if null). */
    private static Map<String, String> domainMap(JSONObject object, String fallback) {
        Map<String, String> out = new HashMap<>();
        if (object != null) {
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = object.opt(key);
                String text = value instanceof String && !((String) value).isEmpty() ? (String) value : fallback;
                if (text != null && !domain(key).isEmpty()) {
                    out.put(domain(key), text);
                }
            }
        }
        return out;
    }
}
