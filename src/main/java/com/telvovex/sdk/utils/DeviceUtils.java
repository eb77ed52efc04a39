/*
 * Gathers device data for the SDK: getDeviceEntity fills a KSDeviceEntity with the MAC and IMSI,
 * and the other readers give the Android release, IMEI and screen density. The MAC, IMSI and IMEI
 * readers turn a null or any exception into an empty string instead of failing.
 */
package com.telvovex.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.nox.client.entity.KSDeviceEntity;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the SDK reports of the device. Identifiers the app may not read come back empty.
 */
public final class DeviceUtils {

    public static KSDeviceEntity getDeviceEntity(Context context) {
        KSDeviceEntity device = new KSDeviceEntity();
        device.setMac(getMac(context));
        device.setImsi(getImsi(context));
        return device;
    }

    /**
     * The hardware address of the first network interface that has one.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                // Interfaces with no address, or one that is not six bytes long, are skipped, and
                // the first match wins.
                if (address != null && address.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : address) {
                        // Each byte is masked to 0..255 and printed as two lower-case hex digits,
                        // joined by colons; an address starting 0x0A then -1 gives 0a:ff:...
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            Logger.debug("DeviceUtils", "mac: " + e);
        }
        return "";
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission this throws a SecurityException, which the catch
            // turns into an empty result.
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDpi(Context context) {
        // The screen density in dots per inch, such as 480 on an xxhdpi screen.
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
