/*
 * Uploads one JSON document with coordinates to the App42 collection named by
 * Constants.CLOUD_DB_NAME and Constants.COLLECTION_NAME, then stores the stored copy locally. The
 * constructor captures the text and position. doInBackground attaches them as a geo tag and
 * inserts the document off the main thread. It returns the first document of the reply.
 * onPostExecute adds that document as a new row in the geometry table, shows a toast and writes an
 * entry to the reports log.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.storage.GeoTag;
import com.shephertz.app42.paas.sdk.android.storage.Storage;
import com.shephertz.app42.paas.sdk.android.storage.StorageService;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;

public class SyncIniciate extends AsyncTask<URL, Integer, Storage.JSONDocument>{

    Activity mActivity;
    String mJson;
    float mLat;
    float mLng;
    static String TAG = "SyncIniciate";


    public SyncIniciate(Activity mActivity, String json, float lat, float lng){
        this.mActivity = mActivity;
        this.mJson = json;
        this.mLat = lat;
        this.mLng = lng;
    }

    @Override
    protected Storage.JSONDocument doInBackground(URL... params) {

        GeoTag gp = new GeoTag();
        // new BigDecimal(double) keeps the float's exact binary value, so it has more digits than
        // the number the caller passed.
        gp.setLat(new BigDecimal(mLat));
        gp.setLng(new BigDecimal(mLng));
        Log.i(TAG, mJson + mLat + mLng);

        StorageService storageService = App42API.buildStorageService();
        // The geo tag is set on the service before the insert call, so it is sent along with this
        // document.
        storageService.setGeoTag(gp);
        Storage storage = storageService.insertJSONDocument(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME, mJson);
        Log.i(TAG, "storage.toString()" + storage.toString());
        Log.i(TAG, "storage.getRecordCount()" + storage.getRecordCount());
        Log.i(TAG, "storage.getJsonDocList()" + storage.getJsonDocList());
        Log.i(TAG, "storage.getJsonDocList().get(0)" + storage.getJsonDocList().get(0));
        Log.i(TAG, "storage.getJsonDocList().size()" + storage.getJsonDocList().size());
        Log.i(TAG, "storage.getJsonDocList().size()" + Arrays.toString(storage.getJsonDocList().toArray()));

        // The reply to a single insert is read through its first list entry, which holds the
        // stored document with its id and timestamps.
        Storage.JSONDocument oneJsonDoc = storage.getJsonDocList().get(0);
        String pom = oneJsonDoc.getUpdatedAt() + oneJsonDoc.getCreatedAt() + oneJsonDoc.getDocId() + oneJsonDoc.getJsonDoc() + oneJsonDoc.getLocation().getLat() + oneJsonDoc.getLocation().getLng();
        Log.i(TAG,"Document> "+ pom);


        return oneJsonDoc;
    }

    @Override
    protected void onPostExecute(Storage.JSONDocument oneJsonDoc) {
        super.onPostExecute(oneJsonDoc);
        // A null result only skips the local save; the toast and report entry below still run.
        if (oneJsonDoc == null){
            Log.i(TAG,"onPostExecute:empty");
        }
        else{
            String pom = oneJsonDoc.getUpdatedAt() + oneJsonDoc.getCreatedAt() + oneJsonDoc.getDocId() + oneJsonDoc.getJsonDoc();
            Log.i(TAG,"onPostExecute:"+ pom);
            saveOneToDatabase(oneJsonDoc);
        }

        Toast.makeText(mActivity, "Item saved", Toast.LENGTH_SHORT).show();
        // Writes through ReportsActivity's static helper, which opens the reports database on its
        // own.
        ReportsActivity.Log(mActivity, TAG, "Sync to cloud OK. Item saved");
    }

    /**
     * Unlike SyncCloud, this adds one row without clearing the table, so each upload grows the
     * local copy by one.
     */
    public void saveOneToDatabase(Storage.JSONDocument oneJsonDoc) {
        Log.i(TAG, "saveToDatabase");
        SQLiteDatabase db = new DatabaseHelper(mActivity).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("updated_at", oneJsonDoc.getUpdatedAt());
        cv.put("created_at", oneJsonDoc.getCreatedAt());
        cv.put("doc_id", oneJsonDoc.getDocId());
        cv.put("json", oneJsonDoc.getJsonDoc());
        if (oneJsonDoc.getLocation() == null) {
            Log.i(TAG,"Location NULL");
            // The casts only pick the put overload; with no location, both columns are stored as
            // SQL NULL.
            cv.put("latitude", (byte[]) null);
            cv.put("longitude", (byte[]) null);
        }
        else {
            cv.put("latitude", oneJsonDoc.getLocation().getLat().floatValue());
            cv.put("longitude", oneJsonDoc.getLocation().getLng().floatValue());
        }
        db.insert("geometry", "json", cv);
        Log.i(TAG, "inserted");
        // Each save opens and closes its own handle, so it does not depend on any activity's open
        // database.
        db.close();
    }


}
