/*
 * Handles the launcher layout's buttons and holds App42 helpers that share one private file,
 * file1.txt. initApi has to run before any service is built, and onCreate calls it before starting
 * the two background loads. queryData fetches the whole collection asynchronously and appends it
 * through allJsonData, and setMeAllData appends a line of its own. loadData reads the file back as
 * one string. Every writer opens the file in append mode, so its contents only grow.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.storage.GeoTag;
import com.shephertz.app42.paas.sdk.android.storage.Storage;
import com.shephertz.app42.paas.sdk.android.storage.StorageService;
import com.shephertz.app42.paas.sdk.android.user.User;
import com.shephertz.app42.paas.sdk.android.user.UserService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The launcher screen. On creation it initialises App42, starts a cloud-to-local sync and shows the
 * cloud's users in controlCloudText through AsyncLoad. Its buttons open the other screens, start
 * and stop SyncServiceApp and export the cloud documents with queryData. The other methods are
 * App42 helpers.
 */
public class CloudTransferActivity extends AppCompatActivity{

    /**
     * Set in onCreate; AsyncLoad finds the same view by id on its own rather than through this
     * field.
     */
    TextView controlCloudText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_transfer);
        controlCloudText=findViewById(R.id.controlCloudText);
        // Placeholder text that AsyncLoad overwrites once users arrive; it stays if none are
        // returned.
        controlCloudText.setText("Neco");
        initApi();
        // Both tasks start after initApi has set the keys. On the default serial AsyncTask
        // executor, the document sync finishes before the user load begins.
        new AsyncLoadJSONDoc(this).execute();
        new AsyncLoad(this).execute();
    }

    /**
     * Public with a View parameter so the layout can bind it as an onClick handler, like the other
     * button methods below.
     */
    public void createPoint(View v) {
        startActivity(new Intent(this, CreatePointActivity.class));
    }

    public void showList(View v) {
        startActivity(new Intent(this, ListActivity.class));
    }

    public void showReports(View v) {
        startActivity(new Intent(this, ReportsActivity.class));
    }

    public void startSync(View v) {
        startService(new Intent(this, SyncServiceApp.class));
    }

    public void stopSync(View v) {
        stopService(new Intent(this, SyncServiceApp.class));
    }

    public void initApi() {
        // The flag guards against initialising twice; otherwise the keys from Constants are set on
        // the base context.
        if (App42API.isInAppEnabled) {
            Log.i("Init: ", "Api uz inicializovano");
        } else {
            App42API.initialize(getBaseContext(), Constants.API_KEY, Constants.SECRET_KEY);
            Log.i("Init: ", "Api zavedeno");

        }
    }

    private void getAllUsersFromCloud() {
        final UserService userService = App42API.buildUserService();
        userService.getAllUsers(new App42CallBack() {
            public void onSuccess(Object response) {
                ArrayList<User> listUsers = new ArrayList<User>();
                for (User object : userService.getAllUsers()) {
                    listUsers.add(object);
                    Log.v("AllUsers: ", object.getUserName() + " " + object.getEmail());
                }

            }
            public void onException(Exception ex) {
                Log.i("Exception Message", "" + ex.getMessage());
            }
        });
    }
    public void playFile() {
    }

    /**
     * Creates the user asynchronously; on success the response is cast to User and its name and
     * email are logged.
     */
    private void insertUser(String userName, String pwd, String emailId) {
        UserService userService = App42API.buildUserService();
        userService.createUser(userName, pwd, emailId, new App42CallBack() {
            public void onSuccess(Object response) {
                User user = (User) response;
                Log.i("userName is ", "" + user.getUserName());
                Log.i("emailId is ", "" + user.getEmail());
            }

            public void onException(Exception ex) {
                Log.i("Exception Message", "" + ex.getMessage());
            }
        });
    }
    public void insertJson(String dbName, String collectionName, String json){
        // Every document inserted through this method carries the same fixed coordinates, set on
        // this service instance before the insert. new BigDecimal(double) keeps the double's exact
        // binary value, not the decimal as typed.
        GeoTag gp=new GeoTag();
        gp.setLat(new BigDecimal(40.738868));
        gp.setLng(new BigDecimal(-73.99171));
        StorageService storageService = App42API.buildStorageService();

        storageService.setGeoTag(gp);
        storageService.insertJSONDocument(dbName, collectionName, json, new App42CallBack() {
            public void onSuccess(Object response) {
                Storage storage = (Storage) response;
                Log.i("dbName is ", "" + storage.getDbName());
                Log.i("collection Name is ", "" + storage.getCollectionName());
                ArrayList<Storage.JSONDocument> jsonDocList = storage.getJsonDocList();
                for (int i = 0; i < jsonDocList.size(); i++) {
                    Log.i("objectId is ", "" + jsonDocList.get(i).getDocId());
                    Log.i("CreatedAt is ", "" + jsonDocList.get(i).getCreatedAt());
                    Log.i("UpdatedAtis ", "" + jsonDocList.get(i).getUpdatedAt());
                    Log.i("Jsondoc is ", "" + jsonDocList.get(i).getJsonDoc());
                }

            }

            public void onException(Exception ex) {
                Log.i("Exception Message", "" + ex.getMessage());
            }
        });
    }
    /**
     * Appends data plus a space and a newline to file1.txt in app-private storage, creating the
     * file on first use. Bytes are written in the platform default charset.
     */
    public void setMeAllData(String data) throws IOException {
        //SaveData
        String FILENAME = "file1.txt";
        FileOutputStream fOut = openFileOutput(FILENAME,
                MODE_APPEND);
        data+=" \n";
        fOut.write(data.getBytes());
        fOut.close();
    }
    public void queryData(View v) {
        String dbName = Constants.CLOUD_DB_NAME;
        String collectionName = Constants.COLLECTION_NAME;
        StorageService storageService = App42API.buildStorageService();
        // The SDK calls back with a Storage. An IOException from writing is printed, and the
        // callback then returns normally.
        storageService.findAllDocuments(dbName, collectionName, new App42CallBack() {
            public void onSuccess(Object response) {
                Storage storage = (Storage) response;
                Log.i("dbName is ", "" + storage.getDbName());
                Log.i("collection Name is ", "" + storage.getCollectionName());
                ArrayList<Storage.JSONDocument> jsonDocList = storage.getJsonDocList();
                try {
                    allJsonData(jsonDocList);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            public void onException(Exception ex) {
                Log.i("Exception Message", "" + ex.getMessage());
            }
        });
    }

    /**
     * Each document is written as docId, createdAt, updatedAt and JSON in that order, with no
     * separator between fields or between documents, so consecutive documents run together.
     */
    private void allJsonData(ArrayList<Storage.JSONDocument> jsonDocList) throws IOException {
        String FILENAME = "file1.txt";
        FileOutputStream fOut = openFileOutput(FILENAME,
                MODE_APPEND);

        try {
            for (Storage.JSONDocument oneJsonDoc : jsonDocList) {
                String pom="";
                // A null field throws NullPointerException, which is not an IOException, so the
                // catch in queryData does not take it. The stream is closed either way.
                pom+= oneJsonDoc.getDocId().toString();
                pom+= oneJsonDoc.getCreatedAt().toString();
                pom+= oneJsonDoc.getUpdatedAt().toString();
                pom+= oneJsonDoc.getJsonDoc().toString();
                fOut.write(pom.getBytes());
            }
        } finally {
            fOut.close();
        }
    }

    /**
     * Reads one byte at a time and casts each byte to a char, so only single-byte characters come
     * back as written. If nothing has been saved yet, openFileInput throws FileNotFoundException,
     * which is an IOException.
     */
    public String loadData() throws IOException {
        String FILENAME = "file1.txt";
        FileInputStream fin = openFileInput(FILENAME);
        int c;
        String temp = "";
        while ((c = fin.read()) != -1) {
            temp = temp + Character.toString((char) c);
        }
        fin.close();

        return temp;
    }

}
