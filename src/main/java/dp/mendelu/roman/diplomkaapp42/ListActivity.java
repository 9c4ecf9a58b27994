/*
 * Lists every row of the geometry table ordered by _id, binding each column to a view of the row
 * layout, and opens DetailJSONActivity for the tapped row. The database handle and cursor are
 * created in onCreate and kept while the list is shown, because the adapter reads from the cursor;
 * onDestroy closes them. onRestart recreates the activity so the table is queried again after
 * returning.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class ListActivity extends android.app.ListActivity{

    private final String TAG = "ListActivity";
    private SQLiteDatabase db = null;
    private Cursor mCursor = null;
    /**
     * Order matters: each name's index matches the getString indexes below and the view id at the
     * same index given to the adapter, and _ID must be present because CursorAdapter needs an _id
     * column.
     */
    private String[] columns = { BaseColumns._ID, "updated_at", "created_at", "doc_id", "json", "latitude", "longitude" };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = new DatabaseHelper(this).getWritableDatabase();
        mCursor = db.query("geometry", columns, null, null, null, null, BaseColumns._ID);

        mCursor.moveToFirst();
        // Logs each row and leaves the cursor past the last row; the adapter moves the cursor
        // itself when binding, so no reset is needed.
        while (!mCursor.isAfterLast()) {
            String id = mCursor.getString(0);
            String updated_at = mCursor.getString(1);
            String created_at = mCursor.getString(2);
            String doc_id = mCursor.getString(3);
            String json = mCursor.getString(4);
            String latitude = mCursor.getString(5);
            String longitude = mCursor.getString(6);
            Log.i(TAG, id + updated_at + created_at + doc_id + json + latitude + longitude);
            mCursor.moveToNext();
        }

        CursorAdapter mCursorAdapter = new SimpleCursorAdapter(getApplicationContext(),
                R.layout.row,
                mCursor,
                columns,
                new int[]{R.id.idecko, R.id.updated_at, R.id.created_at, R.id.doc_id, R.id.json, R.id.latitude, R.id.longitude}, 0);
        setListAdapter(mCursorAdapter);

        registerForContextMenu(getListView());
        ListView lv = getListView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list shows rows in cursor order, so position equals the cursor index;
                // tapping the third item moves to row 2 and sends its _id and json as strings.
                mCursor.moveToPosition(position);
                Log.i("position", "" + position);
                Log.i("id", "" + id);
                Intent intent = new Intent(getApplicationContext(), DetailJSONActivity.class);

                intent.putExtra("id", mCursor.getString(0));
                intent.putExtra("json", mCursor.getString(4));
                Log.i("id v sql", mCursor.getString(0));

                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        recreate();
        Toast.makeText(this,"Refreshing list",Toast.LENGTH_SHORT).show();
    }
}
