/*
 * Answers network questions through a ConnectivityManager and a WifiManager fetched once in the
 * constructor, plus a scan of java.net interfaces for IPv4 addresses. Every query reads the
 * current state anew, so two calls can give different results.
 */
package net.quaritor.mobicontrol.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.inject.Inject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device's network state, from Android's connectivity and Wi-Fi services.
 */
public class NetworkInfo {
    /** {@link #getWifiState()} while connected to a Wi-Fi network; else a WifiManager WIFI_STATE_*. */
    public static final int WIFI_CONNECTED = 32;

    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    @Inject
    public NetworkInfo(final Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Taken from the application context; on older Android versions a WifiManager obtained
        // from an Activity context can keep that Activity alive.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isNetworkAvailable() {
        final android.net.NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        // No active network makes getActiveNetworkInfo return null, reported as unavailable.
        return active != null && active.isConnected();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public int getWifiState() {
        final android.net.NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        // 32 lies outside WifiManager's WIFI_STATE_* range (0 to 4), so callers can tell a live
        // connection from a radio that is only enabled. An active mobile network falls through to
        // the radio state.
        return active != null && active.isConnected() && active.getType() == ConnectivityManager.TYPE_WIFI
                ? WIFI_CONNECTED : wifiManager.getWifiState();
    }

    /**
     * The SSID without quotes; empty when unknown.
     */
    public String getWifiName() {
        final WifiInfo info = wifiManager.getConnectionInfo();
        final String ssid = info == null ? null : info.getSSID();
        // Android gives UNKNOWN_SSID when no network is joined or the name cannot be read; that
        // and a null info both give an empty name.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Android wraps UTF-8 SSIDs in double quotes; every quote is removed, including any inside
        // the name.
        return ssid.replace("\"", "");
    }

    /**
     * The index-th IPv4 address of the interfaces that are up, loopback left out; empty if there is
     * none.
     */
    public String getIpAddress(final int index) {
        final List<String> addresses = new ArrayList<String>();
        try {
            // Addresses are collected in the order the platform lists interfaces and addresses, so
            // an index is stable only while that order and the set of up interfaces stay the same.
            for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    for (final InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        if (address instanceof Inet4Address) {
                            addresses.add(address.getHostAddress());
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A failure listing interfaces gives the same empty string as having no address.
            return "";
        }
        // Indexes count from 0; an index at or past the count, e.g. 1 when only one address is
        // found, gives an empty string.
        return index < addresses.size() ? addresses.get(index) : "";
    }
}
