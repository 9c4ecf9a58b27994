/*
 * Opens the SQLite database named by Constants.DATABASE_NAME at schema version 1 and defines its
 * only table, geometry, which holds local copies of cloud documents with optional coordinates.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final  String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        // Version 1 is fixed here, so Android runs onUpgrade only if this number is raised; other
        // classes also call onUpgrade directly.
        super(context, Constants.DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Creating database db table geometry");
        db.execSQL("CREATE TABLE geometry ( _id INTEGER PRIMARY KEY AUTOINCREMENT, updated_at TEXT, created_at TEXT, doc_id TEXT, " +
                "json TEXT, latitude REAL, longitude REAL);");
        Log.i(TAG, "db created");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading database, which will destroy all old data");
        // Dropping before onCreate leaves an empty table with the same schema, which SyncCloud
        // relies on to replace all rows.
        db.execSQL("DROP TABLE IF EXISTS geometry");
        onCreate(db);
    }

}
