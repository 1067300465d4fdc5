/*
 * Lets the user connect an OpenVPN tunnel, through the de.blinkt.openvpn library, either with the
 * app's own account and a chosen country or with one of five other provider files and credentials
 * the user types in. onCreate restores the saved provider and country indices from SessionManager,
 * fills both spinners and resolves the asset file name kept in ovpnServer. The spinner listeners
 * keep that name, the visible fields and the saved indices in step. Pressing connect saves non-app
 * credentials, asks for VPN consent and then startVpn hands the asset's text to OpenVpnApi.
 * Service states return through a local "connectionState" broadcast into setStatus, which updates
 * vpnStart and swaps the connect and disconnect buttons through status.
 */
package com.prinoro.myhddone.view.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinoro.myhddone.CheckInternetConnection;
import com.prinoro.myhddone.R;
import com.prinoro.myhddone.helper.SessionManager;

import de.blinkt.openvpn.OpenVpnApi;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class VPNActivity extends AppCompatActivity {
    @BindView(R.id.vpn_butao)
    TextView VpnButao;
    @BindView(R.id.vpn_butao2)
    TextView VpnButao2;
    @BindView(R.id.vpn_butao4)
    TextView VpnButao4;
    @BindView(R.id.vpn_user)
    EditText VpnUser;
    @BindView(R.id.vpn_senha)
    EditText VpnSenha;
    @BindView(R.id.logTv)
    TextView VpnInfo;
    @BindView(R.id.spinner_vpn)
    Spinner spinner_vpn;
    @BindView(R.id.spinner_vpn_live)
    Spinner spinner_vpn_pais;
    /**
     * Provider labels indexed by the value SessionManager.setVPN stores: 0 is the app's own
     * account and 1 to 5 map to ovpnServer1 to ovpnServer5, so this order must match every if
     * chain on getVPN below.
     */
    String[] select_vpn_1;
    /**
     * Country labels indexed by getPaisVPN: 0 Portugal maps to pt.ovpn and 11 USA to us.ovpn, and
     * startVpn rebuilds the same names from the same index order.
     */
    String[] select_vpn_2;
    ArrayAdapter Adapter1, Adapter2;
    RadioButton selectedPlayer;
    private SharedPreferences.Editor loginPrefsEditor;
    /**
     * Preferences file "loginPrefs" holding "selectedVPNUser" and "selectedVPNSenha", shared by
     * all five non-app providers; the editor above is only created when connect is pressed.
     */
    private SharedPreferences loginPreferencesAfterLogin;
    private SessionManager mSessionManager;
    @BindView(R.id.rl_vpn_info_2)
    TextView textVPN1;
    @BindView(R.id.rl_vpn_info_live)
    TextView textVPN2;
    private CheckInternetConnection connection;

    /**
     * Asset file name that startVpn opens; it stays empty until onCreate or a spinner listener
     * sets it.
     */
    private String ovpnServer = "";
    private String ovpnServer1 = "surfshark.ovpn";
    private String ovpnServer2 = "expressvpn.ovpn";
    private String ovpnServer3 = "nordvpn.ovpn";
    private String ovpnServer4 = "ipvanish.ovpn";
    private String ovpnServer5 = "openvpn.ovpn";
    /**
     * Credentials passed to OpenVpnApi.startVpn; in app mode they come from SessionManager's kodi
     * user and password, otherwise from the fields or "loginPrefs".
     */
    private String ovpnUserName = "";
    private String ovpnUserPassword = "";
    private OpenVPNThread vpnThread = new OpenVPNThread();
    private OpenVPNService vpnService = new OpenVPNService();
    /**
     * True once startVpn has handed the config over or a CONNECTED state arrived; prepareVpn uses
     * it to choose between starting and stopping.
     */
    boolean vpnStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_client);
        ButterKnife.bind(this);
        this.mSessionManager = new SessionManager(this);

        // The first entry prefixes the app name from SessionManager, so its label changes with
        // that name while its index stays 0.
        this.select_vpn_1 = new String[]{this.mSessionManager.getNameAPP() + " (Padrão)",
                "SurfVPN",
                "ExpressVPN",
                "NordVPN",
                "IpvanishVPN",
                "OpenVPN"};
        this.select_vpn_2 = new String[]{"Portugal", "Alemanha", "Bélgica", "Brasil", "Canadá", "Espanha", "França", "Itália", "Holanda", "Inglaterra", "Suiça", "USA"};

        // Must follow ButterKnife.bind, since the spinner fields it reads are null before binding.
        focusInitialize();
        Adapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.select_vpn_1);
        Adapter1.setDropDownViewResource(R.layout.spinner_layout_liveit);
        this.spinner_vpn.setAdapter(Adapter1);
        // Restores the saved provider index; the listener that saves new choices is attached
        // further down in onCreate.
        this.spinner_vpn.setSelection(this.mSessionManager.getVPN());

        Adapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, this.select_vpn_2);
        Adapter2.setDropDownViewResource(R.layout.spinner_layout_liveit);
        this.spinner_vpn_pais.setAdapter(Adapter2);
        this.spinner_vpn_pais.setSelection(this.mSessionManager.getPaisVPN());

        //Dados da VPN(USER,SENHA)
        loginPreferencesAfterLogin = this.getSharedPreferences("loginPrefs", MODE_PRIVATE);
        //Verificar conexão com internet
        connection = new CheckInternetConnection();

        //chamar receptor quando conecta e desconecta
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("connectionState"));
        // Reads the service's current state at once, so reopening the screen while a tunnel is up
        // shows the disconnect button before any broadcast arrives.
        isServiceRunning();

        //animate buttons
        VpnUser.setOnFocusChangeListener(new OnFocusChangeAccountListener(VpnUser));
        // Each view gets its own listener instance holding that view, so the animations act on the
        // view the listener was built for.
        VpnSenha.setOnFocusChangeListener(new OnFocusChangeAccountListener(VpnSenha));
        VpnButao.setOnFocusChangeListener(new OnFocusChangeAccountListener(VpnButao));
        VpnButao2.setOnFocusChangeListener(new OnFocusChangeAccountListener(VpnButao2));
        VpnButao4.setOnFocusChangeListener(new OnFocusChangeAccountListener(VpnButao4));

        //vamos ver como está os dados.
        if (this.mSessionManager.getVPN() == 0) {
            //Está na posição inicial, vamos ajustar os dados para os da app.
            ovpnUserName = this.mSessionManager.getkodiUser();
            ovpnUserPassword = this.mSessionManager.getkodiSenha();

            // In app mode the credential fields are hidden but still filled below, because the
            // connect click reads their text and refuses to start when either is empty.
            this.VpnUser.setVisibility(View.GONE);
            this.VpnSenha.setVisibility(View.GONE);
            this.textVPN1.setVisibility(View.GONE);
            this.textVPN2.setVisibility(View.VISIBLE);
            this.spinner_vpn_pais.setVisibility(View.VISIBLE);
            //colocar os dados da conta VPN
            this.VpnUser.setText(ovpnUserName);
            this.VpnSenha.setText(ovpnUserPassword);
            VpnButao.requestFocus();

        } else {
            //Está em outro lugar, não é a app, vamos ajustar os dados para outros lados diferentes da app.
            this.textVPN2.setVisibility(View.GONE);
            this.spinner_vpn_pais.setVisibility(View.GONE);
            //os dados que estão nas SharedPreferences, são os que interessam.
            ovpnUserName = loginPreferencesAfterLogin.getString("selectedVPNUser", "");
            // The empty-string defaults mean that missing keys take the first branch below.
            ovpnUserPassword = loginPreferencesAfterLogin.getString("selectedVPNSenha", "");
            //Verificar se as preferencias contem os dados
            if (ovpnUserName.equals("") || ovpnUserName.equals(null)) {
                //preferencias não tem os dados
                //Está em outro lugar, não é a app, vamos ajustar os dados para outros lados diferentes da app.
                spinner_vpn.requestFocus();
                // With no saved user the fields are cleared, so connect shows the fill-in toast;
                // status("disconnect") shows the connect button and hides the disconnect one.
                this.VpnUser.requestFocus();
                this.VpnUser.setText("");
                this.VpnSenha.setText("");
                status("disconnect"); //desligado
            } else {
                this.VpnUser.setText(ovpnUserName);
                this.VpnSenha.setText(ovpnUserPassword);
            }

        }

        //Seleção do país da VPN
        this.spinner_vpn_pais.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved at once, so startVpn's country label and the next onCreate
                // both read this choice.
                mSessionManager.setPaisVPN(position);

                // Position 0 and any unlisted value fall through to pt.ovpn; for example position
                // 3 gives br.ovpn and position 9 gives uk.ovpn.
                if (position == 1) {
                    ovpnServer = "de.ovpn";
                } else if (position == 2) {
                    ovpnServer = "be.ovpn";
                } else if (position == 3) {
                    ovpnServer = "br.ovpn";
                } else if (position == 4) {
                    ovpnServer = "ca.ovpn";
                } else if (position == 5) {
                    ovpnServer = "es.ovpn";
                } else if (position == 6) {
                    ovpnServer = "fr.ovpn";
                } else if (position == 7) {
                    ovpnServer = "it.ovpn";
                } else if (position == 8) {
                    ovpnServer = "nl.ovpn";
                } else if (position == 9) {
                    ovpnServer = "uk.ovpn";
                } else if (position == 10) {
                    ovpnServer = "ch.ovpn";
                } else if (position == 11) {
                    ovpnServer = "us.ovpn";
                } else {
                    ovpnServer = "pt.ovpn";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //Seleção do fornecedor VPN
        this.spinner_vpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saved before branching, because onViewClicked and startVpn read getVPN to decide
                // whether credentials are stored and which label is sent.
                mSessionManager.setVPN(position);

                if (position == 0) {
                    //Está na posição inicial, vamos ajustar os dados para os da app.
                    VpnUser.setVisibility(View.GONE);
                    VpnSenha.setVisibility(View.GONE);
                    textVPN1.setVisibility(View.GONE);
                    textVPN2.setVisibility(View.VISIBLE);
                    spinner_vpn_pais.setVisibility(View.VISIBLE);
                    ovpnUserName = mSessionManager.getkodiUser();
                    ovpnUserPassword = mSessionManager.getkodiSenha();
                    //colocar os dados da conta VPN
                    VpnUser.setText(ovpnUserName);
                    VpnSenha.setText(ovpnUserPassword);
                    // A provider may have replaced ovpnServer: take the chosen country's file again.
                    spinner_vpn_pais.getOnItemSelectedListener().onItemSelected(spinner_vpn_pais, null, spinner_vpn_pais.getSelectedItemPosition(), 0);
                } else {
                    //Está em outro lugar, não é a app.
                    VpnUser.setVisibility(View.VISIBLE);
                    VpnSenha.setVisibility(View.VISIBLE);
                    textVPN1.setVisibility(View.VISIBLE);
                    textVPN2.setVisibility(View.GONE);
                    spinner_vpn_pais.setVisibility(View.GONE);
                    //Atribuir os dados da conta VPN
                    ovpnUserName = loginPreferencesAfterLogin.getString("selectedVPNUser", "");
                    ovpnUserPassword = loginPreferencesAfterLogin.getString("selectedVPNSenha", "");
                    //colocar os dados da conta VPN
                    if (ovpnUserName.equals("") || ovpnUserName.equals(null)) {
                        VpnUser.setText("");
                        VpnSenha.setText("");
                    } else {
                        VpnUser.setText(ovpnUserName);
                        VpnSenha.setText(ovpnUserPassword);
                    }

                    // Positions 1 to 5 pick ovpnServer1 to ovpnServer5 in order, matching
                    // select_vpn_1.
                    if (position == 1) {
                        ovpnServer = ovpnServer1;
                    } else if (position == 2) {
                        ovpnServer = ovpnServer2;
                    } else if (position == 3) {
                        ovpnServer = ovpnServer3;
                    } else if (position == 4) {
                        ovpnServer = ovpnServer4;
                    } else if (position == 5) {
                        ovpnServer = ovpnServer5;
                    } else {
                        ovpnServer = ovpnServer1; //Valor padrão que depois não interessa, estão todos os valores definidos!!!
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Resolves the first ovpnServer from the saved indices: a provider from 1 to 5 wins,
        // otherwise the country decides. For example getVPN 0 with getPaisVPN 9 gives uk.ovpn,
        // while getVPN 3 gives ovpnServer3 whatever the country.
        vpnStart = false;
        if (this.mSessionManager.getVPN() == 1) {
            ovpnServer = ovpnServer1;
        } else if (this.mSessionManager.getVPN() == 2) {
            ovpnServer = ovpnServer2;
        } else if (this.mSessionManager.getVPN() == 3) {
            ovpnServer = ovpnServer3;
        } else if (this.mSessionManager.getVPN() == 4) {
            ovpnServer = ovpnServer4;
        } else if (this.mSessionManager.getVPN() == 5) {
            ovpnServer = ovpnServer5;
        } else if (this.mSessionManager.getPaisVPN() == 1) {
            ovpnServer = "de.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 2) {
            ovpnServer = "be.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 3) {
            ovpnServer = "br.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 4) {
            ovpnServer = "ca.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 5) {
            ovpnServer = "es.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 6) {
            ovpnServer = "fr.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 7) {
            ovpnServer = "it.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 8) {
            ovpnServer = "nl.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 9) {
            ovpnServer = "uk.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 10) {
            ovpnServer = "ch.ovpn";
        } else if (this.mSessionManager.getPaisVPN() == 11) {
            ovpnServer = "us.ovpn";
        } else {
            ovpnServer = "pt.ovpn";
        }
    }

    /**
     * Adds focus animations to the two spinners, skipping any that the layout did not bind.
     */
    private void focusInitialize() {
        //spinner
        if (this.spinner_vpn != null) {
            this.spinner_vpn.setOnFocusChangeListener(new OnFocusChangeAccountListener(this.spinner_vpn));
        }
        if (this.spinner_vpn_pais != null) {
            this.spinner_vpn_pais.setOnFocusChangeListener(new OnFocusChangeAccountListener(this.spinner_vpn_pais));
        }
    }

    //OnClick na aplicação
    @OnClick({R.id.vpn_butao, R.id.vpn_butao2, R.id.vpn_butao4})
    public void onViewClicked(View view) {
        // Vamos buscar o nome da aplicação
        getBaseContext().getApplicationInfo().loadLabel(getBaseContext().getPackageManager()).toString();

        // Handles the three buttons: connect, disconnect and close.
        switch (view.getId()) {
            case R.id.vpn_butao: /*Ligar*/
                // The emptiness check uses the untrimmed text, while the values stored below are
                // trimmed.
                if (VpnUser.getText().toString().equals("") || VpnSenha.getText().toString().equals("")) {
                    //não preencheu os dados, vamos avisar o user
                    showToast("Preencha os dois dados, atribuídos no site da sua VPN!");
                } else {
                    //preencheu os dados, vamos ver se os dados são os atribuídos pela app ou não.
                    ovpnUserName = VpnUser.getText().toString().trim();
                    ovpnUserPassword = VpnSenha.getText().toString().trim();
                    //Se já estiver nos dados da app não interessa fazer nada, ainda está na app.
                    if (this.mSessionManager.getVPN() == 0) {
                        //não precisa de fazer nada, está na app e já tem os dados.

                    } else {
                        //Quer dizer que o user está a tentar ligar, e os dados estão sem ser os atrubuídos pela app, vamos atualizar os dados nas preferencias.
                        //Atribuir e salvar novos dados da conta VPN
                        loginPrefsEditor = loginPreferencesAfterLogin.edit();
                        // Non-app credentials are written with commit, which blocks until saved,
                        // before prepareVpn, so a later provider switch or onCreate reloads what
                        // was just typed.
                        if (loginPrefsEditor != null) {
                            loginPrefsEditor.putString("selectedVPNUser", ovpnUserName);
                            loginPrefsEditor.putString("selectedVPNSenha", ovpnUserPassword);
                            loginPrefsEditor.commit();
                        }
                    }

                    // prepareVpn starts the tunnel, or stops it when vpnStart is already true.
                    prepareVpn();
                }
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                break;
            case R.id.vpn_butao2:
                // The field text is copied into the credential fields before stopping; stopVpn
                // itself does not read them.
                ovpnUserName = VpnUser.getText().toString().trim();
                ovpnUserPassword = VpnSenha.getText().toString().trim();
                vpnStart = false;
                stopVpn();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                break;
            case R.id.vpn_butao4:
                // Closing the screen leaves any running tunnel as it is; only this activity's
                // receiver is removed in onDestroy.
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate, so no state broadcast reaches a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * When not started and online, OpenVPNService.prepare returns a consent intent if the system
     * still needs user approval; startVpn then waits for onActivityResult with request code 1,
     * otherwise it runs at once. status("connecting") leaves the buttons as they are.
     */
    private void prepareVpn() {
        if (!vpnStart) {
            if (getInternetStatus()) {
                Intent intent = OpenVPNService.prepare(this);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                } else startVpn();
                status("connecting");
            } else {
                showToast("Não está conectado á internet!!");
            }
        } else if (stopVpn()) {
            showToast("Desconectado da VPN com sucesso.");
        }
    }

    /* Stop the VPN; returns true on success */
    public boolean stopVpn() {
        // Any exception from OpenVPNThread.stop is caught and returns false, leaving vpnStart and
        // the buttons unchanged.
        try {
            OpenVPNThread.stop();
            status("disconnect");
            vpnStart = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /* Check the Vpnservices permission */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK starts the VPN; the consent request launched by prepareVpn is
        // the only activity started for a result here.
        if (resultCode == RESULT_OK) {
            startVpn();
        } else {
            showToast("Não tem permissões de uso da VPN!! ");
        }
    }

    // Get the internet Status
    public boolean getInternetStatus() {
        // Delegates to CheckInternetConnection.netCheck with this activity as context.
        return connection.netCheck(this);
    }

    /* Sync the UI with the current service status */
    public void isServiceRunning() {
        // Feeds the service's status string through the same switch that the broadcast receiver
        // uses.
        setStatus(OpenVPNService.getStatus());
    }

    /**
     * Reads the whole asset named by ovpnServer line by line, joining the lines with "\n", then
     * sends it with a country label and the credentials. An IOException, for example when
     * ovpnServer names no asset, or a RemoteException is caught, leaving vpnStart false and the
     * status text unchanged.
     */
    private void startVpn() {
        try {
            InputStream conf = getAssets().open(ovpnServer);
            InputStreamReader isr = new InputStreamReader(conf);
            BufferedReader br = new BufferedReader(isr);
            String config = "";
            String line;
            while (true) {
                line = br.readLine();
                if (line == null) break;
                config += line + "\n";
            }

            br.readLine();
            br.close();

            // In app mode the label follows getPaisVPN in the same order as select_vpn_2, and an
            // index outside 0 to 11 leaves it empty; every other provider sends one fixed label.
            String country = "";
            if (this.mSessionManager.getVPN() == 0) {
                if (this.mSessionManager.getPaisVPN() == 0) {
                    country = "Portugal";
                } else if (this.mSessionManager.getPaisVPN() == 1) {
                    country = "Alemanha";
                } else if (this.mSessionManager.getPaisVPN() == 2) {
                    country = "Bélgica";
                } else if (this.mSessionManager.getPaisVPN() == 3) {
                    country = "Brasil";
                } else if (this.mSessionManager.getPaisVPN() == 4) {
                    country = "Canadá";
                } else if (this.mSessionManager.getPaisVPN() == 5) {
                    country = "Espanha";
                } else if (this.mSessionManager.getPaisVPN() == 6) {
                    country = "França";
                } else if (this.mSessionManager.getPaisVPN() == 7) {
                    country = "Itália";
                } else if (this.mSessionManager.getPaisVPN() == 8) {
                    country = "Holanda";
                } else if (this.mSessionManager.getPaisVPN() == 9) {
                    country = "Inglaterra";
                } else if (this.mSessionManager.getPaisVPN() == 10) {
                    country = "Suiça";
                } else if (this.mSessionManager.getPaisVPN() == 11) {
                    country = "USA";
                }
            } else {
                country = "Liveit";
            }

            // Hands the config text, label and trimmed credentials to the library, which runs the
            // tunnel and reports state back through the "connectionState" broadcast.
            OpenVpnApi.startVpn(this, config, country, ovpnUserName, ovpnUserPassword);
            VpnInfo.setText("A conectar á VPN...");
            vpnStart = true;
        } catch (IOException | RemoteException e) {
            e.printStackTrace();
        }
    }

    public static String getImgURL(int resourceID) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                R.class.getPackage().getName() + "/" +
                resourceID).toString();
    }

    /**
     * Maps service state strings to the UI: DISCONNECTED and the empty string both reset the
     * service status, clear vpnStart and show connect; CONNECTED sets vpnStart and shows
     * disconnect; WAIT, AUTH, RECONNECTING and NONETWORK only change the text; any other string
     * changes nothing. A null state throws in the String switch.
     */
    public void setStatus(String connectionState) {
        switch (connectionState) {
            case "DISCONNECTED":
                status("disconnect");
                vpnStart = false;
                OpenVPNService.setDefaultStatus();
                VpnInfo.setText("Des-conectado da VPN!!!");

                break;
            case "CONNECTED":
                vpnStart = true;
                status("connected");
                VpnInfo.setText("Conectado á VPN!!!");

                break;
            case "WAIT":
                VpnInfo.setText("A aguardar a conecção ao servidor!!");
                break;
            case "AUTH":
                VpnInfo.setText("A autenticar no servidor!!");
                break;
            case "RECONNECTING":
                VpnInfo.setText("Reconectar...");
                break;
            case "NONETWORK":
                VpnInfo.setText("Sem internet.");
                break;
            case "":
                vpnStart = false;
                OpenVPNService.setDefaultStatus();
                status("disconnect");
                VpnInfo.setText("Des-conectado da VPN!!!");
                break;
        }

    }

    /**
     * Status change with corresponding vpn connection status
     *
     * @param connectionState
     */
    public void status(String connectionState) {
        // Only "disconnect" and "connected" change the buttons, keeping exactly one of connect and
        // disconnect visible; every other name leaves them as they are.
        if (connectionState.equals("disconnect")) {
            VpnButao.setVisibility(View.VISIBLE);
            VpnButao2.setVisibility(View.GONE);
        } else if (connectionState.equals("connecting")) {

        } else if (connectionState.equals("connected")) {
            VpnButao.setVisibility(View.GONE);
            VpnButao2.setVisibility(View.VISIBLE);
        } else if (connectionState.equals("tryDifferentServer")) {

        } else if (connectionState.equals("loading")) {

        } else if (connectionState.equals("invalidDevice")) {

        } else if (connectionState.equals("authenticationCheck")) {

        }
    }

    /* Show a short toast */
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receive broadcast message
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The catch also absorbs the exception a missing "state" extra causes in setStatus's
            // switch.
            try {
                setStatus(intent.getStringExtra("state"));
            } catch (Exception e) {
            }

            try {
                intent.getStringExtra("duration");
                intent.getStringExtra("lastPacketReceive");
                intent.getStringExtra("byteIn");
                intent.getStringExtra("byteOut");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void updateConnectionStatus(String duration, String lastPacketReceive, String byteIn, String byteOut) {

    }

    /**
     * Scales its own view up while focused and back to 1 when focus leaves, over 150 ms. Tags "5",
     * "6" and "7" also swap backgrounds, so every view given this listener needs a non-null tag,
     * because getTag().equals runs on each focus change.
     */
    private class OnFocusChangeAccountListener implements View.OnFocusChangeListener {

        private final View view;

        public OnFocusChangeAccountListener(View view) {
            this.view = view;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On gaining focus, tags "5", "6" and "7" end at a 1.12 scale with their focused
            // background, while any other tag ends at 1.15.
            if (hasFocus) {
                performScaleXAnimation(hasFocus ? 1.12f : 1f);
                performScaleYAnimation(hasFocus ? 1.12f : 1f);
                if (this.view.getTag().equals("5")) {
                    performScaleXAnimation(hasFocus ? 1.12f : 1f);
                    performScaleYAnimation(hasFocus ? 1.12f : 1f);
                    view.setBackgroundResource(R.drawable.back_btn);
                } else if (this.view.getTag().equals("6")) {
                    performScaleXAnimation(hasFocus ? 1.12f : 1f);
                    performScaleYAnimation(hasFocus ? 1.12f : 1f);
                    view.setBackgroundResource(R.drawable.logout_btn);
                } else if (this.view.getTag().equals("7")) {
                    performScaleXAnimation(hasFocus ? 1.12f : 1f);
                    performScaleYAnimation(hasFocus ? 1.12f : 1f);
                    view.setBackgroundResource(R.drawable.blue_btn_effect);
                } else {
                    performScaleXAnimation(hasFocus ? 1.15f : 1f);
                    performScaleYAnimation(hasFocus ? 1.15f : 1f);
                }

            } else {
                // On losing focus the scale returns to 1 and the three tagged views get their
                // unfocused backgrounds; views with other tags keep their background.
                if (!hasFocus) {
                    performScaleXAnimation(hasFocus ? 1.09f : 1f);
                    performScaleYAnimation(hasFocus ? 1.09f : 1f);
                    performAlphaAnimation(hasFocus);
                    if (this.view.getTag().equals("5")) {
                        view.setBackgroundResource(R.drawable.back_btn_effect);
                    } else if (this.view.getTag().equals("6")) {
                        view.setBackgroundResource(R.drawable.logout_btn_effect);
                    } else if (this.view.getTag().equals("7")) {
                        view.setBackgroundResource(R.drawable.back_btn);
                    }
                }
            }
        }

        /**
         * Animates the view stored at construction, not the v passed to onFocusChange, although
         * the two are the same for every listener set in this activity.
         */
        private void performScaleXAnimation(float scaleValue) {
            ObjectAnimator scale = ObjectAnimator.ofFloat(view, "scaleX", scaleValue);
            scale.setDuration(150);
            scale.start();
        }

        private void performScaleYAnimation(float scaleValue) {
            ObjectAnimator scale = ObjectAnimator.ofFloat(view, "scaleY", scaleValue);
            scale.setDuration(150);
            scale.start();
        }

        /**
         * Fades only when called with true; onFocusChange calls it solely on focus loss, with
         * false.
         */
        private void performAlphaAnimation(boolean hasFocus) {
            if (hasFocus) {
                float alpha = hasFocus ? 0.6f : 0.5f;
                ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", alpha);
                fade.setDuration(150);
                fade.start();

            } else {
                return;
            }

        }
    }
}
