/*
 * Tests VPNActivity through its views, the preferences it shares with SessionManager and the
 * tunnel state in OpenVPNService. A connect ends in OpenVpnApi, which logs "profile <country>:
 * <remote> as <user>" under the tag OpenVPN and posts WAIT, AUTH and CONNECTED to the main looper.
 * A test therefore clicks, idles the looper so the posted states arrive as broadcasts, and then
 * checks the screen text and the last tunnel log line. The status field in OpenVPNService is
 * static and so carries over from one test to the next, which is why every test starts by clearing
 * it.
 */
package com.prinoro.myhddone.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prinoro.myhddone.R;
import com.prinoro.myhddone.helper.SessionManager;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VPNActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opens the same MyHDSession file that the activity reads, so values set here decide what a
     * screen shows when it opens.
     */
    private final SessionManager session = new SessionManager(app);

    @Before
    public void noTunnelAndConsentGiven() {
        // An empty status means no tunnel, which the opened screen shows as disconnected.
        OpenVPNService.setDefaultStatus();
        // With a null result, VpnService.prepare reports consent as already given, so a connect
        // goes straight to the tunnel.
        ShadowVpnService.setPrepareResult(null);
    }

    @Test
    public void opensWithSavedChoicesAndNoTunnel() {
        session.setVPN(0);
        session.setPaisVPN(3);
        VPNActivity screen = open();
        assertEquals(6, screen.spinner_vpn.getCount());
        assertEquals("Cliente VPN (Padrão)", screen.spinner_vpn.getItemAtPosition(0));
        assertEquals("OpenVPN", screen.spinner_vpn.getItemAtPosition(5));
        assertEquals(12, screen.spinner_vpn_pais.getCount());
        assertEquals(3, screen.spinner_vpn_pais.getSelectedItemPosition());
        // Status is empty after setup, so the screen shows the disconnected text with only the
        // connect button.
        assertEquals("Des-conectado da VPN!!!", screen.VpnInfo.getText().toString());
        assertEquals(View.VISIBLE, screen.VpnButao.getVisibility());
        assertEquals(View.GONE, screen.VpnButao2.getVisibility());
    }

    @Test
    public void choosingAProviderSwapsTheAccountFields() {
        appAccount("joao", "segredo");
        providerAccount("ana", "pw");
        VPNActivity screen = open();
        // Position 3 is a provider with its own account, so the user and password fields appear
        // and the country spinner is hidden.
        select(screen.spinner_vpn, 3);
        assertEquals(3, session.getVPN());
        assertEquals(View.VISIBLE, screen.VpnUser.getVisibility());
        assertEquals(View.GONE, screen.spinner_vpn_pais.getVisibility());
        // The fields are filled from the loginPrefs account and not from the app account.
        assertEquals("ana", screen.VpnUser.getText().toString());
        assertEquals("pw", screen.VpnSenha.getText().toString());
        click(screen.VpnButao);
        // For this provider the country is "Liveit" and the remote is its own server, whichever
        // country position is saved.
        assertEquals("profile Liveit: nordvpn.example.net 1194 as ana", lastTunnelLog());

        select(screen.spinner_vpn, 0);
        assertEquals(View.GONE, screen.VpnUser.getVisibility());
        assertEquals(View.VISIBLE, screen.spinner_vpn_pais.getVisibility());
        // Back at position 0, the fields are filled from the app account again.
        assertEquals("joao", screen.VpnUser.getText().toString());
        assertEquals("segredo", screen.VpnSenha.getText().toString());
        // The tunnel from the first connect is still up, so it is stopped before connecting again
        // with the app account.
        click(screen.VpnButao2);
        click(screen.VpnButao);
        // No country was saved, so the default position 0 gives Portugal.
        assertEquals("profile Portugal: pt.example.net 1194 as joao", lastTunnelLog());
    }

    @Test
    public void chosenCountryIsSavedAndUsedOnTheNextOpen() {
        appAccount("joao", "segredo");
        // Position 9 is kept in the session, and the same position picks the England profile on
        // the next connect.
        select(open().spinner_vpn_pais, 9);
        assertEquals(9, session.getPaisVPN());
        VPNActivity reopened = open();
        assertEquals(9, reopened.spinner_vpn_pais.getSelectedItemPosition());
        click(reopened.VpnButao);
        assertEquals("profile Inglaterra: uk.example.net 1194 as joao", lastTunnelLog());
    }

    @Test
    public void connectsWithTheAppAccount() {
        appAccount("joao", "segredo");
        VPNActivity screen = open();
        // No idle yet: the connecting text is set when the button is clicked, while the three
        // posted states are still waiting in the queue.
        screen.VpnButao.performClick();
        assertEquals("A conectar á VPN...", screen.VpnInfo.getText().toString());
        // Delivers WAIT, AUTH and CONNECTED in order, and the last one swaps the connect button
        // for stop.
        idle();
        assertEquals("Conectado á VPN!!!", screen.VpnInfo.getText().toString());
        assertEquals(View.GONE, screen.VpnButao.getVisibility());
        assertEquals(View.VISIBLE, screen.VpnButao2.getVisibility());
        assertEquals("profile Portugal: pt.example.net 1194 as joao", lastTunnelLog());
    }

    @Test
    public void connectsWithATypedProviderAccountAndSavesIt() {
        session.setVPN(5);
        VPNActivity screen = open();
        // The padding spaces check that the account is trimmed both before it is saved and before
        // it is used.
        screen.VpnUser.setText("  maria ");
        screen.VpnSenha.setText(" pw1 ");
        click(screen.VpnButao);
        SharedPreferences loginPrefs = app.getSharedPreferences("loginPrefs", 0);
        assertEquals("maria", loginPrefs.getString("selectedVPNUser", null));
        assertEquals("pw1", loginPrefs.getString("selectedVPNSenha", null));
        assertEquals("profile Liveit: openvpn.example.net 1194 as maria", lastTunnelLog());
        assertEquals(View.VISIBLE, screen.VpnButao2.getVisibility());
    }

    @Test
    public void connectIsRefusedWithoutAccountOrNetwork() {
        // Provider 1 has no saved account and its fields are empty, so the first click is refused
        // with the fields toast.
        session.setVPN(1);
        VPNActivity screen = open();
        click(screen.VpnButao);
        assertEquals("Preencha os dois dados, atribuídos no site da sua VPN!", ShadowToast.getTextOfLatestToast());

        screen.VpnUser.setText("maria");
        screen.VpnSenha.setText("pw1");
        // With no active network, the filled account is refused with the offline toast, and
        // because no state is ever posted the status stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(screen.VpnButao);
        assertEquals("Não está conectado á internet!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", OpenVPNService.getStatus());
    }

    @Test
    public void vpnConsentIsAskedFirst() {
        appAccount("joao", "segredo");
        Intent consent = new Intent("consent");
        // A non-null prepare result means consent is still needed, so the activity starts this
        // intent and waits for its result.
        ShadowVpnService.setPrepareResult(consent);
        VPNActivity screen = open();
        ShadowActivity shadow = shadowOf(screen);

        click(screen.VpnButao);
        assertEquals(consent, shadow.getNextStartedActivity());
        // A cancelled result ends with the permission toast and no tunnel.
        shadow.receiveResult(consent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Não tem permissões de uso da VPN!! ", ShadowToast.getTextOfLatestToast());
        assertEquals("", OpenVPNService.getStatus());

        click(screen.VpnButao);
        // The second tap asks again, and RESULT_OK lets the connect continue through to CONNECTED.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        idle();
        assertEquals("Conectado á VPN!!!", screen.VpnInfo.getText().toString());
    }

    @Test
    public void stopEndsTheTunnelThatAReopenedScreenShows() {
        appAccount("joao", "segredo");
        // The first screen stays open; the second one reads the static CONNECTED status when it
        // opens and shows the stop button.
        click(open().VpnButao);
        VPNActivity reopened = open();
        assertEquals(View.VISIBLE, reopened.VpnButao2.getVisibility());
        // Stop posts DISCONNECTED, and click idles the looper so the broadcast reaches the
        // reopened screen.
        click(reopened.VpnButao2);
        assertEquals(View.VISIBLE, reopened.VpnButao.getVisibility());
        assertEquals(View.GONE, reopened.VpnButao2.getVisibility());
        assertEquals("Des-conectado da VPN!!!", reopened.VpnInfo.getText().toString());
        assertEquals("", OpenVPNService.getStatus());
    }

    @Test
    public void connectTapWhileStartingStopsTheTunnel() {
        appAccount("joao", "segredo");
        VPNActivity screen = open();
        screen.VpnButao.performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // ButterKnife's click guard is re-armed first
        // WAIT, AUTH and CONNECTED are still queued, so this tap counts as a tap while starting;
        // the stop queues DISCONNECTED behind them, and after idle the last state shown is
        // disconnected.
        click(screen.VpnButao);
        assertEquals("Desconectado da VPN com sucesso.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.VpnButao.getVisibility());
        assertEquals("Des-conectado da VPN!!!", screen.VpnInfo.getText().toString());
    }

    @Test
    public void providerWithoutSavedAccountShowsConnectEvenWithATunnelUp() {
        appAccount("joao", "segredo");
        click(open().VpnButao);
        // Provider 2 has no account in loginPrefs, so connect is shown although the static status
        // is CONNECTED.
        session.setVPN(2);
        VPNActivity screen = open();
        assertEquals(View.VISIBLE, screen.VpnButao.getVisibility());
        assertEquals(View.GONE, screen.VpnButao2.getVisibility());
    }

    @Test
    public void statusBroadcastsUpdateTheScreen() {
        VPNActivity screen = open();
        String[][] shown = {{"WAIT", "A aguardar a conecção ao servidor!!"}, {"AUTH", "A autenticar no servidor!!"},
                {"RECONNECTING", "Reconectar..."}, {"NONETWORK", "Sem internet."}, {"CONNECTED", "Conectado á VPN!!!"}};
        for (String[] state : shown) {
            // sendBroadcastSync delivers the broadcast at once, so no idle is needed before
            // reading the text.
            broadcast(state[0]);
            assertEquals(state[1], screen.VpnInfo.getText().toString());
        }
        assertEquals(View.VISIBLE, screen.VpnButao2.getVisibility());
        // A broadcast without the state extra leaves both the text and the buttons as they were.
        broadcast(null);
        assertEquals("Conectado á VPN!!!", screen.VpnInfo.getText().toString());
        assertEquals(View.VISIBLE, screen.VpnButao2.getVisibility());
        for (String ended : new String[]{"DISCONNECTED", ""}) {
            // CONNECTED comes first each time, so each ending state visibly switches the screen
            // back to disconnected.
            broadcast("CONNECTED");
            broadcast(ended);
            assertEquals("Des-conectado da VPN!!!", screen.VpnInfo.getText().toString());
            assertEquals(View.VISIBLE, screen.VpnButao.getVisibility());
            assertEquals(View.GONE, screen.VpnButao2.getVisibility());
        }
    }

    @Test
    public void backClosesTheScreen() {
        // Uses a controller so the activity can be destroyed afterwards.
        ActivityController<VPNActivity> controller = Robolectric.buildActivity(VPNActivity.class).setup();
        VPNActivity screen = controller.get();
        click(screen.VpnButao4);
        assertTrue(screen.isFinishing());
        // Destroying the activity unregisters its receiver, so the CONNECTED broadcast below no
        // longer changes the text.
        controller.destroy();
        broadcast("CONNECTED");
        assertEquals("Des-conectado da VPN!!!", screen.VpnInfo.getText().toString());
    }

    @Test
    public void focusZoomsControlsAndSwapsButtonBackgrounds() {
        VPNActivity screen = open();
        // The screen is set to connected so that the stop button is shown and its focus can be
        // checked.
        broadcast("CONNECTED");
        focus(screen, screen.VpnButao4, R.drawable.back_btn, R.drawable.back_btn_effect, 1.12f);
        focus(screen, screen.VpnButao2, R.drawable.logout_btn, R.drawable.logout_btn_effect, 1.12f);
        // For the connect button, the focused background is blue_btn_effect and the unfocused one
        // is back_btn.
        focus(screen, screen.VpnButao, R.drawable.blue_btn_effect, R.drawable.back_btn, 1.12f);
        // The spinner only zooms, to 1.15 rather than 1.12; the zeros skip the background checks.
        focus(screen, screen.spinner_vpn, 0, 0, 1.15f);
    }

    @Test
    public void imageUrlNamesTheAppResource() {
        assertEquals("android.resource://com.prinoro.myhddone/" + R.drawable.back_btn, VPNActivity.getImgURL(R.drawable.back_btn));
    }

    private VPNActivity open() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each call builds a new activity from the app's launch intent, and earlier screens stay
        // alive, which lets the reopen tests compare two screens.
        return Robolectric.buildActivity(VPNActivity.class, launch).setup().get();
    }

    private void appAccount(String user, String password) {
        // Writes SessionManager's file and keys directly, with commit, so the values are stored
        // before the activity reads them.
        app.getSharedPreferences("MyHDSession", 0).edit().putString("kodiUser", user).putString("kodiSenha", password).commit();
    }

    private void providerAccount(String user, String password) {
        app.getSharedPreferences("loginPrefs", 0).edit().putString("selectedVPNUser", user).putString("selectedVPNSenha", password).commit();
    }

    private void idle() {
        // Runs every task that is due on the main looper, including the states posted through
        // OpenVPNService.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The selection listener runs from a posted task, so the looper clock is moved on 100 ms
        // before the saved value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void broadcast(String state) {
        Intent intent = new Intent("connectionState");
        // With a null state the intent carries no extra, which the activity receives as a missing
        // state.
        if (state != null) {
            intent.putExtra("state", state);
        }
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
    }

    private String lastTunnelLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OpenVPN");
        // Null when nothing was logged under the OpenVPN tag, which happens when no connect
        // reached OpenVpnApi.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private void focus(Activity screen, View view, int focused, int unfocused, float zoom) {
        // Calls the listener directly instead of moving real focus, and 200 ms of looper time lets
        // the scale animation finish.
        view.getOnFocusChangeListener().onFocusChange(view, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(zoom, view.getScaleX(), 0.001f);
        assertEquals(zoom, view.getScaleY(), 0.001f);
        if (focused != 0) {
            // Drawables are compared through their constant state, because getDrawable returns a
            // new instance on each call.
            assertEquals(screen.getDrawable(focused).getConstantState(), view.getBackground().getConstantState());
        }
        view.getOnFocusChangeListener().onFocusChange(view, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, view.getScaleX(), 0.001f);
        if (unfocused != 0) {
            assertEquals(screen.getDrawable(unfocused).getConstantState(), view.getBackground().getConstantState());
        }
    }
}
