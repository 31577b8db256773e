package unnamed;

// Stand-in for data transport's SQLite event store. Its schema, in the plainest form the queries need:
//   transport_contexts      one row per backend/priority/extras that has stored events
//   log_event_dropped       counts of dropped events per log source and reason
//   global_log_event_state  one row: when client metrics were last uploaded (stamped at creation)

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class Store extends SQLiteOpenHelper {
    /** The time source: getTime() is the current time in milliseconds. */
    public interface Clock {
        long getTime();
    }

    public final Clock clock;

    public Store(Context context, String databaseName, Clock clock) {
        super(context, databaseName, null, 1);
        this.clock = clock;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL,"
                + " priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        ContentValues state = new ContentValues();
        state.put("last_metrics_upload_ms", clock.getTime());
        db.insert("global_log_event_state", null, state);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The store's database, opened for writing. */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** Runs the query in one transaction and gives its result. */
    public Object inTransaction(AcknowledgeListener query) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = query.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
