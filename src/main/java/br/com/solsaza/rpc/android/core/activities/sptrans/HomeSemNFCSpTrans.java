/*
 * Hosts the fragments behind the bottom navigation bar. onCreate builds the five-tab bar, sends
 * the user to Inicializacao when not signed on, shows the terminal id and adds the home fragment
 * under the tag First. onStart reads the starting intent's extras to open a specific screen and
 * select its tab. onResume registers NFC foreground dispatch and a local broadcast receiver, and
 * onPause releases them. While the activity is in the foreground, a discovered tag makes
 * handleIntent show a warning dialog, at most one at a time, tracked in dialog2.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.purchase.AtendimentoFragment;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.HomeBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.MeusCartoesFragment;
import br.com.solsaza.rpc.android.core.purchase.ToggleCallback;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Esta activity é um cabide para os fragments exibidos pela barra de navegação.
 *
 */

public class HomeSemNFCSpTrans extends NfcBaseActivity implements FragmentManager.OnBackStackChangedListener, ToggleCallback{
    /**
     * The warning dialog for a detected tag. While it is non-null, no second dialog opens;
     * cancelling it resets it to null.
     */
    AlertDialog dialog2;
    FirebaseAnalytics analytics;

    /**
     * Receives the INTENT_SAVE_NOTIFICACAO local broadcast, and is registered only between
     * onResume and onPause.
     */
    private BroadcastReceiver receiver = new SemNfcReceiver(this);


    /**
     * Monta na barra de acesso rápido os 5 botões
     *
     */
    public void setupBottomNavigation(){
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        // The fifth item is kept in the navigationItem field, unlike the other four.
        navigationItem = new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_mais1, "Mais");
        // Items are added in order, so positions 0 to 4 are Início, Comprar, Pedidos, Bilhetes and
        // Mais, the indexes that the selectTab calls in onStart use.
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_inicio, "Início"))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_comprar, "Comprar"))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_pedidos, "Pedidos"))
                .addItem(new com.ashokvarma.bottomnavigation.BottomNavigationItem(R.drawable.ic_bilhetes, "Bilhetes"))
                .addItem(navigationItem)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(new SemNfcTabListener(this));

        updateFabIcon();
    }


    @Override
    public void onToggle(boolean value) {
        // Forwards the toggle value to the fragment tagged with AtendimentoFragment's simple class
        // name.
        AtendimentoFragment fragment = (AtendimentoFragment) getSupportFragmentManager().findFragmentByTag(AtendimentoFragment.class.getSimpleName());
        fragment.enviarFotoCapturada(value);
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * Exibe um aviso quando uma tag NFC é detectada
     *
     * @param intent
     */
    @Override
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Only tech- or tag-discovered actions raise the dialog, and only when none is already
        // open; any other intent is ignored.
        if (null == dialog2 && (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action))) {
            // The app's NFC-available flag is cleared before the warning is built.
            app.setNfcAvailable(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.msg_ops));
            builder.setMessage(getString(R.string.msg_nfc_nao_identificado, getString(R.string.cartao)));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.clique_aqui),new ComoFuncionaSemNfcListener(this));
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog2 = null;
                }
            });
            // dialog2 is assigned before show(), so the null check above blocks repeats as soon as
            // the first dialog exists.
            dialog2 = builder.create();
            dialog2.show();
        }
    }

    /**
     * Realiza operações necessárias para o funcionamento da Activity
     *
     * - Carregar a barra de navegação do aplicativo
     * - Fecha/finaliza a activity e reinicia o aplicativo se nao houver login.
     * - Exibe o idTerminal e o fragment inicial
     *
     * @param savedInstanceState
     */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The layout must be set before setupBottomNavigation, which looks the bar up by id.
        setContentView(R.layout.home_snfc);

        analytics = FirebaseAnalytics.getInstance(this);
        getSupportActionBar().hide();
        setupBottomNavigation();

        // Without sign-on, Inicializacao starts with CLEAR_TOP and this activity finishes. The
        // early return skips the terminal text and fragment setup.
        if(!app.isSignedOn()){
            Intent restartApp =  new Intent(this,Inicializacao.class);
            restartApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restartApp);
            finish();
            return;
        }

		statusText = (TextView) findViewById(R.id.tv_home_IdTerminal);
        // The prefix is followed directly by SecurityRPC.gTC() and AppConfig.getAmbiente(this),
        // with nothing between them.
        statusText.setText("Terminal.: " + SecurityRPC.gTC() + AppConfig.getAmbiente(this));

        app.setScreenName(getString(R.string.tela_home_sptrans_sem_nfc));

        final FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After re-creation the FragmentManager restores the fragment tagged First, so the home
        // fragment is added only when the lookup misses, which avoids a duplicate.
        currentFragment = fragmentManager.findFragmentByTag("First");
        if (currentFragment == null) {
            currentFragment = HomeBaseFragment.createForProduct(app.getApplicationType());
            transaction.add(R.id.layout_content,currentFragment,"First");
        }
        setCurrentScreen(currentFragment);

        // The transaction is committed even when nothing was added to it.
        transaction.commit();
        getLocationString();


	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // Dispatch is disabled under the same isNfcAtivo check used to enable it in onResume. The
        // receiver is unregistered here so it listens only while the activity is resumed.
        super.onPause();
        // Disable NFC foreground dispatch
        if(AppConfig.getInstance().isNfcAtivo())
            NfcAdapter.getDefaultAdapter(this).disableForegroundDispatch(this);

        //Desregistrar intent de mensagem
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        // Foreground dispatch uses a SINGLE_TOP PendingIntent for this class with null filters and
        // tech lists, so any discovered tag is delivered back to this activity instance.
        super.onResume();
        // Enable NFC foreground dispatch
        if(AppConfig.getInstance().isNfcAtivo())
            NfcAdapter.getDefaultAdapter(this).enableForegroundDispatch(this,PendingIntent.getActivity(this, 0, new Intent(this,
                    getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0),null,null);

        //Registro de intent de aviso de alguma mensagem
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("INTENT_SAVE_NOTIFICACAO"));
    }



    @Override
    protected void onStart() {
        super.onStart();
        Fragment f = null;

        // Extras are checked in order and the first match wins: URL_SITE, then a PREVIEW_FRAGMENT
        // naming the purchase, cards or web screen, then tokenSms. Each match selects its tab
        // without notifying the listener.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("URL_SITE")) {
                f = WebNavigatorFragment.newInstance(getIntent().getExtras());
                // A URL_SITE extra opens the web page with tab 0 selected, whereas a web-screen
                // preview selects tab 2.
                bottomNavigationBar.selectTab(0, false);
            } else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT") && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(CompraBaseFragment.class.getSimpleName())) {
                f = CompraBaseFragment.newInstance(app.getApplicationType());
                bottomNavigationBar.selectTab(1, false);
            } else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT") && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(MeusCartoesFragment.class.getSimpleName())) {
                f = new MeusCartoesFragment();
                bottomNavigationBar.selectTab(3, false);
            }else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT") && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(WebNavigatorFragment.class.getSimpleName())) {
                f = WebNavigatorFragment.newInstance(getIntent().getExtras());
                bottomNavigationBar.selectTab(2, false);
            }else if (getIntent().getExtras().containsKey("tokenSms")) {
                f = CompraBaseFragment.newInstance(app.getApplicationType(),getIntent().getExtras());
                bottomNavigationBar.selectTab(1, false);
            }
                // onStart runs on every return to the foreground while the intent keeps its
                // extras, so the tag lookup keeps the same fragment from being added again while
                // it is still present.
                if (f != null && getSupportFragmentManager().findFragmentByTag(f.getClass().getSimpleName()) == null) {
                    getSupportFragmentManager().beginTransaction().add(R.id.layout_content,
                            f,
                            f.getClass().getSimpleName())
                            .addToBackStack(null)
                            .commit();
                }
        }
    }

}
