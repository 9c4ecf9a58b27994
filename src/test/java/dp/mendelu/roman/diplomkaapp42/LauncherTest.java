/*
 * Starts whatever activity the manifest's launcher intent names and checks, through Robolectric,
 * what it shows and where its buttons lead. The first test seeds users and a document in the cloud
 * and clears the App42 initialised flag, so the launch itself has to initialise the SDK. It then
 * prints every text on screen and checks that the users are shown and the document is mirrored
 * into the local geometry table. The second test clicks each button and checks the activity, the
 * service start or stop, or the file it produces. setUp makes AsyncTask work run inline, so one
 * idle() of the main looper delivers the results.
 */
package dp.mendelu.roman.diplomkaapp42;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.App42CallBack;
import com.shephertz.app42.paas.sdk.android.user.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: the app as its launcher opens it. The README's start command runs this class, and
 * prints what the launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Needed here so the test can build the user and storage services itself before the
        // launch.
        App42API.initialize(app, Constants.API_KEY, Constants.SECRET_KEY);
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to, and lets its work finish. */
    private Activity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolved by name, so the test follows whatever class the manifest declares rather than a
        // fixed one.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first walk that appends each TextView's text on its own line; buttons are TextViews,
     * so their labels appear too.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void launcherInitialisesApp42ShowsUsersAndMirrorsCloud() throws Exception {
        // Users persist for the whole process, so a second createUser with the same name gets an
        // exception, which this callback ignores.
        App42CallBack ignore = new App42CallBack() {
            public void onSuccess(Object response) {}
            public void onException(Exception ex) {}
        };
        UserService users = App42API.buildUserService();
        users.createUser("alice", "secret", "alice@example.com", ignore);
        users.createUser("bob", "secret", "bob@example.com", ignore);
        String docId = App42API.buildStorageService()
                .insertJSONDocument(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME, "{\"sync_id\":\"start\"}")
                .getJsonDocList().get(0).getDocId();
        // The launch itself has to initialise App42.
        App42API.isInAppEnabled = false;

        Activity activity = launch();

        StringBuilder screen = new StringBuilder();
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println("Launcher screen:\n" + screen);
        assertTrue(activity instanceof CloudTransferActivity);
        String shown = ((TextView) activity.findViewById(R.id.controlCloudText)).getText().toString();
        // Each user is shown as the email followed directly by the name.
        assertTrue(shown, shown.contains("alice@example.comalice") && shown.contains("bob@example.combob"));
        Cursor row = new DatabaseHelper(app).getReadableDatabase()
                .rawQuery("SELECT json FROM geometry WHERE doc_id=?", new String[] {docId});
        assertTrue(row.moveToFirst());
        // The document seeded before the launch is in the table with its JSON unchanged.
        assertEquals("{\"sync_id\":\"start\"}", row.getString(0));

        // A failed fetch of the users leaves the screen as it was.
        App42API.isInAppEnabled = false;
        // With the flag cleared, the service builders throw IllegalStateException, so this load
        // fails.
        new AsyncLoad(activity).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ((TextView) activity.findViewById(R.id.controlCloudText)).getText().toString());
    }

    @Test
    public void buttonsReachEveryScreenAndTheService() throws Exception {
        Activity activity = launch();
        ShadowApplication shadowApp = shadowOf(app);
        // Parallel arrays: the button at index i must start the screen at index i.
        int[] buttons = {R.id.createPointButton, R.id.listButton, R.id.reportsButton};
        Class<?>[] screens = {CreatePointActivity.class, ListActivity.class, ReportsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.startSyncButton).performClick();
        assertEquals(SyncServiceApp.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        activity.findViewById(R.id.stopSyncButton).performClick();
        assertEquals(SyncServiceApp.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        activity.findViewById(R.id.queryDataButton).performClick();
        // The query button exports to file1.txt in the app's files directory.
        assertTrue(app.getFileStreamPath("file1.txt").exists());
    }
}
