/*
 * Builds a dark PIN pad in code and refreshes it each time show is called for a package. show sets
 * the package, mode and reason and resets the entered digits. It then fills the icon, title and
 * prompt, the fingerprint key, the dot row and the lockout state. parentMode decides both where
 * texts come from and which PIN store supplies the PIN length and the lockout time. While a
 * lockout is active, refreshLockout disables every key and posts lockoutTick to the main thread
 * one second later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A dark PIN entry screen shown when a locked app opens. The keys are disabled while a lockout is active.
 */
public final class PinPadView {
    public static final int BACKGROUND_COLOR = Color.rgb(15, 23, 42); // near-black
    public static final int KEY_COLOR = Color.rgb(30, 41, 59);
    public static final int HINT_COLOR = Color.rgb(148, 163, 184);
    public static final int ERROR_COLOR = Color.rgb(248, 113, 113);

    public final Context context;
    public final ConfigSource callback;
    public final LinearLayout rootLayout;

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView dotsView;
    /**
     * Holds every key view, digits, fingerprint and delete alike, so refreshLockout can enable or
     * disable the whole pad at once.
     */
    public final ArrayList<View> keyViews = new ArrayList<>();
    public TextView fingerprintKey;

    /**
     * Digits typed so far; show clears it, and updateDots draws one filled dot per character.
     */
    public final StringBuilder entered = new StringBuilder();
    public String packageName;
    public boolean parentMode;
    public String reason;

    /**
     * Bound to the main looper, so lockoutTick runs on the UI thread that owns these views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HideTask lockoutTick;

    public PinPadView(Context context, ConfigSource callback) {
        this.context = context;
        this.callback = callback;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(BACKGROUND_COLOR);
        root.setPadding(dpToPx(24f), dpToPx(64f), dpToPx(24f), dpToPx(32f));
        // A clickable root consumes touches on empty areas of the screen.
        root.setClickable(true);

        iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dpToPx(64f), dpToPx(64f));
        root.addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, dpToPx(16f), 0, dpToPx(4f));
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(HINT_COLOR);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);

        dotsView = new TextView(context);
        dotsView.setTextColor(Color.WHITE);
        dotsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        dotsView.setLetterSpacing(0.4f);
        dotsView.setGravity(Gravity.CENTER);
        dotsView.setPadding(0, dpToPx(20f), 0, dpToPx(20f));
        root.addView(dotsView);

        // Four rows of three keys; the bottom row puts the fingerprint and delete keys on either
        // side of 0.
        List pad = CollectionSets.of(new List[]{
                CollectionSets.of(new String[]{"1", "2", "3"}),
                CollectionSets.of(new String[]{"4", "5", "6"}),
                CollectionSets.of(new String[]{"7", "8", "9"}),
                CollectionSets.of(new String[]{"finger", "0", "delete"})});

        for (List row : (List<List>) pad) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setGravity(Gravity.CENTER);
            for (String key : (List<String>) row) {
                TextView keyView = new TextView(context);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(Color.WHITE);
                // Single digits get 28sp and the two word keys 22sp; for example "7" gives 28, and
                // "delete" (six characters) gives 22.
                float keyTextSize = key.length() == 1 && Character.isDigit(key.charAt(0)) ? 28f : 22f;
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyTextSize);
                keyView.setClickable(true);
                keyView.setFocusable(true);

                if (key.equals("finger")) {
                    keyView.setText("\uD83D\uDC46"); // finger icon
                    keyView.setContentDescription(text("useFingerprint", "Use fingerprint"));
                    // INVISIBLE rather than GONE keeps the key's slot, so 0 stays centred when
                    // fingerprint is off.
                    keyView.setVisibility(AppLockUtils.isFingerprintEnabled(context) ? View.VISIBLE : View.INVISIBLE);
                    keyView.setOnClickListener(new KeyClickListener(this, 0));
                    fingerprintKey = keyView;
                } else if (key.equals("delete")) {
                    keyView.setText("\u232B"); // backspace icon
                    keyView.setContentDescription(text("delete", "Delete"));
                    keyView.setOnClickListener(new KeyClickListener(this, 1));
                } else {
                    keyView.setText(key);
                    // Only digit keys get the round filled background.
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(KEY_COLOR);
                    keyView.setBackground(circle);
                    keyView.setOnClickListener(new DigitClickListener(this, key));
                }

                keyViews.add(keyView);
                LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(dpToPx(76f), dpToPx(76f));
                keyParams.setMargins(dpToPx(10f), dpToPx(6f), dpToPx(10f), dpToPx(6f));
                rowLayout.addView(keyView, keyParams);
            }
            root.addView(rowLayout);
        }

        rootLayout = root;
        // Created last, once the views exist; refreshLockout removes and re-posts it.
        lockoutTick = new HideTask(6, this);
    }

    /**
     * Converts density-independent pixels to pixels, truncating toward zero; at density 2.0, 24dp
     * gives 48px.
     */
    public final int dpToPx(float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Fields are set first because text() and getPinStore() read parentMode.
     */
    public final void show(String packageName, boolean parentMode, String reason) {
        this.packageName = packageName;
        this.parentMode = parentMode;
        this.reason = reason;
        // Clears digits left from the previous show, so the dots start empty.
        this.entered.setLength(0);

        PackageManager packageManager = context.getPackageManager();
        String appLabel;
        // If the package cannot be looked up, this app's own icon and the raw package name are
        // shown instead.
        try {
            PackageItemInfo info = packageManager.getApplicationInfo(packageName, 0);
            iconView.setImageDrawable(info.loadIcon(packageManager));
            appLabel = info.loadLabel(packageManager).toString();
        } catch (Exception e) {
            iconView.setImageDrawable(context.getApplicationInfo().loadIcon(packageManager));
            appLabel = packageName;
        }

        String titleText;
        // In parent mode the reason picks the title key, and a null or unknown reason falls back
        // to the blocked title; for example "limit" gives "Time's up for {app} today" with the app
        // label filled in.
        if (parentMode) {
            String titleKey;
            String fallback;
            if (reason != null) {
                switch (reason) {
                    case "bedtime":
                        titleKey = "bedtime";
                        fallback = "It's bedtime";
                        break;
                    case "limit":
                        titleKey = "limit";
                        fallback = "Time's up for {app} today";
                        break;
                    case "daily":
                        titleKey = "daily";
                        fallback = "Screen time is up for today";
                        break;
                    default:
                        titleKey = "blocked";
                        fallback = "{app} is blocked";
                        break;
                }
            } else {
                titleKey = "blocked";
                fallback = "{app} is blocked";
            }
            titleText = Templates.fill(text(titleKey, fallback),
                    "{app}", appLabel);
        } else {
            titleText = Templates.fill(text("title", "{app} is locked"),
                    "{app}", appLabel);
        }
        titleView.setText(titleText);

        // The prompt is reset to the hint colour here; refreshLockout may replace it with the
        // countdown right after.
        messageView.setText(buildPromptMessage());
        messageView.setTextColor(HINT_COLOR);
        updateFingerprintVisibility(true);
        updateDots();
        // Runs last, so an active lockout overrides the prompt just set and disables the keys.
        refreshLockout();
    }

    public final String buildPromptMessage() {
        if (parentMode) {
            String messageKey = "askParent";
            // grantMinutes is read from the family rules on each call, so the prompt reflects the
            // current rules whenever it is rebuilt.
            return Templates.fill(text(messageKey, "A parent can enter their PIN for {minutes} more minutes."),
                    "{minutes}", String.valueOf(FamilyControl.getRules(context).grantMinutes));
        }
        return text("enterPin", "Enter your App lock PIN");
    }

    /**
     * Parent mode reads the family PIN store, otherwise the app lock store; updateDots and
     * refreshLockout both depend on this choice.
     */
    public final PreferenceKey getPinStore() {
        return parentMode ? FamilyControl.PIN_PREFS : AppLockUtils.appLockPrefs;
    }

    /**
     * The fingerprint key shows only when enabled is true, parent mode is off and fingerprint is
     * turned on in settings.
     */
    public final void updateFingerprintVisibility(boolean enabled) {
        View keyView = fingerprintKey;
        // The constructor always sets fingerprintKey from the bottom row, so after construction
        // this check passes.
        if (keyView == null) {
            ObjectUtils.fail("fingerKey");
            throw null;
        }
        keyView.setVisibility(enabled && !parentMode && AppLockUtils.isFingerprintEnabled(context)
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    public final void updateDots() {
        PreferenceKey pinStore = getPinStore();
        SharedPreferences prefs = context.getSharedPreferences(pinStore.name, Context.MODE_PRIVATE);
        // The stored PIN length sets the number of dots, but never fewer than the digits typed.
        // With length 4 and two typed, it shows two filled and two empty dots. With no stored
        // length, it shows only filled dots.
        int max = prefs.getInt("length", 0);
        int needed = entered.length();
        if (max < needed) {
            max = needed;
        }
        dotsView.setText(Templates.repeat("\u25CF", entered.length())
                + Templates.repeat("\u25CB", max - entered.length())); // filled + empty circles
    }

    public final boolean refreshLockout() {
        PreferenceKey pinStore = getPinStore();
        // Any positive remaining time counts as locked; zero or less re-enables the keys.
        long remaining = pinStore.remainingSeconds(context);
        boolean locked = remaining > 0L;

        for (View keyView : keyViews) {
            keyView.setEnabled(!locked);
        }
        // The pending tick is always removed first, so repeated calls never leave more than one
        // tick posted.
        handler.removeCallbacks(lockoutTick);

        if (locked) {
            messageView.setText(Templates.fill(
                    text("wait", "Too many wrong tries. Try again in {seconds} seconds."),
                    "{seconds}", String.valueOf(remaining)));
            messageView.setTextColor(ERROR_COLOR);
            handler.postDelayed(lockoutTick, 1000L);
        } else if (messageView.getCurrentTextColor() == ERROR_COLOR) {
            CharSequence shown = messageView.getText();
            Pattern digit = Pattern.compile("\\d");
            if (digit.matcher(shown).find()) {
                messageView.setText(buildPromptMessage());
                messageView.setTextColor(HINT_COLOR);
            }
        }
        return locked;
    }

    /**
     * Parent mode delegates to FamilyControl; otherwise a stored text_<key> preference overrides
     * the fallback, so "title" is read from text_title.
     */
    public final String text(String key, String fallback) {
        if (parentMode) {
            return FamilyControl.getText(context, key, fallback);
        }
        SharedPreferences prefs = AppLockUtils.getPrefs(context);
        String stored = prefs.getString("text_" + key, null);
        return stored != null ? stored : fallback;
    }
}
