/*
 * Reports whether the device has an active network that is connected, by asking the system
 * ConnectivityManager once per call; nothing is cached.
 */
package com.prinoro.myhddone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/* Says whether the device has a connected network. */
public class CheckInternetConnection {

    public boolean netCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null test must come
        // first; that case returns false.
        return network != null && network.isConnected();
    }
}
