/*
 * Reads processor facts from /proc/cpuinfo and /sys/devices/system/cpu: named fields, 64-bit
 * support, core count, core type and maximum frequency. The lines of /proc/cpuinfo are cached in a
 * static list that all field lookups share, while core counts and frequencies are read fresh on
 * each call. Failures become fallback values: DEVICEINFO_UNKNOWN (-1) for numbers, "unknown" or
 * null for strings, false for isCpu64, and 1 in getNumCpuCores.
 */
package com.ok.unitycore.core.device;

import android.os.Build;

import com.ok.unitycore.core.OKSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuUtil {

    public static final int DEVICEINFO_UNKNOWN = -1;

    /**
     * Cached lines of /proc/cpuinfo; null or empty means the file has not been read yet.
     */
    private static List<String> mCpuInfoList = null;

    public static List<String> getCpuInfoList() {
        // Re-reads whenever the cache is empty, so a file with no lines is read again on the next
        // call.
        if (mCpuInfoList == null || mCpuInfoList.isEmpty()) {
            mCpuInfoList = new ArrayList<>();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    mCpuInfoList.add(line);
                }
                bufferedReader.close();
            } catch (FileNotFoundException ex) {
                // The exception text is stored as a line, so the cache is non-empty and the
                // missing file is not retried.
                mCpuInfoList.add(ex.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return mCpuInfoList;
    }

    public static String getFieldFromCpuinfo(String field) {
        // The field name is used as a regular expression and the whole line must match, so
        // "Hardware" matches "Hardware\t: X" and yields "X" but does not match a line with text
        // before the name.
        Pattern pattern = Pattern.compile(field + "\\s*:\\s*(.*)");
        List<String> cpuInfo = getCpuInfoList();

        for (int i = 0; i < cpuInfo.size(); i++) {
            Matcher m = pattern.matcher(cpuInfo.get(i));
            if (m.matches()) {
                return m.group(1);
            }
        }
        // Returned when no line matches, so callers always get a non-null string.
        return "unknown";
    }

    public static String getProcessor() {
        return getFieldFromCpuinfo("Processor");
    }

    public static String getSOC() {
        return getFieldFromCpuinfo("Hardware");
    }

    // 获取 CPU 是否 64位
    public static boolean isCpu64() {
        String cpu = getFieldFromCpuinfo("Processor");
        if (cpu != null) {
            // A missing field yields "unknown" rather than null, which makes the result false.
            return cpu.contains("aarch64");
        }
        return false;
    }

    // 获取 CPU核心数
    public static int getNumCpuCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by one or more digits
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed; the resulting exception
            // is caught and 1 is reported.
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            OKSDK.log("Failed to count number of cores, defaulting to 1", e);
            return 1;
        }
    }

    // 获取 CPU 核心型号
    public static String getArchitecture() {
        String ret = null;

        try {
            String cpuPart = getFieldFromCpuinfo("CPU part");

            // Example: "0xd03" is stripped to "d03", parsed as 0xD03 and mapped to "ARM
            // Cortex-A53".
            if (cpuPart.startsWith("0x") || cpuPart.startsWith("0X")) {
                cpuPart = cpuPart.substring(2);
            }

            // A missing field ("unknown") fails to parse here; the exception is caught, and the
            // method returns null.
            int hex = Integer.valueOf(cpuPart, 16);
            switch (hex) {
                case 0xC05:
                    ret = "ARM Cortex-A5";
                    break;
                case 0xC07:
                    ret = "ARM Cortex-A7";
                    break;
                case 0xC08:
                    ret = "ARM Cortex-A8";
                    break;
                case 0xC09:
                    ret = "ARM Cortex-A9";
                    break;
                case 0xC0C:
                    ret = "ARM Cortex-A12";
                    break;
                case 0xC0E:
                    ret = "ARM Cortex-A17";
                    break;
                case 0xC0F:
                    ret = "ARM Cortex-A15";
                    break;
                case 0x00f:
                    ret = "Qualcomm Snapdragon S1/S2";
                    break;
                case 0x02d:
                    ret = "Qualcomm Snapdragon S2/S3";
                    break;
                case 0x04d:
                    ret = "Qualcomm Snapdragon S4";
                    break;
                case 0x06f:
                    ret = "Qualcomm Snapdragon 200/400/600/800";
                    break;
                case 0xD03:
                    ret = "ARM Cortex-A53";
                    break;
                case 0xD07:
                    ret = "ARM Cortex-A57";
                    break;
                case 0x008:
                    ret = "NVIDIA Tegra K1";
                    break;
                case 0x920:
                    ret = "ARM ARM920T";
                    break;
                case 0x926:
                    ret = "ARM ARM926EJ";
                    break;
                case 0xB36:
                    ret = "ARM ARM1136";
                    break;
                case 0xB56:
                    ret = "ARM ARM1156";
                    break;
                case 0xB76:
                    ret = "ARM ARM1176";
                    break;
                case 0xC14:
                    ret = "ARM Cortex-R4";
                    break;
                case 0xC15:
                    ret = "ARM Cortex-R5";
                    break;
                case 0xC20:
                    ret = "ARM Cortex-M0";
                    break;
                case 0xC21:
                    ret = "ARM Cortex-M1";
                    break;
                case 0xC23:
                    ret = "ARM Cortex-M3";
                    break;
                case 0xC24:
                    ret = "ARM Cortex-M4";
                    break;
            }

            if (null == ret) {
                // Unlisted part numbers come back as lower-case hex without leading zeros, so part
                // 0x801 gives "0x801".
                ret = "0x" + Integer.toHexString(hex);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // Accepts directory names of the form "cpu" followed only by digits
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String str = pathname.getName();
            // The loop starts after the "cpu" prefix, so "cpu0" and "cpu12" pass and "cpufreq"
            // fails. A bare "cpu" also passes because no characters are left to check.
            if (str.startsWith("cpu")) {
                for (int i = 3; i < str.length(); i++) {
                    if (!Character.isDigit(str.charAt(i))) {
                        return false;
                    }
                }

                return true;
            }

            return false;
        }
    };

    private static int getCoresFromFileString(String str) {
        // Only a single range starting at 0 is accepted: "0-7" gives 8 cores, while "0" or "0-3,5"
        // give DEVICEINFO_UNKNOWN.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }
        return Integer.valueOf(str.substring(2)).intValue() + 1;
    }

    private static int getCoresFromFileInfo(String fileLocation) {
        InputStream is = null;

        try {
            is = new FileInputStream(fileLocation);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is));
            // Only the first line is read; an empty file gives null, which maps to
            // DEVICEINFO_UNKNOWN.
            String fileContents = buf.readLine();
            buf.close();

            return getCoresFromFileString(fileContents);
        } catch (IOException e) {
            return DEVICEINFO_UNKNOWN;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Returns the number of cores, or -1 if it cannot be determined
    public static int getNumberOfCPUCores() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Treated as single core on API 10 and below.
            return 1;
        }
        int cores;
        try {
            // Sources are tried in order: the possible range, then the present range, then a count
            // of cpuN directories.
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == DEVICEINFO_UNKNOWN) {
                File dir = new File("/sys/devices/system/cpu/");
                File[] files = dir.listFiles(CPU_FILTER);
                cores = files.length;
            }
        } catch (SecurityException e) {
            cores = DEVICEINFO_UNKNOWN;
        } catch (NullPointerException e) {
            cores = DEVICEINFO_UNKNOWN;
        }
        return cores;
    }

    private static int extractValue(byte[] buf, int pos) {
        // Scans from pos to the end of that line for the first run of digits and parses it. A
        // decimal point ends the run, so "1804.000" yields 1804, and a line with no digit gives
        // -1.
        while (pos < buf.length && buf[pos] != '\n') {
            if (Character.isDigit(buf[pos])) {
                int start = pos;
                pos++;
                while (pos < buf.length && Character.isDigit(buf[pos]))
                    pos++;
                return Integer.parseInt(new String(buf, start, pos - start));
            }
            pos++;
        }
        return -1;
    }

    private static int parseFileForValue(String textToMatch, FileInputStream stream) {
        byte[] buffer = new byte[1024];
        try {
            // Only one read of at most 1024 bytes is done, so a key lying further into the file is
            // not found.
            int length = stream.read(buffer);
            for (int i = 0; i < length; i++) {
                // A comparison starts at offset 0 and just after each newline, so the key must
                // begin a line.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n')
                        i++;
                    for (int j = i; j < length; j++) {
                        // Example: for key "cpu MHz" and line "cpu MHz : 1804.000", the match
                        // completes on the 'z' and extractValue returns 1804 from the rest of the
                        // line.
                        int textIndex = j - i;
                        // Text doesn't match query at some point.
                        if (buffer[j] != textToMatch.charAt(textIndex)) {
                            break;
                        }
                        // Text matches query here.
                        if (textIndex == textToMatch.length() - 1)
                            return extractValue(buffer, j);
                    }
                }
            }
        } catch (IOException e) {
            // Ignore any exceptions and fall through to return unknown value.
        } catch (NumberFormatException e) {
        }
        return DEVICEINFO_UNKNOWN;
    }

    // 获得 CPU 频率
    public static int getCPUMaxFreqKHz() {
        int maxFreq = DEVICEINFO_UNKNOWN;
        try {
            // The core count is evaluated again on each pass; if it is -1 the loop is skipped and
            // the /proc/cpuinfo fallback below runs.
            for (int i = 0; i < getNumberOfCPUCores(); i++) {
                // Each file holds that core's maximum frequency in kHz, and the largest across
                // cores wins: 1800000 and 2400000 give 2400000.
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        // Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        // An empty read leaves endIndex at 0, so parseInt of the empty string
                        // throws and that core is skipped.
                        String str = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(str);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        // Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            if (maxFreq == DEVICEINFO_UNKNOWN) {
                FileInputStream stream = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseFileForValue("cpu MHz", stream);
                    // If the key is missing, -1 becomes -1000, which is below maxFreq (-1), so the
                    // result stays unknown.
                    freqBound *= 1000; // MHz -> kHz
                    if (freqBound > maxFreq) {
                        maxFreq = freqBound;
                    }
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            // Also covers /proc/cpuinfo failing to open.
            maxFreq = DEVICEINFO_UNKNOWN; // Fall through and return unknown.
        }

        return maxFreq;
    }
}
