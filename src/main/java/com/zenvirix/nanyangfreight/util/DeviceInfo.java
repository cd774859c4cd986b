/*
 * Gathers device descriptors as strings: build brand, model, SDK level and release, a one-line
 * summary of these, the wlan0 MAC address and an IPv4 address. getIpAddress tries the Wi-Fi
 * connection's address first. It then falls back to scanning network interfaces for the first
 * non-loopback IPv4 address. Errors in the network lookups are caught and turned into fallback
 * strings instead of being thrown.
 */
package com.zenvirix.nanyangfreight.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {

    public static String getDeviceInfo() {
        return "品牌：" + getBrand() + ",型号：" + getModel() + ",SDK版本：" + getSdkVersion() + ",android版本：" + getAndroidVersion();
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getIpAddress(Context context) {
        String returnStr = getWifiIpAddress(context);
        if (!TextUtils.isEmpty(returnStr) && returnStr != null && returnStr.length() > 0 && !returnStr.equals("0.0.0.0")) {
            return returnStr;
        }
        returnStr = getLocalIpAddress();
        return returnStr;
    }

    public static String getMacAddress() {
        // mac keeps this initial value when no wlan0 interface is found or an exception occurs,
        // and becomes "1" when wlan0 reports no hardware address.
        String mac = "2 ";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] bytes = networkInterface.getHardwareAddress();
                if (bytes == null) {
                    mac = "1";
                } else {
                    StringBuilder str = new StringBuilder();
                    for (byte b : bytes) {
                        // Each byte becomes two upper-case hex digits and a colon, and the
                        // trailing colon is then removed, so bytes 0A 1B give 0A:1B.
                        str.append(String.format("%02X:", b));
                    }

                    if (str.length() > 0) {
                        str.deleteCharAt(str.length() - 1);
                    }
                    mac = str.toString();
                }
            }
        } catch (Exception e) {
        }
        return mac;
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipaddress = inetAddress.getHostAddress();
                        // Addresses containing a colon are IPv6 and are skipped, so the first
                        // non-loopback IPv4 address in enumeration order wins.
                        if (!ipaddress.contains(":")) {
                            return ipaddress;
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        // An empty string is returned when no address is found or the enumeration throws.
        return "";
    }

    public static String getWifiIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getApplicationContext().getSystemService(
                            Context.WIFI_SERVICE);
            // 获取32位整型IP地址
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            // 返回整型地址转换成“*.*.*.*”地址
            if (ipAddress == 0) {
                // A zero integer means there is no Wi-Fi address, which is reported as an empty
                // string.
                return "";
            }
            // formatIpAddress reads the int in little-endian byte order, so 0x0101A8C0 gives
            // 192.168.1.1.
            return Formatter.formatIpAddress(ipAddress);
        } catch (Exception ex) {
            // Any failure, such as a missing Wi-Fi service, also yields an empty string.
            return "";
        }
    }

}
