/*
 * Gathers and caches facts about the device and host app in one shared instance: screen size,
 * package version and label, a persisted unique identifier, MAC and IP addresses, CPU, RAM and
 * OpenGL ES data, and a brand-specific helper for notch and performance queries. init fills the
 * cached fields in a fixed sequence and only then marks the instance ready. The getters return
 * those cached values or read Build constants directly. The connection, Wi-Fi, carrier and GPS
 * checks instead query live system services through the context kept by init, so most of them
 * answer false, empty, null or a default label once clear has dropped it.
 */
package com.ok.unitycore.core.device;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ok.unitycore.brand.BrandDevice;
import com.ok.unitycore.brand.HuaweiDevice;
import com.ok.unitycore.brand.OppoDevice;
import com.ok.unitycore.brand.VivoDevice;
import com.ok.unitycore.brand.XiaomiDevice;
import com.ok.unitycore.core.OKSDK;
import com.ok.unitycore.core.Permission.PermissionUtil;
import com.ok.unitycore.core.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The type Device info.
 */
public class DeviceInfo {
    /**
     * Created on the first getInstance call and shared by every caller, so the cached values last
     * for the life of the process.
     */
    private static DeviceInfo s_Instance = null;
    /**
     * Kept from init for the live network, carrier and GPS queries; clear sets it back to null.
     */
    private Context mContext = null;
    /**
     * The Is init.
     */
    private boolean mIsInit = false;

    private String mAppVersion = "";
    private String mAppBuild = "";
    private String mBundleIdentifier = "";
    private String mDisplayName = "";
    private String mUniqueIdentifier = "";
    /**
     * Holds an upper-case colon-separated MAC, the 02:00:00:00:00:00 placeholder, or an empty or
     * null value, depending on which reader below ran and how it ended.
     */
    private String mMacAddress = "";
    /**
     * Last non-loopback address found by initIP; stays empty when no interface has one or
     * enumeration fails.
     */
    private String mIP = "";
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Diagonal in inches, derived from the pixel counts and the density in dpi.
     */
    private double mScreenSize = 0.0f;

    private String mCPUProcessor = "";
    private String mSOC = "";
    /**
     * Megabytes, as returned by MemInfoUtil.getTotalRAM.
     */
    private int mTotalRAM = 0;
    private int mCPUMaxFreqKHz = 0;
    /**
     * Stays empty when the activity service returns no configuration; it becomes "unknown" only
     * when the service itself is missing.
     */
    private String mGLVersion = "";
    private int mCPUCoreNum = 0;
    /**
     * Set only during init; the notch and performance getters dereference it without a check, so
     * init must run before them.
     */
    private BrandDevice m_brandDevice = null;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DeviceInfo getInstance() {
        if (null == s_Instance) {
            s_Instance = new DeviceInfo();
        }
        return s_Instance;
    }

    /**
     * The enum E net type.
     */
    public enum ENetType{
        /**
         * Net no enet type.
         */
        NetNo,
        /**
         * Net 2 g enet type.
         */
        Net2G,
        /**
         * Net 3 g enet type.
         */
        Net3G,
        /**
         * Net 4 g enet type.
         */
        Net4G,
        /**
         * Net 5 g enet type.
         */
        Net5G,
        /**
         * Net wifi enet type.
         */
        NetWifi,
        /**
         * Net mobile enet type.
         */
        NetMobile,
        /**
         * Net unknown enet type.
         */
        NetUnknown
    };

    /**
     * Init.
     *
     * @param context the context
     */
    public void init(Context context) {
        // A second init is ignored, so the context and values from the first call stay until clear
        // resets the flag.
        if (this.mIsInit) {
            return;
        }
        //初始化上下文
        this.mContext = context;
        // The steps below each fill their own fields. The ready flag is set only after all of
        // them, so an exception partway leaves mIsInit false and the next init starts over from
        // the top.
        this.initScreenInfo(context);
        //初始化应用信息
        this.initPackageInfo(context);
        //初始化唯一标识
        this.initUniqueIdentifier(context);
        this.initMacAddress(context);
        this.initIP(context);

        // CPU facts are read once per init and served from these fields afterward, never refreshed
        // on their own.
        this.mCPUProcessor = CpuUtil.getProcessor();
        this.mSOC = CpuUtil.getSOC();
        this.mCPUMaxFreqKHz = CpuUtil.getCPUMaxFreqKHz();
        this.mCPUCoreNum = CpuUtil.getNumCpuCores();

        this.mTotalRAM = MemInfoUtil.getTotalRAM(context);

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != am) {
            ConfigurationInfo info = am.getDeviceConfigurationInfo();
            if(null != info) {
                // A string such as "3.2" for OpenGL ES 3.2.
                this.mGLVersion = info.getGlEsVersion();
            }
        }
        else {
            this.mGLVersion = "unknown";
        }

        // Created last with the same context; this is the step that makes the delegating notch and
        // performance getters usable.
        this.initBrandDevice(context);

        this.mIsInit = true;
        OKSDK.log("success");
    }

    /**
     * Clear.
     */
    public void clear() {
        // Only the context and the ready flag are dropped. Every cached string and number, and the
        // brand helper, keeps its value until the next init overwrites it.
        if (!this.mIsInit) {
            return;
        }
        this.mContext = null;
        this.mIsInit = false;
        OKSDK.log("Success");
    }

    private void initScreenInfo(Context context) {
        // The pixel counts come from the resources of the context passed in, so they follow its
        // current orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.mScreenWidth = dm.widthPixels;//屏幕每行的像素个数
        this.mScreenHeight = dm.heightPixels;//屏幕每列的像素个数

        //获取屏幕大小(英寸)
        double x = Math.pow(this.mScreenWidth, 2);  //计算位图实际尺寸，首先计算横向和竖向的平方
        double y = Math.pow(this.mScreenHeight, 2);
        double diagonalPixels = Math.sqrt(x + y);
        // The pixel diagonal divided by the density gives inches. Example: 1080 x 1920 gives
        // sqrt(1166400 + 3686400) ≈ 2202.9 pixels, and at 480 dpi that is about 4.59 inches.
        // densityDpi is a generalized density, so the result is an estimate.
        this.mScreenSize = diagonalPixels / dm.densityDpi;
    }

    private void initBrandDevice(Context context) {
        // Upper-cased so the comparisons below are exact matches; each branch accepts every brand
        // string it lists.
        String brand = android.os.Build.BRAND.toUpperCase();
        if(brand.equals("VIVO")) {
            m_brandDevice = new VivoDevice();
        }
        else if(brand.equals("HUAWEI") || brand.equals("HONOR")) {
            m_brandDevice = new HuaweiDevice();
        }
        else if(brand.equals("OPPO") || brand.equals("REALME")) {
            m_brandDevice = new OppoDevice();
        }
        else if(brand.equals("XIAOMI") || brand.equals("REDMI")) {
            m_brandDevice = new XiaomiDevice();
        }
        else {
            // Any other brand, including an empty one, gets the base helper.
            m_brandDevice = new BrandDevice();
        }

        OKSDK.log("initBrandDevice: %s", brand);
        // The chosen helper is initialised with the same context before any getter can use it.
        m_brandDevice.init(context);
    }

    private void initPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 ask for no extra package details; only the basic fields read below are
            // needed.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            this.mAppVersion = packInfo.versionName;
            // API 28 added getLongVersionCode, which folds the major version into the upper 32
            // bits; earlier releases only expose the int versionCode.
            if( android.os.Build.VERSION.SDK_INT >= 28 )//android.os.Build.VERSION_CODES.P
            {
                this.mAppBuild = String.valueOf(packInfo.getLongVersionCode());
            }
            else {
                this.mAppBuild = String.valueOf(packInfo.versionCode);
            }
            this.mBundleIdentifier = packInfo.packageName;
            this.mDisplayName = packInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the fields keep their previous values, which are empty strings on the
            // first init.
            e.printStackTrace();
        }
    }

    private void initUniqueIdentifier(Context context) {
        // Mode 0 is MODE_PRIVATE. The file and key names must stay the same, or every device would
        // get a new identifier on its next launch.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("device", 0);
        this.mUniqueIdentifier = preferences.getString("udid", null);
        // A stored non-empty value skips everything below, which keeps the identifier stable
        // across launches.
        if (null == this.mUniqueIdentifier || this.mUniqueIdentifier.equals("")) {
            try {
                // The optional analytics class is found by name at run time, so this works whether
                // or not it is bundled. Each lookup or call failure is only logged and leaves the
                // identifier null for the next fallback.
                Class<?> talkingData = Class.forName("com.tendcloud.tenddata.TalkingDataGA");
                Method getDeviceIdMethod = talkingData.getMethod("getDeviceId", Context.class);
                this.mUniqueIdentifier = (String)getDeviceIdMethod.invoke(null, context);
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (null == this.mUniqueIdentifier || this.mUniqueIdentifier.equals("")) {
                // The ANDROID_ID hash is the second choice. A random UUID hash is used when there
                // is no ANDROID_ID or it is the listed value that many devices share.
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                this.mUniqueIdentifier = Utils.md5(androidId);
                // The listed ID is compared in its raw form, before hashing. A hash of a random
                // UUID is unique but lasts only as long as the stored preference.
                if (null == this.mUniqueIdentifier || "9774d56d682e549c".equals(androidId)) {
                    this.mUniqueIdentifier = Utils.md5(UUID.randomUUID().toString());
                }
            }
            // Whichever source supplied the value is written back. commit writes synchronously, so
            // the next init or launch reads it from the preference.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("udid", this.mUniqueIdentifier);
            editor.commit();
        }
    }

    private void initIP(Context context) {
        try {
            // getNetworkInterfaces returns null when the device has no interfaces at all.
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            if(null == enumeration) {
                return;
            }
            while (enumeration.hasMoreElements()){
                NetworkInterface anInterface = enumeration.nextElement();
                Enumeration<InetAddress> addresses = anInterface.getInetAddresses();

                while (addresses.hasMoreElements()){
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        // Every non-loopback address overwrites the previous one, so the last one
                        // enumerated wins, and it may be an IPv6 or link-local address.
                        this.mIP = address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
        }
    }

    private void initMacAddress(Context context) {
        // Below API 23 the Wi-Fi service supplies the MAC, API 23 reads the sysfs file, and API 24
        // and later read the wlan0 interface directly.
        if (Build.VERSION.SDK_INT < 23) {
            this.mMacAddress = this.getMacDefault(context);
        }
        else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
            this.mMacAddress = this.getMacFromFile();
        }
        else if (Build.VERSION.SDK_INT >= 24) {
            this.mMacAddress = this.getMacFromHardware();
        }
        else {
            this.mMacAddress = "02:00:00:00:00:00";
        }
    }

    private String getMacFromHardware() {
        String strMacAddr = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is considered; names are compared without regard
                // to case.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 without a hardware address gives an empty string, not the placeholder.
                if (macBytes == null) {
                    return strMacAddr;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, so bytes 0x1A and
                    // 0xAB give "1A:AB:" at this point.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Drops the trailing colon, so "1A:AB:" becomes "1A:AB".
                    res1.deleteCharAt(res1.length() - 1);
                }
                strMacAddr = res1.toString();
                return strMacAddr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no wlan0 interface or the enumeration threw.
        return "02:00:00:00:00:00";
    }

    private String getMacFromFile() {
        String strMacAddr = "";
        File macFile = new File("/sys/class/net/wlan0/address");
        // try-with-resources closes the reader on both success and failure.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(macFile))) {
            // Only the first line of the file is used. An empty file gives null.
            strMacAddr = bufferedReader.readLine();
        } catch (IOException e1) {
            e1.printStackTrace();
            // A missing or unreadable file gives the placeholder instead.
            strMacAddr = "02:00:00:00:00:00";
        }
        return strMacAddr;
    }

    private String getMacDefault(Context context) {
        // Both a null context and a missing Wi-Fi service give the placeholder.
        if (null == context) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = null;
        try {
            // Exceptions from the service are swallowed and treated like missing connection info.
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            // Unlike the branches above, missing connection info yields null rather than the
            // placeholder.
            return null;
        }
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps the case conversion independent of the device locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * 获取手机应用版本号
     * @return
     */
    public String getAppVersion() {
        return this.mAppVersion;
    }

    /**
     * 获取手机应用内部版本号
     * @return
     */
    public String getAppBuild() {
        return this.mAppBuild;
    }

    /**
     * 获取手机型号
     * @return
     */
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getDeviceBoard() {
        return android.os.Build.BOARD;
    }

    public String getDeviceBrand(){
        return android.os.Build.BRAND;
    }

    /**
     * 获取手机系统版本号
     * @return
     */
    public String getDeviceSystem() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getMacAddress() {
        return this.mMacAddress;
    }

    /**
     * 获取手机IP地址
     * @return
     */
    public String getIP() {
        return this.mIP;
    }

    /**
     * 获取手机屏幕分辨率
     * @return
     */
    public String getScreenMetrics() {
        // Width first, for example "1080 X 2340".
        return String.valueOf(this.mScreenWidth) + " X " + String.valueOf(this.mScreenHeight);
    }

    /**
     * 获取屏幕大小(英寸)
     * @return
     */
    public double getScreenSize() {
        return this.mScreenSize;
    }

    /**
     * 获取支援的OpengGL ES 版本
     * @return
     */
    public String getGLVersion() {
        return this.mGLVersion;
    }

    /**
     * 获取应用ID
     * @return
     */
    public String getBundleIdentifier() {
        return this.mBundleIdentifier;
    }

    /**
     * 获取设备唯一识别码
     * @return
     */
    public String getUniqueIdentifier() {
        return this.mUniqueIdentifier;
    }

    public String getDisplayName() {
        return this.mDisplayName;
    }

    /**
     * 获取CPU型号
     * @return
     */
    public String getCPUProcessor() {
        return this.mCPUProcessor;
    }

    /**
     * 获取SOC型号
     * @return
     */
    public String getSOC() {
        return this.mSOC;
    }

    public String getHardWare() {
        return Build.HARDWARE;
    }

    /**
     * 获取总共的运行内存大小
     * @return
     */
    public int getTotalRAM() {
        return this.mTotalRAM;
    }

    /**
     * 获取CPU的最大频率
     * @return
     */
    public int getCPUMaxFreqKHz() {
        return this.mCPUMaxFreqKHz;
    }

    /**
     * cpu核心数
     * @return
     */
    public int getCPUCoreNum() {
        return this.mCPUCoreNum;
    }

    /**
     * 判断是否为手机网络连接
     * @return
     */
    public boolean isMobileConnected() {
        // Without a context from init this returns false.
        if (this.mContext != null) {
            ConnectivityManager connectivity = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // API 23 and later ask for the capabilities of the active network. Older releases
                // use the deprecated NetworkInfo type check.
                if (Build.VERSION.SDK_INT >= 23) {
                    Network network = connectivity.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(network);
                    // Null capabilities fall through to the final false.
                    if (networkCapabilities != null)
                        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
                else {
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    // Needs a connected active network whose type is mobile.
                    return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
                }
            }
        }
        return false;
    }

    /**
     * 判断是否为WIFI网络连接
     * @return
     */
    public boolean isWifiConnected() {
        // Same structure as isMobileConnected, testing for the Wi-Fi transport or type instead.
        if (this.mContext != null) {
            ConnectivityManager connectivity = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Network network = connectivity.getActiveNetwork();
                    NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(network);
                    if (networkCapabilities != null)
                        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
                else {
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
                }
            }
        }
        return false;
    }

    /**
     * 获取当前WiFi信息
     * @return
     */
    public WifiInfo fetchSSIDInfo() {
        // Returns null whenever Wi-Fi is not the active transport, so callers must check for null.
        if (!this.isWifiConnected()) {
            return null;
        }
        WifiManager wifiManager = (WifiManager)this.mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info;
    }

    /**
     * 获取当前wifi名字,wifi未连接或不存在则为空
     *
     * @return the wifi ssid
     */
    public String getWifiSSID() {
        String ssid = "";
        if (!this.isWifiConnected()) {
            return ssid;
        }
        WifiInfo info = this.fetchSSIDInfo();
        // The platform wraps UTF-8 names in quotes, so "\"HomeNet\"" becomes HomeNet.
        ssid = info.getSSID().replace("\"", "");

        return ssid;
    }

    /**
     * Gets wifi mac address.
     *
     * @return the wifi mac address
     */
    public String getWifiMacAddress() {
        String mac = "";
        if (!this.isWifiConnected()) {
            return mac;
        }
        WifiInfo info = this.fetchSSIDInfo();
        mac = info.getMacAddress();
        return mac;
    }

    /**
     * Get net type enet type.
     *
     * @return the enet type
     */
    public ENetType getNetType() {
        // Without ACCESS_NETWORK_STATE the result is only Wi-Fi, mobile or none, taken from the
        // two simpler checks above.
        if (!PermissionUtil.hasPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE))
        {
            if (this.isWifiConnected()) {
                return ENetType.NetWifi;
            }
            else if (this.isMobileConnected()) {
                return ENetType.NetMobile;
            }
            return ENetType.NetNo;
        }

        ConnectivityManager connectivity = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // N is API 24; this branch uses network capabilities, and the else branch uses the older
        // NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Network activeNetwork = connectivity.getActiveNetwork();
            if (activeNetwork == null) {
                return ENetType.NetNo;
            }

            NetworkCapabilities networkCapabilities = connectivity.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                return ENetType.NetNo;
            }

            // Wi-Fi is tested first, so a network that reports both transports counts as Wi-Fi.
            if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return ENetType.NetWifi;
            }
            else if(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                TelephonyManager telephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the radio generation cannot be read, so only the
                // generic mobile value is returned.
                if (!PermissionUtil.hasPermission(this.mContext, Manifest.permission.READ_PHONE_STATE))
                {
                    return ENetType.NetMobile;
                }

                int typeId = telephonyManager.getDataNetworkType();
                // Radio technologies are grouped into generations; any code not listed, including
                // unknown, gives NetUnknown.
                switch (typeId) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return ENetType.Net3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return ENetType.Net4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return ENetType.Net5G;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return ENetType.Net2G;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return ENetType.NetUnknown;
                }
            }
        }
        else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A network that is still connecting already counts as present here.
            if (info == null || !info.isConnectedOrConnecting()) {
                return ENetType.NetNo;
            }

            // Types other than mobile and Wi-Fi skip both branches and reach the final NetUnknown.
            int nType = info.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nConnType = info.getSubtype();
                // Same generation grouping as the branch above, applied to the NetworkInfo
                // sub-type.
                switch (nConnType) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return ENetType.Net3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return ENetType.Net4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return ENetType.Net5G;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return ENetType.Net2G;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return ENetType.NetUnknown;
                }
            }
            else if (nType == ConnectivityManager.TYPE_WIFI) {
                return ENetType.NetWifi;
            }
        }
        // A connected network that is neither mobile nor Wi-Fi, such as Ethernet.
        return ENetType.NetUnknown;
    }

    /**
     * Get provider string.
     *
     * @return the string
     */
//运营商
    public String getProvider() {
        // This default label is returned whenever no listed code matches, the context is missing,
        // or any call fails.
        String provider = "未知";
        if (this.mContext != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager)this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
                String IMSI = null;
                try {
                    IMSI = telephonyManager.getSubscriberId();
                } catch (SecurityException e) {
                    // Thrown without phone-state permission, and from API 29 for any app that is
                    // not privileged; the SIM operator below still answers.
                }
                // With no subscriber ID, the SIM operator code is used, but only once the SIM
                // reports READY.
                if(null == IMSI)
                {
                    int state = telephonyManager.getSimState();//获取手机SIM卡状态是否被准备好
                    if (TelephonyManager.SIM_STATE_READY == state) {//只有手机SIM卡状态准备好了才取得到ISO国家代码
                        String operator = telephonyManager.getSimOperator();
                        if (null == operator) {
                            return provider;
                        }
                        // Operator codes are matched exactly here, while subscriber IDs below are
                        // matched by prefix, since an IMSI begins with the same digits and
                        // continues past them.
                        if(operator.equals("46000") || operator.equals("46002") || operator.equals("46007")){
                            provider = "中国移动";
                        } else if(operator.equals("46001")){
                            provider = "中国联通";
                        } else if(operator.equals("46003")){
                            provider = "中国电信";
                        }
                    }
                    return provider;
                }

                // Example: an IMSI beginning "46001" matches the second test and gets its label;
                // one beginning "46099" matches none and keeps the default.
                if(IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")){
                    provider = "中国移动";
                } else if(IMSI.startsWith("46001")){
                    provider = "中国联通";
                } else if(IMSI.startsWith("46003")){
                    provider = "中国电信";
                }
            } catch (Exception e) {
                // Any other exception, such as a missing telephony service, is logged and leaves
                // the default label.
                e.printStackTrace();
            }
        }
        return provider;
    }

    /**
     * Is gps enabled boolean.
     *
     * @return the boolean
     */
    public boolean isGPSEnabled() {
        if (this.mContext != null) {
            LocationManager locationManager = (LocationManager)this.mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked; network-based location is ignored.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets has notch.
     *
     * @return the has notch
     */
    public boolean getHasNotch() {
        // Delegates to the brand helper chosen in init; this throws if init has not run yet.
        return m_brandDevice.getHasNotch();
    }

    /**
     * 获取刘海屏宽度
     * @return
     */
    public int getNotchWidth() {
        return m_brandDevice.getNotchWidth();
    }

    /**
     * 获取刘海屏高度
     * @return
     */
    public int getNotchHeight() {
        return m_brandDevice.getNotchHeight();
    }

    /**
     * 获取设备性能
     * @return
     */
    public int getDevicePerformance()
    {
        // The value and its scale come from the brand helper, so the meaning of a given number
        // depends on which helper init chose.
        return m_brandDevice.getDevicePerformance();
    }

    /**
     * Gets gpu name.
     *
     * @return the gpu name
     */
    public String getGPUName() {
        return "";
    }
}
