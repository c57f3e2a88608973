/*
 * Home screen that never reads a card: it shows the same five tabs and home fragment as the NFC
 * home, but answers any tag tap with an alert whose button goes to ComoFuncionaDialogListener.
 * onCreate sends users who are not signed on to Inicializacao, tells app NFC is unavailable and
 * checks location. onResume enables foreground dispatch when AppConfig reports NFC so taps arrive
 * here, and onPause disables it. onStart and onResume open a fragment named in the intent extras,
 * then remove those extras so the same extras do not add it again.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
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
import br.com.solsaza.rpc.android.core.purchase.MyCardsFragment;
import br.com.solsaza.rpc.android.core.purchase.ToggleCallback;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.firebase.analytics.FirebaseAnalytics;

public class HomeSemNFCProdata extends NfcBaseActivity
implements FragmentManager.OnBackStackChangedListener, 
ToggleCallback{
	
	FirebaseAnalytics analytics;
	
	/**
	 * Registered in onResume and unregistered in onPause for INTENT_SAVE_NOTIFICACAO.
	 */
	private BroadcastReceiver nfcReceiver = new HomeSemNFCReceiver(this);
	
	private void setupBottomNavigation() {
		
		bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

		navigationItem = new BottomNavigationItem(R.drawable.ic_mais1, "Mais");

		// Tab positions 0 to 4 are the indexes onStart passes to selectTab.
		bottomNavigationBar
		.setMode(BottomNavigationBar.MODE_FIXED)
		.addItem(new BottomNavigationItem(R.drawable.ic_inicio, "Início"))
		.addItem(new BottomNavigationItem(R.drawable.ic_comprar, "Compra"))
		.addItem(new BottomNavigationItem(R.drawable.ic_pedidos, "Pedidos"))
		.addItem(new BottomNavigationItem(R.drawable.ic_saldo, "Saldo"))
		.addItem(navigationItem)
		.initialise();

		bottomNavigationBar.setTabSelectedListener(new HomeSemNFCTabListener(this));
	}
	
	@Override
	public void onBackStackChanged() {
	}

	@Override
	public void onToggle(boolean bIsChecked) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		AtendimentoFragment fragment = (AtendimentoFragment) fragmentManager.findFragmentByTag(AtendimentoFragment.class.getSimpleName());
		fragment.enviarFotoCapturada(bIsChecked);
	}

	/**
	 * Any tag or tech discovery clears the stored card and shows an alert; nothing is read from
	 * the tag. The alert is built only while nfcDialog is null.
	 */
	@Override
	public void handleIntent(Intent intent) {
		
		final String action = intent.getAction();
		
		
		if (nfcDialog == null) {
			if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
					NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
				app.setMifareCard(null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.msg_ops));
                builder.setMessage(getString(R.string.msg_nfc_nao_identificado, getString(R.string.cartao)));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.clique_aqui), new ComoFuncionaDialogListener(this));
                nfcDialog = builder.create();
                nfcDialog.show();
			}
		}
	}

    AlertDialog nfcDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_snfc);
        analytics = FirebaseAnalytics.getInstance(this);

        getSupportActionBar().hide();
        setupBottomNavigation();

        // Unlike the NFC home, this path does not keep the intent in app before opening
        // Inicializacao with CLEAR_TOP.
        if (!app.isSignedOn()) {
            Intent intent = new Intent(this, Inicializacao.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
            return;
        }

        statusText = (TextView) findViewById(R.id.tv_home_IdTerminal);
        statusText.setText("Terminal.: " + SecurityRPC.gTC() + AppConfig.getAmbiente(this));

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // This activity listens for back stack changes, which onBackStackChanged ignores.
        supportFragmentManager.addOnBackStackChangedListener(this);

        FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        // Reuses a home fragment tagged First after a restore; otherwise a new one for the app
        // type is added.
        currentFragment = supportFragmentManager.findFragmentByTag("First");
        if (currentFragment == null) {
            currentFragment = HomeBaseFragment.createForProduct(app.getApplicationType());
            transaction.add(R.id.layout_content, currentFragment, "First");
        }

        transaction.commit();
        
        this.setCurrentScreen(currentFragment);
        // app is told NFC is unavailable, even though onResume still enables foreground dispatch
        // when AppConfig reports NFC.
        app.setNfcAvailable(false);
        checkLocationEnabled(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Foreground dispatch is only touched when AppConfig reports NFC, matching the enable call
        // in onResume.
        if (AppConfig.getInstance().isNfcDisponivel()) {
	        final NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
	        mAdapter.disableForegroundDispatch(this);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(nfcReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onStart runs first and removes PREVIEW_FRAGMENT whenever it adds a fragment. This branch
        // therefore adds MyCardsFragment for a MeusCartoesFragment value, which onStart does not
        // match, and it selects no tab. Removing the extra afterwards keeps a later resume from
        // adding it again.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("PREVIEW_FRAGMENT")) {

        	Fragment f = null;

			if (this.getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(CompraBaseFragment.class.getSimpleName())) {
				f = CompraBaseFragment.newInstance(app.getApplicationType());
			} else if (this.getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(MeusCartoesFragment.class.getSimpleName())) {
				f = new MyCardsFragment();
			}

			if (f != null) {
				this.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, f, f.getClass().getSimpleName()).addToBackStack(null).commit();
				this.getIntent().removeExtra("PREVIEW_FRAGMENT");
			}

        }

        if (AppConfig.getInstance().isNfcDisponivel()) {
	        final NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
	        // The PendingIntent targets this class with SINGLE_TOP, so discovered tags come back
	        // to the running instance through onNewIntent.
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
	        		new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

	        // Null filters and tech lists make dispatch deliver every tag to this activity as
	        // ACTION_TAG_DISCOVERED.
	        mAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(nfcReceiver, new IntentFilter("INTENT_SAVE_NOTIFICACAO"));

    }

	/**
	 * The first match wins in the order URL_SITE, tokenSms, then PREVIEW_FRAGMENT names. For
	 * example, extras with tokenSms and a CompraBaseFragment preview open CompraBaseFragment built
	 * with those extras. After adding a fragment, all three extras are removed so later onStart
	 * and onResume calls skip them.
	 */
	@Override
   protected void onStart() {
       super.onStart();

       if (this.getIntent().getExtras() != null) {

			Fragment f = null;

			if (this.getIntent().getExtras().containsKey("URL_SITE")) {
				f = WebNavigatorFragment.newInstance(this.getIntent().getExtras());
				bottomNavigationBar.selectTab(0,false);
			} else if (this.getIntent().getExtras().containsKey("tokenSms")) {
				f = CompraBaseFragment.newInstance(app.getApplicationType(), this.getIntent().getExtras());
				bottomNavigationBar.selectTab(1,false);
			} else if (CompraBaseFragment.class.getSimpleName().equals(this.getIntent().getExtras().getString("PREVIEW_FRAGMENT"))) {
				f = CompraBaseFragment.newInstance(app.getApplicationType());
				bottomNavigationBar.selectTab(1,false);
			} else if (MyCardsFragment.class.getSimpleName().equals(this.getIntent().getExtras().getString("PREVIEW_FRAGMENT"))) {
				f = new MyCardsFragment();
				bottomNavigationBar.selectTab(3,false);
			} else if (WebNavigatorFragment.class.getSimpleName().equals(this.getIntent().getExtras().getString("PREVIEW_FRAGMENT"))) {
				f = WebNavigatorFragment.newInstance(this.getIntent().getExtras());
				bottomNavigationBar.selectTab(2,false);
			}

			if (f != null) {
				this.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, f, f.getClass().getSimpleName()).addToBackStack(null).commit();
				this.getIntent().removeExtra("PREVIEW_FRAGMENT");
				this.getIntent().removeExtra("URL_SITE");
				this.getIntent().removeExtra("tokenSms");
       }
       }
   }
}
