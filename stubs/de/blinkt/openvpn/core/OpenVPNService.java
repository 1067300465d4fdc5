/*
 * Stand-in for the OpenVPN for Android library's OpenVPNService, which no registry here serves. It
 * keeps the tunnel's last state and reports each new one as the service does: later, on the main
 * looper, as the local broadcast "connectionState" with the extra "state".
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Unlike the library's OpenVPNService, which is a VpnService subclass, this plain class runs no
 * service and keeps only static state and broadcasts.
 */
public class OpenVPNService {
    private static String status = "";
    private static Context appContext;

    public static Intent prepare(Context context) {
        return VpnService.prepare(context);
    }

    public static String getStatus() {
        return status;
    }

    public static void setDefaultStatus() {
        status = "";
    }

    /* context may be null once a tunnel has been started: the state then goes to that tunnel's app. */
    public static void updateState(Context context, String state) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        if (appContext == null) {
            return;
        }
        Context target = appContext;
        new Handler(Looper.getMainLooper()).post(() -> {
            status = state;
            LocalBroadcastManager.getInstance(target).sendBroadcast(new Intent("connectionState").putExtra("state", state));
        });
    }
}
