/*
 * Deletes one document from App42 cloud storage and the matching local SQLite row on a background
 * thread, but only when the cloud copy's updated-at stamp still equals the one the caller passed
 * in. doInBackground reads the document by id, compares the stamps, deletes in the cloud and then
 * locally through deleteByDoc, and returns a message string. onPostExecute, on the UI thread,
 * shows that message as a toast unless it is the "noToast" marker. Each outcome is also written to
 * the reports log through ReportsActivity.Log.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42NotFoundException;
import com.shephertz.app42.paas.sdk.android.storage.Storage;
import com.shephertz.app42.paas.sdk.android.storage.StorageService;

import java.net.URL;

class AsyncDelRow extends AsyncTask<URL, Integer, String> {
    private static final String TAG = "AsyncDelRow";
    String mCloud_delete_doc;
    /**
     * The updated-at stamp the local copy was taken from; a different stamp in the cloud means the
     * document changed since, and the delete is refused.
     */
    String mCloud_updated_at;
    Context mContext;

    public AsyncDelRow(Context context, String cloud_delete_doc, String cloud_updated_at){
        mCloud_delete_doc=cloud_delete_doc;
        mCloud_updated_at=cloud_updated_at;
        mContext=context;
    }

    @Override
    protected String doInBackground(URL... params) {
        StorageService storageService = App42API.buildStorageService();
        try {
            Storage documentById = storageService.findDocumentById(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME, mCloud_delete_doc);
            // Only the first document of the result is read. An empty list throws here and lands
            // in the general catch, so the local row is kept.
            String checkConflicts=documentById.getJsonDocList().get(0).getUpdatedAt();
            Log.i(TAG, checkConflicts + "*");
            Log.i(TAG, mCloud_updated_at + "*");
            // Stamps are compared as exact strings, so any difference in format counts as a
            // conflict.
            if(checkConflicts.equals(mCloud_updated_at)) {
                // The cloud delete runs first. If the document is not found, the first catch below
                // takes it as deleted in the cloud and removes the local row too.
                storageService.deleteDocumentById(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME, mCloud_delete_doc);
                deleteByDoc(mCloud_delete_doc);
            }
            else{
                ReportsActivity.Log(mContext, TAG, "Conflict Detected! Item " + mCloud_delete_doc +" not deleted");
                return "Conflict detected! Check reports";
            }
        } catch (App42NotFoundException ex) {
            System.out.println("Exception Message> " + ex.getMessage());
            ReportsActivity.Log(mContext, TAG, "Conflict Detected! Item it was deleted in Cloud, deleting from Database. Sync OK.");
            deleteByDoc(mCloud_delete_doc);
        } catch (Exception ex) {
            // Any other failure leaves the cloud copy unknown, so the local row is kept.
            System.out.println("Exception Message> " + ex.getMessage());
            ReportsActivity.Log(mContext, TAG, "Sync failed! Item " + mCloud_delete_doc + " not deleted: " + ex.getMessage());
            return "Sync failed! Check reports";
        }
        // Reached after a delete, either in both places or only locally after the not-found case;
        // the marker suppresses the toast.
        return "noToast";
    }

    @Override
    protected void onPostExecute(String toast) {
        if(!toast.equals("noToast")){
            Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes every local row whose doc_id equals cloudDoc, or none if there is no match, and logs
     * the same message in both cases. Each call opens and closes its own database handle, and it
     * runs on the background thread from doInBackground.
     */
    void deleteByDoc(String cloudDoc) {
        SQLiteDatabase db = new DatabaseHelper(mContext).getWritableDatabase();
        db.delete(Constants.TABLE_NAME,
                "doc_id=?",
                new String[] {cloudDoc});
        ReportsActivity.Log(mContext, TAG, "Sync to cloud. Item deleted.");
        db.close();
    }
}
