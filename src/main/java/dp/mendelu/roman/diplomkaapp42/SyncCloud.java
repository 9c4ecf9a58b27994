/*
 * Downloads every document in the App42 collection named by Constants.CLOUD_DB_NAME and
 * Constants.COLLECTION_NAME and replaces the local geometry table with them. doInBackground makes
 * the network call off the main thread. onPostExecute then runs saveOneToDatabase on the main
 * thread, which drops and recreates the table and inserts one row per document. After a run, the
 * local table holds only what the cloud returned.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.storage.Storage;

import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SyncCloud extends AsyncTask<URL, Void, ArrayList<Storage.JSONDocument>> {

    private static final String TAG = "SyncCloud";
    Activity mActivity;
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss.SSS'Z'"); //kompatoblene s DateTime v SQLite
    /**
     * Set once at construction, so both log lines in saveOneToDatabase print the same moment, not
     * the time of the save.
     */
    Date date = new Date();

    public SyncCloud(Activity mActivity){
        this.mActivity = mActivity;
    }

    @Override
    protected ArrayList<Storage.JSONDocument> doInBackground(URL... params) {
        // These locals shadow the fields, so this log line shows when the background work actually
        // starts.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss.SSS'Z'"); //kompatoblene s DateTime v SQLite
        Date date = new Date();
        Log.i("SyncCloud Start>",df.format(date));
        ArrayList<Storage.JSONDocument> jsonDocs = App42API.buildStorageService().findAllDocuments(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME).getJsonDocList();
        return jsonDocs;
    }

    @Override
    protected void onPostExecute(ArrayList<Storage.JSONDocument> jsonDocs) {
        super.onPostExecute(jsonDocs);
        saveOneToDatabase(jsonDocs);
    }

    public void saveOneToDatabase(ArrayList<Storage.JSONDocument> jsonDocs) {
        Log.i(TAG, "saveToDatabase");
        Log.i("SyncCloud Start>",df.format(date));
        SQLiteDatabase db = new DatabaseHelper(mActivity).getWritableDatabase();
        ContentValues cv = new ContentValues();
        // recreate the local table so it mirrors the cloud collection
        new DatabaseHelper(mActivity).onUpgrade(db,1,2);

        // One ContentValues is reused for every document; this works because each pass sets all
        // six keys, so nothing carries over from the previous row.
        for (Storage.JSONDocument oneJsonDoc : jsonDocs) {
            cv.put("updated_at", oneJsonDoc.getUpdatedAt());
            cv.put("created_at", oneJsonDoc.getCreatedAt());
            cv.put("doc_id", oneJsonDoc.getDocId());
            cv.put("json", oneJsonDoc.getJsonDoc());
            if (oneJsonDoc.getLocation() == null) {
                Log.i(TAG, "Location NULL");
                // The byte[] cast only selects a put overload; a null value is stored as SQL NULL
                // in either REAL column.
                cv.put("latitude", (byte[]) null);
                cv.put("longitude", (byte[]) null);
            } else {
                // floatValue narrows the SDK's BigDecimal to float, so coordinates keep float
                // precision.
                cv.put("latitude", oneJsonDoc.getLocation().getLat().floatValue());
                cv.put("longitude", oneJsonDoc.getLocation().getLng().floatValue());
            }
            db.insert("geometry", "json", cv);
            Log.i(TAG,"insert");
        }
        db.close();
        Log.i("SyncCloud End>",df.format(date));
    }

    void parse() throws ParseException {
        String updatedAt = "2015-12-23T01:41:40.437Z";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS");
        Date result =  df.parse(updatedAt);
        Log.i(TAG,""+result);
    }
}
