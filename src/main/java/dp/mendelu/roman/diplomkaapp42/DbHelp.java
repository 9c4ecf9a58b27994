/*
 * Opens a second SQLite database, named by Constants.DATABASE_NAME_REPORTS, that holds log entries
 * in one table, reports. On creation it inserts one sample row so the report list has something to
 * show on first open. ReportsActivity reads and writes this table, and it also resets it through
 * onUpgrade.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DbHelp extends SQLiteOpenHelper {

    private static final String TAG = "DbHelp";

    public DbHelp(Context context) {
        super(context, Constants.DATABASE_NAME_REPORTS, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "Creating database db2 table reports");
        db.execSQL("CREATE TABLE reports ( _id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, log TEXT, time TEXT);");
        //aby zobrazilo v Listu, musi byt nejaky zaznam
        ContentValues cv = new ContentValues();
        cv.put("tag", TAG);
        cv.put("log", "Sync example");
        cv.put("time","2015-12-21T23:14:48.265Z");
        // The nullColumnHack argument only matters when no values are set; here three columns are
        // always filled.
        db.insert("reports", "tag", cv);
        Log.i(TAG, "reports created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading database, which will destroy all old data");
        // Because onCreate runs after the drop, clearing the table through this method always
        // brings the sample row back.
        db.execSQL("DROP TABLE IF EXISTS reports");
        onCreate(db);
    }

}
