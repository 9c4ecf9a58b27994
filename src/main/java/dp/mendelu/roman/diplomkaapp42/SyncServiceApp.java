package dp.mendelu.roman.diplomkaapp42;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

/**
 * A started service that launches AsyncLoadJSONDoc every 60 s from its own handler thread until
 * onDestroy sets flag.
 */
public class SyncServiceApp extends Service {

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    public volatile int flag = 0;
    private String TAG = "SyncServiceApp";

    private final class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            // runs until onDestroy sets flag
            while (flag == 0) {
                // wait needs the monitor of this handler. Nothing calls notify on it, so each pass
                // sleeps the full 60 s.
                synchronized (this) {
                    try {
                        Log.i(TAG, "wait");
                        // toto nahra data na server
                        new AsyncLoadJSONDoc(getApplicationContext()).execute();

                        //frekvencia ako casto ma byt nahravanie dat na server, 60s = 1min
                        wait(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
            Log.i(TAG, "Repeat");
            stopSelf(msg.arg1);
        }
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "Starting service");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Toast.makeText(this,"service starting",Toast.LENGTH_SHORT).show();

        // The first start command creates the thread and handler. Later starts queue behind the
        // running loop, so only one loop runs, and onDestroy quits the looper.
        if (mServiceLooper == null) {
            HandlerThread thread = new HandlerThread("ServiceStartArguments",
                    Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();

            mServiceLooper = thread.getLooper();
            mServiceHandler = new ServiceHandler(mServiceLooper);
        }

        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);


        // If we get killed, after returning from here, start again
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services
        return null;
    }

    @Override
    public void onDestroy() {
        // The loop ends at most one wait period later, and its thread ends with it.
        flag = 1;
        mServiceLooper.quit();
        Log.i(TAG, "Service done");
        Toast.makeText(this,"service done",Toast.LENGTH_SHORT).show();
    }
}
