package com.brinovio.crmapp.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for work kept off the main thread (cache reads, encryption).
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
