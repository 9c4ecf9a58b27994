/*
 * Lists the log entries from the reports database and exposes a static Log method that other
 * classes, such as SyncIniciate, use to add one entry with a timestamp. onCreate opens the
 * database, queries all rows ordered by time, writes each row to Logcat, and binds the same cursor
 * to the list. The cursor and database stay open until onDestroy. The menu action empties the
 * table through DbHelp.onUpgrade, and onRestart rebuilds the screen so entries written elsewhere
 * appear.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CursorAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportsActivity extends android.app.ListActivity {

    private final String TAG = "ReportsActivity";
    private SQLiteDatabase db = null;
    private Cursor mCursor = null;
    /**
     * A CursorAdapter needs a column named _id, which BaseColumns._ID supplies; the order here
     * must match the view ids in the adapter.
     */
    private String[] columns = { BaseColumns._ID, "tag", "log", "time" };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DbHelp(this).getWritableDatabase();
        // Ordering by time is a text sort. It matches chronological order because every entry uses
        // the same fixed-width yyyy-MM-dd'T'HH:mm:ss.SSS layout.
        mCursor = db.query("reports", columns, null, null, null, null, "time");


        mCursor.moveToFirst();
        // This pass leaves the cursor after the last row; the adapter repositions it on its own,
        // so no rewind is needed.
        while (!mCursor.isAfterLast()) {
            String id = mCursor.getString(0);
            String tag = mCursor.getString(1);
            String log = mCursor.getString(2);
            String time = mCursor.getString(3);
            Log.i(TAG, id + tag + log + time);
            mCursor.moveToNext();
        }

        // The fourth to seventh arguments pair up by position: _id→textViewId, tag→textViewTag,
        // log→textViewInfo, time→textViewTime.
        CursorAdapter mCursorAdapter = new SimpleCursorAdapter(getApplicationContext(),
                R.layout.row2,
                mCursor,
                columns,
                new int[]{R.id.textViewId, R.id.textViewTag, R.id.textViewInfo, R.id.textViewTime}, 0);
        setListAdapter(mCursorAdapter);

        registerForContextMenu(getListView());
    }



    public static void Log(Context context, String tag, String log){
        saveToDatabase(context, tag, log);
    }

    private static void saveToDatabase(Context context, String tag, String log){
        // Each call opens and closes its own handle, so it works from any context without sharing
        // the activity's db field.
        SQLiteDatabase db = new DbHelp(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The Z is quoted, so it is written as literal text; the time itself comes from the
        // device's default time zone.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); //kompatoblene s DateTime v SQLite
        Date date = new Date();
        cv.put("tag", tag);
        cv.put("log", log);
        cv.put("time", df.format(date));
        // The nullColumnHack "time" is never needed here, because all three columns are always
        // set.
        db.insert("reports", "time", cv);
        db.close();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) { //Vytvori menu, ak je definovane.
        MenuInflater inflater = getMenuInflater();  //Zobrazi odkazy na menu v liste akcii, ak existuju.
        inflater.inflate(R.menu.reports_menu, menu);  //Zapne sa tlacidlovim zapnutim.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Vyhodnoti stlacene tlacidlo.
        switch (item.getItemId()) {
            case R.id.delReports:
                //vymaze zaznamy by sa mi zaznam nepridal
                DbHelp dbhelp = new DbHelp(this);
                // db stays open for the list's cursor until onDestroy, so a fresh handle is used
                SQLiteDatabase reportsDb = dbhelp.getWritableDatabase();
                // Dropping and recreating the table removes every entry, but DbHelp.onCreate
                // inserts its sample row again.
                dbhelp.onUpgrade(reportsDb,1,2);
                reportsDb.close();
                // Rebuilding the activity runs onCreate again, so the list shows the emptied
                // table.
                recreate();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database that it reads from.
        mCursor.close();
        db.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen rebuilds it, so entries logged while it was hidden appear in
        // the list.
        recreate();
        Toast.makeText(this,"Refreshing list",Toast.LENGTH_SHORT).show();
    }
}
