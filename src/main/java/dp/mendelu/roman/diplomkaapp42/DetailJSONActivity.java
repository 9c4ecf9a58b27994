/*
 * Shows one stored cloud document and lets the user delete it. onCreate reads a row id and the
 * JSON text from the launching intent, shows the JSON, and opens the geometry database. deleteRow
 * asks for confirmation. On OK it reads that row's doc_id and updated_at and passes them to
 * AsyncDelRow, then closes the screen. onDestroy closes the database that the dialog's query uses.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class DetailJSONActivity extends Activity {
    private static final String TAG = "DetailJSONActvitiy";
    private SQLiteDatabase db = null;
    private Context mContext;

    /**
     * -1 means no row selected; deleteRow ignores any id of 0 or below, and AUTOINCREMENT ids
     * start at 1.
     */
    long id_row = -1;

    public long getId_row() {
        return id_row;
    }

    public void setId_row(long id_row) {
        this.id_row = id_row;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_json);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String json = intent.getStringExtra("json");
        if (json == null) json= "No JSON";
        // The "id" extra must hold decimal text; Long.parseLong throws on null or non-numeric
        // input, so the screen fails to open.
        setId_row(Long.parseLong(id));
        Log.i("id", "" + getId_row());
        Log.i("id", id);
        Log.i("json", json);

        TextView jsonView = findViewById(R.id.jsonView);
        jsonView.setText(json);

        // The handle stays open for the dialog's query and is closed only in onDestroy.
        db = new DatabaseHelper(this).getWritableDatabase();
        mContext = this;
    }

    public void deleteRow(View v) {
        // Uses the id stored in onCreate, so a click handler needs no argument of its own.
        deleteRow(getId_row());
    }

    public void deleteRow(final long loc_id_row) {
        if(loc_id_row>0){
            new AlertDialog.Builder(this)
                    .setTitle(R.string.delete_title)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //zistim si doc_id a updated_at
                            Cursor mCursor = db.rawQuery("SELECT doc_id, updated_at FROM geometry WHERE _ID=" + loc_id_row, null);
                            // The query filters on the primary key, so at most one row comes back;
                            // getString reads it only after moveToFirst.
                            mCursor.moveToFirst();
                            String cloud_delete_doc = mCursor.getString(0);
                            String cloud_updated_at = mCursor.getString(1);
                            // The cursor is closed before the async work starts, so nothing keeps
                            // it open after finish.
                            mCursor.close();
                            Log.i(TAG,cloud_updated_at);
                            //porovnat, ci sa nezmenilo updated_at zaznamu v cloude od lokalnej verzie:
                            //a vymazat zaznam z cloudu a tak nejak
                            if(cloud_delete_doc == null) cloud_delete_doc = "";
                            Log.i(TAG, cloud_delete_doc);
                            // mContext is the activity itself, stored in onCreate because inside
                            // this listener "this" is the listener.
                            new AsyncDelRow(mContext, cloud_delete_doc, cloud_updated_at).execute();
                            // Finishing right away does not wait for the task; onDestroy then
                            // closes db.
                            finish();
                        }

                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {}

                    })
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
        Log.i("onDestroy", "end");
    }

}
