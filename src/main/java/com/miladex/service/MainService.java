/*
 * A service that accepts no binding and publishes whether it is alive through a static flag, set
 * in onCreate and cleared in onDestroy; LockState reads that flag.
 */
package com.miladex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainService extends Service {
    private static boolean running = false;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
