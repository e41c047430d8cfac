package com.ok.unitycore.core.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared HTTP environment: the worker threads that run every HttpDataTask, between init and
 * clear.
 */
public class HttpSession {
    private static HttpSession s_Instance = null;

    private ExecutorService mExecutor;

    public static synchronized HttpSession getInstance() {
        if (s_Instance == null) {
            s_Instance = new HttpSession();
        }
        return s_Instance;
    }

    public synchronized void init() {
        if (mExecutor == null) {
            // A cached pool starts a new thread whenever none is idle, so requests run
            // concurrently.
            mExecutor = Executors.newCachedThreadPool();
        }
    }

    /**
     * Requests already running finish; later ones report an error.
     */
    public synchronized void clear() {
        if (mExecutor != null) {
            // shutdown lets submitted tasks finish and refuses new ones. Calling init afterwards
            // builds a new pool.
            mExecutor.shutdown();
            mExecutor = null;
        }
    }

    /**
     * Returns false when the session is not initialised, so the task did not start.
     */
    synchronized boolean execute(Runnable task) {
        if (mExecutor == null) {
            return false;
        }
        mExecutor.execute(task);
        return true;
    }
}
