package com.ok.unitycore.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The type Mem info util.
 */
public class MemInfoUtil {
    /**
     * This is a shared cache of raw /proc/meminfo lines filled by getMemInfoList. It is empty or
     * null until the first read.
     */
    private static List<String> mMemInfoList = null;

    /**
     * Gets mem info list.
     *
     * @return the mem info list
     */
    public static List<String> getMemInfoList() {
        // The list is read once and then reused. An empty list is treated as not loaded, so a
        // failed read is retried on the next call.
        if (null == mMemInfoList || mMemInfoList.isEmpty()) {
            mMemInfoList = new ArrayList<>();
            try {
                BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    mMemInfoList.add(line);
                }
                br.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mMemInfoList;
    }

    /**
     * Gets field from meminfo.
     *
     * @param matchStr the match str
     * @return the field from meminfo
     */
    public static long getFieldFromMeminfo(String matchStr) {
        // The caller's name becomes a regex prefix, and matches() must cover the whole line, so
        // the line must hold only the name, a colon and a number followed by kB. For example,
        // "MemTotal" accepts a line like "MemTotal:  3875412 kB" and captures 3875412.
        matchStr += "\\s*:\\s*([0-9]*)\\s*kB";
        Pattern pattern = Pattern.compile(matchStr);

        List<String> memInfoList = MemInfoUtil.getMemInfoList();
        Matcher m = null;
        for(int i = 0; i < memInfoList.size(); ++i) {
            m = pattern.matcher(memInfoList.get(i));
            if (m.matches()) {
                // An empty capture cannot occur after "kB" has matched unless no digits were
                // present. In that case parseLong throws NumberFormatException, which is not
                // caught here.
                return Long.parseLong((m.group(1)));
            }
        }
        // -1 means no line matched or the file could not be read. Callers divide it by 1024, and
        // integer division turns it into 0.
        return -1;
    }

    /**
     * 获取总共的RAM大小
     * @param context the context
     * @return total ram
     */
    public static int getTotalRAM(Context context) {
        long size = -1;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //android.os.Build.VERSION_CODES.JELLY_BEAN
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memoryInfo);
            // This converts bytes to MiB. For example, 4294967296 bytes / 1024 / 1024 = 4096.
            size = (int)(memoryInfo.totalMem / 1024 / 1024);
        }

        // Fall back to /proc/meminfo when the value is not available
        if (size < 0) {
            // MemTotal is reported in kB, so dividing by 1024 gives MiB to match the branch above.
            size = getFieldFromMeminfo("MemTotal") / 1024;
        }
        return (int)size;
    }

    /**
     * 获取空闲RAM大小
     * @param context the context
     * @return available ram
     */
    public static int getAvailableRAM(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // As in getTotalRAM, this converts availMem bytes to MiB.
        long size = (int)(memoryInfo.availMem / 1024 / 1024);

        // Fall back to /proc/meminfo when the value is not available
        if (size < 0) {
            //如果使用了getFieldFromMeminfo获取，需要清空mMemInfoList的缓存
            if(null != mMemInfoList) {
                // availMem changes over time, so clearing the cache forces getMemInfoList to
                // reread /proc/meminfo and not return a stale snapshot.
                mMemInfoList.clear();
            }
            size = getFieldFromMeminfo("MemAvailable") / 1024;
        }
        return (int)size;
    }
}
