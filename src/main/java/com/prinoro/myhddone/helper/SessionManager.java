/*
 * Reads and writes a few values in one SharedPreferences file, opened once in the constructor and
 * shared by every SessionManager on the same context. Each setter writes a single key with apply,
 * so the value is readable through the same preferences at once while the disk write happens
 * later. The two account strings are only read here.
 */
package com.prinoro.myhddone.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinoro.myhddone.R;

/**
 * The app's session, kept in its private preferences so that it outlives the screen. The app
 * account (kodiUser/kodiSenha) is saved here by the app's login.
 */
public class SessionManager {
    private static final String PREF_NAME = "MyHDSession";
    private static final String KEY_VPN = "vpn";
    private static final String KEY_PAIS_VPN = "paisVPN";
    private static final String KEY_KODI_USER = "kodiUser";
    private static final String KEY_KODI_SENHA = "kodiSenha";

    /**
     * Kept only so getNameAPP can resolve a string resource.
     */
    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getVPN() {
        // 0 when nothing was saved yet, which is also the first provider and country position.
        return pref.getInt(KEY_VPN, 0);
    }

    public void setVPN(int vpn) {
        pref.edit().putInt(KEY_VPN, vpn).apply();
    }

    public int getPaisVPN() {
        return pref.getInt(KEY_PAIS_VPN, 0);
    }

    public void setPaisVPN(int paisVPN) {
        pref.edit().putInt(KEY_PAIS_VPN, paisVPN).apply();
    }

    public String getkodiUser() {
        // Empty string, not null, when no account was saved under this key; the same holds for the
        // password.
        return pref.getString(KEY_KODI_USER, "");
    }

    public String getkodiSenha() {
        return pref.getString(KEY_KODI_SENHA, "");
    }

    public String getNameAPP() {
        return context.getString(R.string.app_name);
    }
}
