/*
 * Supplies device identifiers and hardware facts for the app. getImei and getImsi first read a
 * cached value from the private preferences file named by IMEI. If none is cached, they ask
 * TelephonyManager, fall back to generateImei, left-pad the result to 15 characters and store it,
 * so later calls return the same string. The getOriginal methods skip the cache. The other methods
 * are independent static lookups (serial number, Android ID, brand checks, ABI support, Wi-Fi
 * sleep policy and total memory), and several of them branch on the API level where the platform
 * API differs.
 */
package com.sc.lazada.core.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneInfo {

    private static final String sTAG = "PhoneInfo";
    /**
     * Serves both as the preferences file name and as the key for the stored IMEI; the IMSI is
     * stored in that same file under its own key.
     */
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String MACADDRESS = "mac_address";

    /**
     * Builds a 15-character fallback id from three parts: the last 5 digits of the current time in
     * milliseconds, the first 6 characters of Build.MODEL with spaces removed and padded with '0',
     * and 4 hex digits from a Random seeded with that same time. For example, a time ending in
     * 90123 and the model "Pixel 3" give "90123Pixel3" followed by four hex digits.
     */
    private static String generateImei() {
        StringBuilder imei = new StringBuilder();
        long curTime = System.currentTimeMillis();
        String timeStr = Long.toString(curTime);
        imei.append(timeStr.substring(timeStr.length() - 5));

        StringBuilder model = new StringBuilder();
        model.append(Build.MODEL.replaceAll(" ", ""));
        // Pads short model names so that, for example, "A1" becomes "A10000" and substring(0, 6)
        // cannot throw.
        while (model.length() < 6) {
            model.append('0');
        }
        imei.append(model.substring(0, 6));


        Random random = new Random(curTime);
        long rnd = 0;
        // Redraws until the value is at least 4096 (0x1000), which rejects negatives and small
        // numbers, so the hex string has at least 4 digits for substring(0, 4).
        while (rnd < 4096) {
            rnd = random.nextLong();
        }
        imei.append(Long.toHexString(rnd).substring(0, 4));
        return imei.toString();
    }

    /**
     * Returns the cached id if there is one, else the device id, else a generated id; a new value
     * is normalized and saved before it is returned. On any exception the error is logged and
     * whatever imei held is returned, which is null if the failure came before a value was read.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(IMEI, Context.MODE_PRIVATE);
            imei = sp.getString(IMEI, null);
            if (imei == null || imei.length() == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                if (imei == null || imei.length() == 0) {
                    imei = generateImei();
                }
                // Removes spaces and left-pads with '0', so "12345" becomes "000000000012345"; ids
                // of 15 or more characters are kept whole.
                imei = imei.replaceAll(" ", "").trim();
                while (imei.length() < 15) {
                    imei = "0" + imei;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(IMEI, imei);
                // apply() writes asynchronously, so the value is visible to later reads at once
                // but may reach disk later.
                editor.apply();
            }
            imei = imei.trim();
        } catch (Exception e) {
            LazadaLog.error("getImei", e.getMessage());
        }

        return imei;
    }

    /**
     * Follows the same flow as getImei, but for the subscriber id under key IMSI; its fallback is
     * also generateImei, and a cached value is returned without a final trim.
     */
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(IMEI, Context.MODE_PRIVATE);
            imsi = sp.getString(IMSI, null);
            if (imsi == null || imsi.length() == 0) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
                if (imsi == null || imsi.length() == 0) {
                    imsi = generateImei();
                }
                imsi = imsi.replaceAll(" ", "").trim();
                while (imsi.length() < 15) {
                    imsi = "0" + imsi;
                }
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(IMSI, imsi);
                editor.apply();
            }
        } catch (Exception e) {
            LazadaLog.error("getImsi", e.getMessage());
        }
        return imsi;
    }

    /**
     * Reads the device id straight from TelephonyManager with no cache, fallback or padding; null
     * passes through, and any other value is only trimmed.
     */
    public static String getOriginalImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        if (imei == null) {
            return imei;
        }
        return imei.trim();
    }

    public static String getOriginalImsi(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        if (imsi == null) {
            return imsi;
        }
        return imsi.trim();
    }


    /**
     * Reads the system property ro.serialno through reflection on the SystemProperties class,
     * defaulting to "unknown" when the property is unset; any reflection failure yields null.
     */
    public static String getSerialNum() {
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", new Class<?>[]{String.class, String.class});
            serial = (String) get.invoke(c, new Object[]{"ro.serialno", "unknown"});
        } catch (Exception ignored) {
        }
        return serial;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Each brand check compares Build.BRAND ignoring case.
     */
    public static boolean isXiaomi() {
        return StringUtils2.equalsIgnoreCase("xiaomi", Build.BRAND);
    }

    public static boolean isSamsung() {
        return StringUtils2.equalsIgnoreCase("samsung", Build.BRAND);
    }

    public static boolean isMeizu() {
        return StringUtils2.equalsIgnoreCase("meizu", Build.BRAND);
    }

    /**
     * Only API 21 and above can return true, based on whether any 64-bit ABI is listed; the older
     * branches just log the ABIs and return false.
     */
    public static boolean is64BitSupported() {
        boolean is64bit = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                is64bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
                Log.i(sTAG, "--> SUPPORTED_ABIS: " + Arrays.toString(Build.SUPPORTED_ABIS));
                Log.i(sTAG, "--> SUPPORTED_32_BIT_ABIS: " + Arrays.toString(Build.SUPPORTED_32_BIT_ABIS));
                Log.i(sTAG, "--> SUPPORTED_64_BIT_ABIS: " + Arrays.toString(Build.SUPPORTED_64_BIT_ABIS));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                Log.i(sTAG, "--> CPU_ABI: " + Build.CPU_ABI);
                Log.i(sTAG, "--> CPU_ABI2: " + Build.CPU_ABI2);
            } else {
                Log.i(sTAG, "--> CPU_ABI: " + Build.CPU_ABI);
            }
        } catch (Exception e) {
            Log.e(sTAG, "", e);
        }
        return is64bit;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static int getWifiSleepPolicy(Context context) {
        // Below API 17 the policy is read from Settings.System, and from 17 on from
        // Settings.Global; -1 means the setting is absent.
        if (Build.VERSION.SDK_INT < 17) {
            return Settings.System.getInt(context.getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY, -1);
        } else {
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.WIFI_SLEEP_POLICY, -1);
        }
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static boolean setWifiSleepPolicy(Context context) {
        // Writes the NEVER policy only below API 17; from 17 on nothing is written and false is
        // returned.
        if (Build.VERSION.SDK_INT < 17) {
            return Settings.System.putInt(context.getContentResolver(),
                    Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
        } else {
            return false;
        }
    }

    /**
     * Fills a fresh MemoryInfo from ActivityManager; any exception gives null.
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo;
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static Long getTotalMemory(Context context) {
        // From API 16 on, totalMem comes from getMemoryInfo, which is called with
        // AppContext.getContext() rather than the context argument; null is returned if that
        // lookup fails.
        if (Build.VERSION.SDK_INT >= 16) {
            //16以上，拿到内存信息
            ActivityManager.MemoryInfo memInfo = PhoneInfo.getMemoryInfo(AppContext.getContext());
            if (memInfo != null) {
                return memInfo.totalMem;
            }
        } else {
            //16以下，拿到内存信息,此法不见得正确
            try {
                try {
                    RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
                    //获得第一行信息
                    String load = reader.readLine();

                    // The loop keeps the last run of digits on the first line, so "MemTotal:
                    // 2048000 kB" gives "2048000", which is then multiplied by 1000 to give
                    // 2048000000.
                    String regEx = "(\\d+)";
                    Matcher matcher = Pattern.compile(regEx).matcher(load);

                    String value = "";
                    while (matcher.find()) {
                        value = matcher.group(1);
                    }

                    reader.close();

                    // A null parse result returns null; an IOException is printed and the method
                    // falls through to return null.
                    Float valueFloat = NumberUtil.parseFloat(value);
                    if (valueFloat != null) {
                        return new BigDecimal(valueFloat)
                                .multiply(new BigDecimal(1000)).longValue();
                    } else {
                        return null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
            }

        }
        return null;
    }
}
