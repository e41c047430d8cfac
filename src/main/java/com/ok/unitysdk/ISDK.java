package com.ok.unitysdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every SDK bridge. Requests made on the GL (or any) thread are posted with sendMessage
 * and handled on the main looper in handleMessage.
 */
public class ISDK {
    private Activity mGameActivity;

    /**
     * The handler is bound to the main looper whatever thread builds the bridge, so handleMessage
     * always runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ISDK.this.handleMessage(msg);
        }
    };

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        mGameActivity = activity;
    }

    public void onDestroy(Activity activity) {
    }

    public void clear() {
    }

    /**
     * Runs on the main thread for every message given to sendMessage.
     */
    public void handleMessage(Message msg) {
    }

    protected void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * The activity given to onCreate, or null before it.
     */
    public Activity getGameActivity() {
        return mGameActivity;
    }

    /**
     * Fills diff with the entries of cur whose value differs from cache, then records them in
     * cache, so each change is reported once.
     */
    protected static void dealDiffInfo(HashMap<String, String> cur, HashMap<String, String> cache, HashMap<String, String> diff) {
        // diff is emptied first, so afterwards it holds only this call's changes.
        diff.clear();
        for (Map.Entry<String, String> entry : cur.entrySet()) {
            // Values in cur must not be null. A key missing from cache counts as changed.
            if (!entry.getValue().equals(cache.get(entry.getKey()))) {
                diff.put(entry.getKey(), entry.getValue());
            }
        }
        // Only changed entries are written back, so keys absent from cur remain in cache.
        cache.putAll(diff);
    }
}
