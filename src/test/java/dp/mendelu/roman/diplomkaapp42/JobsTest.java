/*
 * Drives each screen of the app through Robolectric and checks what it leaves in the App42 cloud,
 * the local "geometry" table, toasts and the "reports" table. Each test sets up state, either in
 * the cloud through StorageService or straight into the table through DatabaseHelper, then works
 * the activity or service, drains the main looper and reads the results back. setUp must run
 * before any service is built, because App42API refuses to build one until initialize has run.
 * Cloud documents stay in memory for the whole process, so tests look at the newest document or
 * compare counts rather than expecting an empty cloud. The local database starts empty in each
 * test.
 */
package dp.mendelu.roman.diplomkaapp42;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.shephertz.app42.paas.sdk.android.App42API;
import com.shephertz.app42.paas.sdk.android.storage.Storage;
import com.shephertz.app42.paas.sdk.android.storage.StorageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Each screen's job through the app's own classes; the App42 stand-in is the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StorageService cloud;

    @Before
    public void setUp() {
        // AsyncTask bodies run inline inside execute(), so their results are already posted when
        // the click returns; idle() still has to deliver them on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        App42API.initialize(app, Constants.API_KEY, Constants.SECRET_KEY);
        // Built after initialize; before it, buildStorageService throws IllegalStateException.
        cloud = App42API.buildStorageService();
    }

    /**
     * Runs the tasks queued on the paused main looper, such as AsyncTask results, toasts and
     * dialog clicks; assertions made before this see the old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh copy of every document in the app's collection, oldest first, including those left
     * by earlier tests.
     */
    private ArrayList<Storage.JSONDocument> cloudDocs() {
        return cloud.findAllDocuments(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME).getJsonDocList();
    }

    /**
     * Seeds the cloud without going through the app and returns the stored document with its
     * generated id and timestamps.
     */
    private Storage.JSONDocument cloudInsert(String json) {
        return cloud.insertJSONDocument(Constants.CLOUD_DB_NAME, Constants.COLLECTION_NAME, json).getJsonDocList().get(0);
    }

    /**
     * Counts geometry rows matching where; a null where counts them all.
     */
    private long rows(String where, String... args) {
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "geometry", where, args);
    }

    /**
     * Bypasses the app to write a row; the returned _id is what the detail screen receives as its
     * "id" extra.
     */
    private long localInsert(String docId, String updatedAt, String json) {
        ContentValues cv = new ContentValues();
        cv.put("doc_id", docId);
        cv.put("updated_at", updatedAt);
        cv.put("json", json);
        return new DatabaseHelper(app).getWritableDatabase().insert("geometry", null, cv);
    }

    /**
     * True only if some report's log equals the text exactly.
     */
    private boolean reported(String log) {
        return DatabaseUtils.queryNumEntries(new DbHelp(app).getReadableDatabase(), "reports", "log=?", new String[] {log}) > 0;
    }

    /**
     * A fresh activity for each call: latitude, longitude and sync id go into editText, editText2
     * and editText3, then save is clicked and the looper drained.
     */
    private CreatePointActivity typePoint(String lat, String lng, String syncId) {
        CreatePointActivity activity = Robolectric.buildActivity(CreatePointActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText(lat);
        ((EditText) activity.findViewById(R.id.editText2)).setText(lng);
        ((EditText) activity.findViewById(R.id.editText3)).setText(syncId);
        activity.findViewById(R.id.saveButton).performClick();
        idle();
        return activity;
    }

    @Test
    public void createPointSavesToCloudTableAndReports() {
        typePoint("49.21", "16.61", "p1");

        // The last document is the newest, because documents from other tests are still in the
        // cloud.
        Storage.JSONDocument doc = cloudDocs().get(cloudDocs().size() - 1);
        assertEquals(Constants.JSONSTART + "p1" + Constants.JSONSAMPLE, doc.getJsonDoc());
        assertEquals(49.21f, doc.getLocation().getLat().floatValue(), 0f);
        Cursor row = new DatabaseHelper(app).getReadableDatabase().rawQuery(
                "SELECT doc_id, updated_at, json, latitude, longitude FROM geometry", null);
        // Exactly one row proves one save writes one local row.
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(doc.getDocId(), row.getString(0));
        assertEquals(doc.getUpdatedAt(), row.getString(1));
        assertEquals(doc.getJsonDoc(), row.getString(2));
        // Column 4 is longitude in the SELECT above.
        assertEquals(16.61f, row.getFloat(4), 0f);
        assertEquals("Item saved", ShadowToast.getTextOfLatestToast());
        assertTrue(reported("Sync to cloud OK. Item saved"));
    }

    @Test
    public void createPointRefusesEmptyPartialOrOutOfRangeCoordinates() {
        int before = cloudDocs().size();
        // Empty text, 90.5 (above 90) and a lone minus sign each fail the latitude check before
        // anything is stored.
        for (String lat : new String[] {"", "90.5", "-"}) {
            typePoint(lat, "16.61", "bad");
            assertEquals("Latitude wrong scale <-90,90>, item not saved.", ShadowToast.getTextOfLatestToast());
        }
        // A lone "." fails the longitude check even with a valid latitude.
        typePoint("49.21", ".", "bad");
        assertEquals("Longitude wrong scale <-180,180>, item not saved.", ShadowToast.getTextOfLatestToast());
        // Neither the cloud count nor the table changed after the four refused saves.
        assertEquals(before, cloudDocs().size());
        assertEquals(0, rows(null));
    }

    @Test
    public void listShowsRowsAndTapOpensDetail() {
        localInsert("a", "t1", "{\"n\":1}");
        // The row id of the second row is what a tap on position 1 must pass on, so the list keeps
        // insertion order.
        long second = localInsert("b", "t2", "{\"n\":2}");
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView view = list.getListView();
        // Creates the child views so getChildAt can read their text.
        shadowOf(view).populateItems();
        assertEquals(2, view.getCount());
        assertEquals("{\"n\":2}", ((TextView) view.getChildAt(1).findViewById(R.id.json)).getText().toString());

        shadowOf(view).performItemClick(1);

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailJSONActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(second), detail.getStringExtra("id"));
        assertEquals("{\"n\":2}", detail.getStringExtra("json"));
    }

    /** Opens the detail of the row, as the list does, and confirms the delete in its dialog. */
    private DetailJSONActivity confirmDelete(long id, String json) {
        // The id travels as a String, the same way the list sends it.
        Intent intent = new Intent(app, DetailJSONActivity.class).putExtra("id", String.valueOf(id)).putExtra("json", json);
        DetailJSONActivity detail = Robolectric.buildActivity(DetailJSONActivity.class, intent).setup().get();
        assertEquals(json, ((TextView) detail.findViewById(R.id.jsonView)).getText().toString());
        detail.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return detail;
    }

    @Test
    public void deleteRemovesCloudDocumentAndRow() {
        Storage.JSONDocument doc = cloudInsert("{\"n\":3}");
        // The local row copies the cloud's updated_at, so the delete finds no conflict.
        long id = localInsert(doc.getDocId(), doc.getUpdatedAt(), doc.getJsonDoc());

        assertTrue(confirmDelete(id, doc.getJsonDoc()).isFinishing());

        assertFalse(cloudDocs().stream().anyMatch(d -> d.getDocId().equals(doc.getDocId())));
        assertEquals(0, rows(null));
        assertTrue(reported("Sync to cloud. Item deleted."));
    }

    @Test
    public void deleteKeepsBothOnConflictOrFailureAndRemovesRowGoneFromCloud() {
        Storage.JSONDocument changed = cloudInsert("{\"n\":4}");
        // An updated_at older than the cloud's counts as a conflict, and the document stays in
        // both places.
        long conflict = localInsert(changed.getDocId(), "2000-01-01T00:00:00.000Z", changed.getJsonDoc());
        // This id is in no collection, so the cloud lookup fails with App42NotFoundException; the
        // row is removed and logged as a conflict that synced.
        long gone = localInsert("no-such-doc", "2000-01-01T00:00:00.000Z", "{\"n\":5}");

        confirmDelete(conflict, changed.getJsonDoc());
        assertEquals("Conflict detected! Check reports", ShadowToast.getTextOfLatestToast());
        assertTrue(reported("Conflict Detected! Item " + changed.getDocId() + " not deleted"));
        assertTrue(cloudDocs().stream().anyMatch(d -> d.getDocId().equals(changed.getDocId())));
        assertEquals(1, rows("_id=?", String.valueOf(conflict)));

        confirmDelete(gone, "{\"n\":5}");
        assertTrue(reported("Conflict Detected! Item it was deleted in Cloud, deleting from Database. Sync OK."));
        assertEquals(0, rows("_id=?", String.valueOf(gone)));

        // A row without a doc_id asks the cloud for a blank id, which it refuses: the row stays.
        long refused = localInsert(null, "2000-01-01T00:00:00.000Z", "{\"n\":9}");
        // A null doc_id reaches the cloud's blank-id check, which throws IllegalArgumentException.
        confirmDelete(refused, "{\"n\":9}");
        assertEquals("Sync failed! Check reports", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("_id=?", String.valueOf(refused)));
    }

    @Test
    public void reportsListLogAndMenuClearsIt() {
        ReportsActivity.Log(app, "JobsTest", "first entry");
        ActivityController<ReportsActivity> controller = Robolectric.buildActivity(ReportsActivity.class).setup();
        ListView view = controller.get().getListView();
        shadowOf(view).populateItems();
        // Two rows are expected, and position 1 holds the entry just logged.
        assertEquals(2, view.getCount());
        assertEquals("first entry", ((TextView) view.getChildAt(1).findViewById(R.id.textViewInfo)).getText().toString());

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.delReports));
        idle();

        assertEquals(1, DatabaseUtils.queryNumEntries(new DbHelp(app).getReadableDatabase(), "reports"));
        assertFalse(reported("first entry"));
        // The shown list follows the cleared table without the activity being rebuilt.
        assertEquals(1, controller.get().getListView().getCount());

        // A log too big for one cursor window is read again while the list is shown.
        for (int i = 0; i < 3; i++) {
            // Each log is 1 << 20 = 1,048,576 characters, so three of them pass the usual 2 MiB
            // cursor window.
            ReportsActivity.Log(app, "JobsTest", "x".repeat(1 << 20));
        }
        view = Robolectric.buildActivity(ReportsActivity.class).setup().get().getListView();
        shadowOf(view).populateItems();
        // Four is the one row left after clearing plus the three large logs.
        assertEquals(4, view.getCount());
    }

    @Test
    public void syncServiceMirrorsCloudUntilDestroyed() throws Exception {
        Storage.JSONDocument doc = cloudInsert("{\"n\":6}");
        // Two start commands on one service instance.
        ServiceController<SyncServiceApp> service = Robolectric.buildService(SyncServiceApp.class).create().startCommand(0, 1).startCommand(0, 2);
        // The sync works on its own thread, so this polls up to 100 × 50 ms = 5 s for the seeded
        // document to arrive.
        for (int i = 0; i < 100 && rows("doc_id=?", doc.getDocId()) == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // Every cloud document is mirrored, including those seeded by earlier tests.
        assertEquals(cloudDocs().size(), rows(null));
        assertEquals(1, rows("doc_id=?", doc.getDocId()));

        service.destroy();
        // One loop for both starts. It sleeps in wait(60000): wake it, and its thread has to end
        // now that flag is set.
        Thread[] loops = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("ServiceStartArguments")).toArray(Thread[]::new);
        assertEquals(1, loops.length);
        // The interrupt ends the wait early, so the loop can see that it was destroyed.
        loops[0].interrupt();
        // Waits at most 5 s, so a loop that never stops fails the next assert instead of hanging
        // the run.
        loops[0].join(5000);
        assertFalse(loops[0].isAlive());
    }

    @Test
    public void exportWritesEveryCloudDocumentToFile() throws Exception {
        Storage.JSONDocument first = cloudInsert("{\"n\":7}");
        Storage.JSONDocument second = cloudInsert("{\"n\":8}");
        CloudTransferActivity activity = Robolectric.buildActivity(CloudTransferActivity.class).setup().get();
        // Lets the work the activity starts on creation finish before the export.
        idle();

        // queryData is the button handler, and the null View stands for the click.
        activity.queryData(null);

        String file = activity.loadData();
        for (Storage.JSONDocument d : new Storage.JSONDocument[] {first, second}) {
            // Each document is written as id, created time, updated time and JSON with no
            // separator between them.
            assertTrue(file.contains(d.getDocId() + d.getCreatedAt() + d.getUpdatedAt() + d.getJsonDoc()));
        }
    }
}
