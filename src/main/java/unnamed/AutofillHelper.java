package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillResponse;
import android.service.autofill.SaveInfo;
import android.view.autofill.AutofillId;
import android.widget.RemoteViews;

/**
 * Framework calls kept apart from their callers: the protection service's notification channels and receiver registration, and the
 * autofill dataset, response and save-info builders of ShieldAutofillService and
 * AutofillRequestHandler.
 */
public final class AutofillHelper {
    private AutofillHelper() {
    }

    // ---- notification channels (ProtectionService, API 26+) ----

    /** Marks the start of one channel's setup; creating a channel needs nothing beforehand. */
    public static void beginChannel() {
    }

    public static void configureBaseChannel(NotificationChannel channel) {
        channel.setDescription("Shown while real-time protection runs");
        channel.setShowBadge(false);
    }

    public static NotificationChannel warningChannel() {
        return new NotificationChannel("threat_alerts", "Threat alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel silentChannel() {
        return new NotificationChannel("anti_theft", "Anti-theft", NotificationManager.IMPORTANCE_HIGH);
    }

    // ---- receivers (API 33+ needs the exported flag) ----

    /** PACKAGE_ADDED is sent by the system; exported, as the screen receiver is. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /** SIM_STATE_CHANGED is sent by the phone process; exported, as the screen receiver is. */
    public static void registerReceiverCompatSim(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    // ---- autofill (ShieldAutofillService, AutofillRequestHandler) ----

    /** Marks the start of a fill response; the builders below need no setup. */
    public static void startFillFlow() {
    }

    /** Marks the start of the save info; nothing to set up. */
    public static void startSaveFlow() {
    }

    /** Marks the start of the fill result; nothing to set up. */
    public static void prepare() {
    }

    /** A dataset shown in the fill list as the given view. */
    public static Dataset.Builder newDatasetBuilder(RemoteViews presentation) {
        return new Dataset.Builder(presentation);
    }

    /** The same for the dataset AutofillActivity returns with the chosen values. */
    public static Dataset.Builder createBuilder(RemoteViews presentation) {
        return newDatasetBuilder(presentation);
    }

    /**
     * Lists a field in a dataset that needs authentication: no value yet, the authentication
     * intent supplies it.
     */
    public static void addTargetField(Dataset.Builder builder, AutofillId id) {
        builder.setValue(id, null);
    }

    public static FillResponse.Builder newFillResponseBuilder() {
        return new FillResponse.Builder();
    }

    public static SaveInfo.Builder newSaveInfoBuilder(int type, AutofillId[] requiredIds) {
        return new SaveInfo.Builder(type, requiredIds);
    }

    public static void addOptionalIds(SaveInfo.Builder builder, AutofillId[] ids) {
        builder.setOptionalIds(ids);
    }

    /**
     * Asks for the save when the login fields disappear, not only when the activity finishes:
     * many apps move on from a login screen without finishing it.
     */
    public static void finishSaveInfo(SaveInfo.Builder builder) {
        builder.setFlags(SaveInfo.FLAG_SAVE_ON_ALL_VIEWS_INVISIBLE);
    }

    public static void setSaveInfo(FillResponse.Builder builder, SaveInfo saveInfo) {
        builder.setSaveInfo(saveInfo);
    }

    /** Nothing to offer: the framework shows no fill list. */
    public static void replyEmpty(FillCallback callback) {
        callback.onSuccess(null);
    }
}
