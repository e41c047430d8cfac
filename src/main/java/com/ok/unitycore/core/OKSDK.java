/*
 * Static entry point that holds global SDK state: init runs once, stores the context and debug
 * flag, and starts the HTTP session and device-info singletons in that order. clear undoes this so
 * init can run again. log writes only in debug mode and tags each message with the calling class
 * and method. The jump methods open a web address through a VIEW intent, using the stored context
 * when none is passed and doing nothing if both are null.
 */
package com.ok.unitycore.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.ok.unitycore.core.device.DeviceInfo;
import com.ok.unitycore.core.http.HttpSession;

public class OKSDK {
    public static final String TAG = "[OKSDK]";
    public static final String NULL = "null";
    public static final String YES = "1";
    public static final String NO = "0";

    private static boolean sIsWorking = false;
    private static boolean sIsDebug = false;
    private static Context sContext = null;

    public static void init(Context ctx) {
        init(ctx, false);
    }

    public static void init(Context ctx, boolean debug) {
        // Later calls are ignored until clear, so init(ctx, true) followed by init(ctx, false)
        // stays in debug mode.
        if (sIsWorking) {
            return;
        }

        sIsDebug = debug;

        sIsWorking = true;
        sContext = ctx;

        HttpSession.getInstance().init();

        DeviceInfo.getInstance().init(ctx);

        if (sIsDebug) {
            Toast.makeText(ctx, "当前是测试模式", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void clear() {
        if (!sIsWorking) {
            return;
        }

        sIsWorking = false;
        HttpSession.getInstance().clear();
        DeviceInfo.getInstance().clear();
        sContext = null;

        // Logged before sIsDebug is reset, so the message still prints in debug mode.
        log("success");
        sIsDebug = false;
    }

    public static void log(String format, Object... args) {
        if (sIsDebug) {
            try {
                String msg = String.format(format, args);
                // Index 0 of a fresh Throwable's stack is log itself, so index 1 is the caller
                // whose class and method prefix the message.
                StackTraceElement[] stacks = new Throwable().getStackTrace();
                msg = String.format("%s- %s - %s", stacks[1].getClassName(), stacks[1].getMethodName(), msg);
                Log.d(TAG, msg);
            } catch (Exception e) {
                // A format string that does not fit its arguments throws above, and only the
                // exception message is logged.
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public static void jumpUrl(String url, Context ctx) {
        if (ctx == null) {
            ctx = sContext;
            if (ctx == null) {
                return;
            }
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        ctx.startActivity(intent);
    }

    public static void jumpOKPrivacyUrl(Context ctx) {
        jumpUrl("https://privacy.studio-one.example", ctx);
    }

    public static void jumpOKUserAgreemenUrl(Context ctx) {
        jumpUrl("https://user-agreement.studio-one.example", ctx);
    }

    public static void jumpOLPrivacyUrl(Context ctx) {
        jumpUrl("https://privacy.studio-two.example", ctx);
    }

    public static void jumpOLUserAgreemenUrl(Context ctx) {
        jumpUrl("https://user-agreement.studio-two.example", ctx);
    }
}
