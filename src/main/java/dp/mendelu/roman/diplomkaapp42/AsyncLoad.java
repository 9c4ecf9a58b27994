/*
 * Fetches every App42 user on a background thread and writes them into the activity's
 * controlCloudText view on the UI thread. doInBackground copies the service's user list into a new
 * list, and onPostExecute joins the users into one line each. An empty list, whether there are no
 * users or the fetch failed, leaves the view's text as it was.
 */
package dp.mendelu.roman.diplomkaapp42;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.user.User;
import com.shephertz.app42.paas.sdk.android.user.UserService;

import java.net.URL;
import java.util.ArrayList;

public class AsyncLoad extends AsyncTask<URL, Integer, ArrayList<User>> {
    Activity mActivity;

    public AsyncLoad(Activity activity){
        mActivity = activity;
    }

    @Override
    protected ArrayList<User> doInBackground(URL... params) {
        Log.i("doBackground", "OK");
        ArrayList<User> listUsers = new ArrayList<User>();
        // A failed fetch returns the empty list, which leaves the TextView unchanged.
        try {
            UserService userService = App42API.buildUserService();
            for (User user : userService.getAllUsers()) {
                listUsers.add(user);
                Log.i("AllUsers: ", user.getUserName() + " " + user.getEmail());
            }
        } catch (Exception ex) {
            System.out.println("Exception Message> " + ex.getMessage());
        }
        return listUsers;
    }

    @Override
    protected void onPostExecute(ArrayList<User> users) {
        // The view is looked up on each call, so the activity passed in must still show a layout
        // that contains it.
        TextView controlCloudText = mActivity.findViewById(R.id.controlCloudText);
        if(users.isEmpty()) {
            Log.i("onPostExecute", "empty");
        }else{
            Log.i("TextView",""+users.size());
            Log.i("TextView","nastav");
            String pom="";
            for (User user : users) {
                // One line of email, name and session id for each user.
                pom+= (pom.isEmpty() ? "" : "\n") + user.getEmail()+user.getUserName()+user.getSessionId();
                Log.i("Pom", user.getEmail()+user.getUserName());
            }
            controlCloudText.setText(pom);
        }
    }
}
