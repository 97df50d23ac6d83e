package com.example.dell.xiaoyu.ui.other;

import android.net.wifi.WifiInfo;

import java.nio.charset.Charset;

/**
 * Raw bytes of the connected network's SSID. Android quotes an SSID that is valid UTF-8 and
 * gives any other SSID as hex digits without quotes.
 */
public class WifiInfoUtils {

    public static byte[] getSsidBytes(WifiInfo wifiInfo) {
        if (wifiInfo == null || wifiInfo.getSSID() == null) {
            return new byte[0];
        }
        String ssid = wifiInfo.getSSID();
        if (ssid.equals("<unknown ssid>")) {
            return new byte[0];
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1).getBytes(Charset.forName("UTF-8"));
        }
        if (ssid.length() % 2 == 0 && ssid.matches("[0-9a-fA-F]+")) {
            byte[] bytes = new byte[ssid.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(ssid.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
        return ssid.getBytes(Charset.forName("UTF-8"));
    }
}
