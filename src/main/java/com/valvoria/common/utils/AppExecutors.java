/*
 * Hands out one lazily created, process-wide holder whose single-thread executor runs queued disk
 * tasks one at a time, in the order they were submitted.
 */
package com.valvoria.common.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide executors. Disk work runs on one thread, so database writes queued here keep their
 * order.
 */
public class AppExecutors {

    private static AppExecutors instance;

    private final Executor diskIO = Executors.newSingleThreadExecutor();

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
