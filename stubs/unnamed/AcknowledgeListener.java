package unnamed;

// Stand-in for small library callbacks, one class by kind:
// kind 4: Play Billing's acknowledge-purchase response listener (a failed acknowledgement is logged);
// kind 7: the data-transport event store's query that loads the transport contexts with stored events.
// The static fail/failFormat stand in for the libraries' precondition failures.

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AcknowledgeListener {
    public final int kind;

    public AcknowledgeListener(int kind) {
        this.kind = kind;
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failFormat(String value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    /** Kind 4: the acknowledgement's outcome. The purchase already counts, so a failure is only logged. */
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.responseCode != 0) {
            Log.w("BillingClient", "Acknowledging the purchase failed (" + result.responseCode + "): " + result.debugMessage);
        }
    }

    /** Kind 7: runs against the event store's database; gives a List of TransportContext. */
    public Object apply(SQLiteDatabase db) {
        if (kind != 7) {
            throw new UnsupportedOperationException("AcknowledgeListener kind " + kind + " is no store query");
        }
        List<TransportContext> contexts = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT backend_name, priority, extras FROM transport_contexts", new String[0])) {
            while (cursor.moveToNext()) {
                String extras = cursor.isNull(2) ? null : cursor.getString(2);
                contexts.add(new TransportContext(cursor.getString(0),
                        extras == null ? null : Base64.decode(extras, Base64.DEFAULT),
                        PriorityMapping.fromValue(cursor.getInt(1))));
            }
        }
        return contexts;
    }
}
