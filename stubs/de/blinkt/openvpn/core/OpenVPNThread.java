/*
 * Stand-in for the OpenVPN for Android library's OpenVPNThread, which no registry here serves:
 * stopping ends the tunnel with the state DISCONNECTED.
 */
package de.blinkt.openvpn.core;

public class OpenVPNThread {

    public static void stop() {
        // Unlike the library, no openvpn process is ended; only DISCONNECTED is posted.
        OpenVPNService.updateState(null, "DISCONNECTED");
    }
}
