/*
 * Collects app usage analytics. init starts a session, loads unreported online time from
 * SharedPreferences named by the app key, sends an Init report and a one-time device profile, then
 * starts a 5-second timer and activity lifecycle callbacks that keep adding foreground time. Each
 * report is built by commit, which merges the pending fields with app and device fields, moves
 * whole seconds of online time into the report and posts the JSON asynchronously. Online time, the
 * clock mark and the pending fields are shared by the timer thread and lifecycle callbacks, so the
 * methods that change them lock the instance; clear sends an Exit report and stops everything.
 */
package com.ok.unitycore.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.ok.unitycore.core.OKSDK;
import com.ok.unitycore.core.device.DeviceInfo;
import com.ok.unitycore.core.http.HttpDataTask;
import com.ok.unitycore.core.http.HttpError;
import com.ok.unitycore.core.http.HttpRequest;
import com.ok.unitycore.core.http.HttpResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OKDataGA
{

    private static final String URL = "https://analytics.example";
    private static final String REPORTURL = "https://analytics.example/api/report/log";
    private static final String DEVICEURL = "https://analytics.example/api/report/device-data";

    private static final String VERSION = "1";
    /**
     * Preference key recording that the server accepted the device profile; reportDeviceInfo is
     * the only reader and writer.
     */
    private static final String DEVICERECORD = "deivce_Record";

    /**
     * Preference key holding milliseconds of online time not yet reported, so they survive a
     * restart.
     */
    private static   final String ONLINETIME = "online_time";
    private static OKDataGA s_Instance = null;

    private boolean mIsWorking;
    private Context mContext;
    private String mAppkey;

    private String mAppVersion;
    private String mAppBuild;

    private Timer mTimer;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * elapsedRealtime of the last point already counted; zero or less means the clock is stopped,
     * as after a pause or clear.
     */
    private long mOLTStartTime;

    /**
     * Fields for the next report, filled by addData and sent then reset to null by commit.
     */
    private JSONObject mDataJson;
    /**
     * Envelope reused across reports: "version" is set once, and "message" is replaced on each
     * commit.
     */
    private JSONObject mPostJson;
    /**
     * Milliseconds counted but not yet sent; commit removes only whole seconds and leaves the
     * remainder here.
     */
    private long  mOnlineTime;

    /**
     * Threshold in ms: once the pending total passes 30 s, addOnlineTime sends a report.
     */
    private static long REPORTOLTPER = 30000;

    public static OKDataGA getInstance() {
        if(s_Instance == null){
            s_Instance = new OKDataGA();
        }
        return s_Instance;
    }

    public synchronized void clear() {
        if(!mIsWorking){
            return;
        }

        // Must run while mIsWorking is still true and mContext is set, because commit returns
        // early otherwise and reads preferences through mContext.
        commit(OKDataGAType.Exit);
        mIsWorking = false;
        Application application = (Application) mContext.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        // A timer tick waits for this lock, then finds the clock stopped and adds nothing.
        mContext = null;


        mTimer.cancel();
        mTimer = null;
        mOLTStartTime = -1;

        OKSDK.log("success");
    }

    public void init(Context context, String appkey){
        if(mIsWorking){
            return;
        }

        // Set before commit(Init) below, which does nothing while the flag is false.
        mIsWorking = true;

        mContext = context;
        mAppkey = appkey;

        mOLTStartTime = SystemClock.elapsedRealtime();
        // Dots are dropped, so a version "1.2.3" is reported as "123".
        mAppVersion = DeviceInfo.getInstance().getAppVersion().replace(".", "");
        mAppBuild = DeviceInfo.getInstance().getAppBuild();
        SharedPreferences okSP = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
        // Time left over from an earlier session is restored here, so it goes out with the Init
        // report below.
        mOnlineTime = okSP.getLong(ONLINETIME, 0);
        // Appears only in the Init report, because commit resets the field set after sending.
        addData(OKDataGAParam.BundleId, DeviceInfo.getInstance().getBundleIdentifier());

        commit(OKDataGAType.Init);

        reportDeviceInfo();

        // 定时器
        mTimer = new Timer();
        // The first tick runs at once, then every 5000 ms on the timer's own thread.
        mTimer.schedule(new TimerTask(){
            @Override
            public void run() {
                calcuOnlineTime();
            }
        }, 0, 5000);

        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                OKSDK.log("onActivityCreated: %s", activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                OKSDK.log("onActivityStarted: %s", activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Restart the clock so time spent in the background is not counted.
                mOLTStartTime = SystemClock.elapsedRealtime();
                OKSDK.log("onActivityResumed: %s", activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Count up to the pause, then stop the clock; pending time over 10 s is sent now
                // instead of waiting for the 30 s threshold.
                calcuOnlineTime();
                mOLTStartTime = -1;
                if(mOnlineTime>10000){
                    commit(OKDataGAType.OnlineTime);
                }
                OKSDK.log("onActivityPaused: %s", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                OKSDK.log("onActivityStopped: %s", activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                OKSDK.log("onActivitySaveInstanceState: %s", activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                OKSDK.log("onActivityDestroyed: %s", activity);

                // Ends the session only when the destroyed activity is the same object that was
                // passed to init as context.
                if(activity == mContext){
                    clear();
                }
            }
        };

        Application application = (Application) mContext.getApplicationContext();
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        OKSDK.log("success");
    }

    public synchronized void calcuOnlineTime(){
        // Example: mark 1000 and now 6000 adds 5000 ms and moves the mark to 6000, so the next
        // tick counts from there and no interval is added twice.
        if(mOLTStartTime > 0){
            long curTime = SystemClock.elapsedRealtime();
            long onLine = curTime - mOLTStartTime;
            addOnlineTime(onLine);
            mOLTStartTime = curTime;
        }
    }

    public synchronized void addOnlineTime(long ms) {
        OKSDK.log("%d addOnlineTime: %d", mOnlineTime, ms);
        mOnlineTime += ms;

        // Example: 28000 pending plus 5000 gives 33000 > 30000, so commit sends 33 s and keeps 0;
        // below the threshold the new total is written to preferences instead.
        if(mOnlineTime > REPORTOLTPER){
            commit(OKDataGAType.OnlineTime);
        }else{
            SharedPreferences okSP = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
            SharedPreferences.Editor okSPE = okSP.edit();
            okSPE.putLong(ONLINETIME, mOnlineTime);
            okSPE.commit();
        }
    }


    /**
     * A later value for the same key replaces the earlier one; a JSONException is only logged.
     */
    public synchronized void addData(String key, String value) {
        try {
            if(mDataJson == null)
            {
                mDataJson = new JSONObject();
            }

            mDataJson.put(key, value);
        } catch (JSONException e) {
            Log.d("[OKSDK]", e.toString());
        }
    }

    public synchronized void commit(OKDataGAType type){
        if(!mIsWorking){
            return;
        }

        OKSDK.log("start %s", type.toString());


        DeviceInfo deviceInfo = DeviceInfo.getInstance();

        // The standard fields are added after any pending ones, so they overwrite pending fields
        // with the same keys.
        addData(OKDataGAParam.TYPE, String.valueOf(type.getValue()));
        addData(OKDataGAParam.GAMEKEY, mAppkey);
        addData(OKDataGAParam.APPVERSION , mAppVersion);
        addData(OKDataGAParam.APPBUILD, mAppBuild);
        addData(OKDataGAParam.DEVICEMODEL, deviceInfo.getDeviceModel());
        addData(OKDataGAParam.DEVICEBRAND, deviceInfo.getDeviceBrand());
        addData(OKDataGAParam.DEVICESYSTEM, deviceInfo.getDeviceSystem());
        addData(OKDataGAParam.MAC, deviceInfo.getMacAddress());
        // Unix time in seconds.
        addData(OKDataGAParam.TIMESTAP, String.valueOf(System.currentTimeMillis()/1000));
        addData(OKDataGAParam.DEVICEID, deviceInfo.getUniqueIdentifier());

        // Example: 31500 ms gives a duration of 31; 31000 is subtracted and the remaining 500 ms
        // is persisted for the next report. Below 1000 ms the duration is 0 and nothing is
        // removed.
        int duration = (int)(mOnlineTime / 1000);
        addData(OKDataGAParam.ONLINETIME, String.valueOf(duration));

        if(duration > 0)
        {
            mOnlineTime -= duration * 1000;

            SharedPreferences okSP = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
            SharedPreferences.Editor okSPE = okSP.edit();
            okSPE.putLong(ONLINETIME, mOnlineTime);
            okSPE.commit();

        }

        DeviceInfo.ENetType netType = DeviceInfo.getInstance().getNetType();
        // Wi-Fi maps to "1" and the mobile types to "2"; any other type adds no net field.
        switch (netType) {
            case NetWifi:
                addData(OKDataGAParam.NET, "1");
                break;
            case NetMobile:
            case Net2G:
            case Net3G:
            case Net4G:
                addData(OKDataGAParam.NET, "2");
                break;
            default:
                break;
        }

        try {
            if(mPostJson == null)
            {
                mPostJson = new JSONObject();
                mPostJson.put("version", VERSION);
            }
            // The fields travel as a JSON string inside "message", not as a nested object.
            mPostJson.put("message", mDataJson.toString());
        } catch (JSONException e) {
            OKSDK.log("error:%s", e.toString());
        }

        HttpRequest httpRequest = new HttpRequest(REPORTURL);
        httpRequest.setHttpMethod("POST");
        httpRequest.setJsonHttpBody(mPostJson.toString().getBytes());
        HttpDataTask dataTask = new HttpDataTask();
        // Failures are only logged; the report is not retried, and its fields are discarded below
        // either way.
        dataTask.setCallback(new HttpDataTask.Callback() {
            @Override
            public void didComlection(HttpDataTask httpDataTask, byte[] data, HttpResponse response, HttpError error) {
                if (error != null) {
                    OKSDK.log("report error : %s", error.getDescription());
                }
            }
        });
        dataTask.start(httpRequest);

        // The next report starts from an empty field set.
        mDataJson = null;
    }

    private void reportDeviceInfo() {
        SharedPreferences okSP = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
        // The profile is sent once per app key: the flag is set only after a successful response,
        // so a failed send is tried again on the next init.
        boolean record = okSP.getBoolean(DEVICERECORD, false);

        if (!record) {

            JSONObject postJson = new JSONObject();
            try {
                DeviceInfo deviceInfo = DeviceInfo.getInstance();
                JSONObject deviceInfoJson = new JSONObject();
                deviceInfoJson.put("deviceModel", deviceInfo.getDeviceModel());
                deviceInfoJson.put("deviceBrand", deviceInfo.getDeviceBrand());
                deviceInfoJson.put("deviceSystemVersion", deviceInfo.getDeviceSystem());
                deviceInfoJson.put("soc", deviceInfo.getSOC());
                deviceInfoJson.put("gpuName", deviceInfo.getGPUName());
                deviceInfoJson.put("processor", deviceInfo.getCPUProcessor());
                deviceInfoJson.put("cpuMaxFreq", deviceInfo.getCPUMaxFreqKHz());
                deviceInfoJson.put("board", deviceInfo.getDeviceBoard());
                deviceInfoJson.put("ram", deviceInfo.getTotalRAM());
                deviceInfoJson.put("hardware", deviceInfo.getHardWare());
                deviceInfoJson.put("screenMetrics", deviceInfo.getScreenMetrics());
                deviceInfoJson.put("screenSize", deviceInfo.getScreenSize());
                deviceInfoJson.put("openGLESVersion", deviceInfo.getGLVersion());
                postJson.put("version", VERSION);
                postJson.put("message", deviceInfoJson.toString());
            } catch (JSONException e) {
                OKSDK.log("error:%s", e.toString());
            }

            HttpRequest request = new HttpRequest(DEVICEURL);
            request.setHttpMethod("POST");
            request.setJsonHttpBody(postJson.toString().getBytes());
            HttpDataTask dataTask = new HttpDataTask();
            dataTask.setCallback(new HttpDataTask.Callback() {
                @Override
                public void didComlection(HttpDataTask httpDataTask, byte[] data, HttpResponse response, HttpError error) {
                    if (error != null) {
                        OKSDK.log("report error : %s", error.getDescription());
                    } else {
                        SharedPreferences.Editor okSPE = okSP.edit();
                        okSPE.putBoolean(DEVICERECORD, true);
                        okSPE.commit();
                    }
                }
            });
            dataTask.start(request);
        }
    }
}
