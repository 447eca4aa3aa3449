/*
 * Keeps one shared set of three executors, created on the first getInstance call, so every caller
 * submits to the same single card thread, the same three-thread host pool and the same main-thread
 * poster. Nothing here shuts the services down, so their threads last as long as the process.
 */
package com.galbedex.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The three places card work runs: one thread for the card reader and kernel (disk IO), a pool for
 * host traffic (network IO), and the main thread for the PIN pad and dialogs.
 */
public class AppExecutor {
    private static AppExecutor instance;

    private final ExecutorService diskIO = Executors.newSingleThreadExecutor();
    private final ExecutorService networkIO = Executors.newFixedThreadPool(3);
    private final Executor mainThread = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Posting to a Handler on the main Looper queues each command to run later, in order,
            // on the UI thread, even when execute is itself called from that thread.
            handler.post(command);
        }
    };

    /**
     * Synchronized so that two threads making the first call cannot both see null and build two
     * instances with separate thread pools.
     */
    public static synchronized AppExecutor getInstance() {
        if (instance == null) {
            instance = new AppExecutor();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
