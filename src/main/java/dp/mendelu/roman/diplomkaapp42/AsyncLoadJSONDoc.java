/*
 * Replaces the local SQLite table with the cloud collection. doInBackground fetches all documents
 * from App42 storage. onPostExecute, on the UI thread, passes a non-empty result to
 * saveToDatabase, which resets the table through DatabaseHelper.onUpgrade and inserts one row per
 * document. A failed fetch returns null, and calling isEmpty on it throws into onPostExecute's
 * catch. The local table is therefore only reset when the cloud returned at least one document.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.storage.Storage;
import com.shephertz.app42.paas.sdk.android.storage.StorageService;

import java.net.URL;
import java.util.ArrayList;

public class AsyncLoadJSONDoc extends AsyncTask<URL, Integer, ArrayList<Storage.JSONDocument>> {
    Activity mActivity;
    Context mContext;
    Context pomContext;
    private static final String TAG = "AsyncLoadJSONDoc";

    public AsyncLoadJSONDoc(Activity activity) {
        mActivity = activity;
    }

    /**
     * Keeps the application context rather than the caller's and leaves mActivity null;
     * saveToDatabase prefers mContext whenever it is set.
     */
    public AsyncLoadJSONDoc(Context context){
        mContext=context.getApplicationContext();
    }

    @Override
    protected ArrayList<Storage.JSONDocument> doInBackground(URL... params) {
        StorageService storageService = App42API.buildStorageService();
        ArrayList<Storage.JSONDocument> jsonDocList=null;
        try {
            Storage storage = storageService.findAllDocuments(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME);
            jsonDocList=storage.getJsonDocList();
            Log.i(TAG, "Velikost databaze> "+ jsonDocList.size());
        }catch (Exception ex) {
            System.out.println("Exception Message> " + ex.getMessage());
        }
        return jsonDocList;
    }

    @Override
    protected void onPostExecute(ArrayList<Storage.JSONDocument> jsonDocList) {
        try {
            if(!jsonDocList.isEmpty()){
                saveToDatabase(jsonDocList);
                //smazani celeho listu
                jsonDocList.clear();
            }
        } catch (Exception ex) {
            System.out.println("Exception Message> " + ex.getMessage());
        }
    }

    private void saveToDatabase(ArrayList<Storage.JSONDocument> jsonDocs) {
        Log.i(TAG, "saveToDatabase");
        if(mContext==null){pomContext=mActivity;}
        else{pomContext=mContext;}
        // Two helper instances are made: this one supplies db, while dbHelper below only runs
        // onUpgrade on that handle and is closed at the end.
        SQLiteDatabase db = new DatabaseHelper(pomContext).getWritableDatabase();
        ContentValues cv = new ContentValues();
        //Vymazeme databazi
        DatabaseHelper dbHelper=new DatabaseHelper(pomContext);
        // onUpgrade is called directly, with versions 1 to 2, to reset the table before the
        // inserts; what it drops and recreates is defined in DatabaseHelper.
        dbHelper.onUpgrade(db, 1, 2);

        // cv is reused across iterations, but all six keys are put again on each pass, so no value
        // carries over from the previous document.
        for (int i = 0; i < jsonDocs.size(); i++) {
            cv.put(Constants.UPDATED_AT, jsonDocs.get(i).getUpdatedAt());
            cv.put(Constants.CREATED_AT, jsonDocs.get(i).getCreatedAt());
            cv.put(Constants.DOC_ID, jsonDocs.get(i).getDocId());
            cv.put(Constants.JSON, jsonDocs.get(i).getJsonDoc());
            if (jsonDocs.get(i).getLocation()==null) {
                Log.i(TAG, "Location NULL");
                // A null byte[] stores SQL NULL in both coordinate columns when the document has
                // no location.
                //Pokud je bod null hodnota udana
                cv.put(Constants.LATITUDE, (byte[]) null);
                cv.put(Constants.LONGITUDE, (byte[]) null);
            }
            else{
                //Pokud neni null hodnota prepsana
                cv.put(Constants.LATITUDE, jsonDocs.get(i).getLocation().getLat().floatValue());
                cv.put(Constants.LONGITUDE, jsonDocs.get(i).getLocation().getLng().floatValue());
            }
            // The JSON column as null-column hack only matters for an empty ContentValues, which
            // cannot happen here. insert returns -1 on failure, and the loop goes on regardless.
            db.insert(Constants.TABLE_NAME, Constants.JSON, cv);
            Log.i(TAG, "insert");
        }
        //Uzavreni spojeni s databazi
        db.close();
        dbHelper.close();
        ReportsActivity.Log(pomContext, TAG, "Sync from cloud OK");
        Log.i(TAG, "Sync from cloud OK");
        // This runs from onPostExecute, so the toast is shown on the UI thread.
        Toast.makeText(pomContext, "Sync Done", Toast.LENGTH_SHORT).show();
    }
}
