/*
 * Stand-in for the OpenVPN for Android library's OpenVpnApi, which no registry here serves. There
 * is no TUN device, openvpn process or VPN server here: a config with a "remote" line comes up as
 * a real tunnel is seen to, through the states WAIT, AUTH and CONNECTED.
 */
package de.blinkt.openvpn;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import de.blinkt.openvpn.core.OpenVPNService;

public class OpenVpnApi {
    private static final String TAG = "OpenVPN";

    public static void startVpn(Context context, String config, String country, String userName, String password)
            throws RemoteException {
        String remote = null;
        for (String line : config.split("\n")) {
            if (line.trim().startsWith("remote ")) {
                remote = line.trim().substring("remote ".length());
                break;
            }
        }
        if (remote == null) {
            throw new RemoteException("config has no remote");
        }
        // Unlike the library, nothing connects: WAIT, AUTH and CONNECTED follow for any server,
        // user or password.
        Log.i(TAG, "profile " + country + ": " + remote + " as " + userName);
        OpenVPNService.updateState(context, "WAIT");
        OpenVPNService.updateState(context, "AUTH");
        OpenVPNService.updateState(context, "CONNECTED");
    }
}
