/*
 * Hosts the NFC home screen. It sets up a five-tab bottom bar and a base fragment, and routes
 * launch extras to a starting fragment. It also turns a tapped Mifare Classic card into server
 * requests: a tag intent goes through handleIntent to resolveIntent, which connects to the card,
 * computes its state and sends the key query, message 164. The NFC flag set at the start of a read
 * blocks further reads until a reset such as ResetCardCallback or ResetSessionListener clears it.
 * The two recharge senders, messages 167 and 153, build their requests from the card field.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.purchase.AtendimentoFragment;
import br.com.solsaza.rpc.android.core.purchase.CardReadState;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.HomeBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.MeusCartoesFragment;
import br.com.solsaza.rpc.android.core.purchase.ToggleCallback;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.domain.InfoCartao;
import br.com.solsaza.rpc.android.core.dto.NfcResponse;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_153;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_164;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_167;
import br.com.solsaza.rpc.android.core.enums.FareType;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.RechargeParams;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;
import br.com.solsaza.scom.message.dto.sptrans.ConsultaChavesV2_164Request;
import br.com.solsaza.scom.message.dto.sptrans.RecargaSptransBUMensal_153Request;
import br.com.solsaza.scom.message.dto.sptrans.RecargaSptrans_167Request;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;

public class HomeSpTrans extends NfcBaseActivity implements ToggleCallback, FragmentManager.OnBackStackChangedListener {

	FirebaseAnalytics analytics;
	/**
	 * Written under the key "mContent" in onSaveInstanceState and read back in onCreate when a
	 * saved state is given.
	 */
	private Fragment contentFragment;
	/**
	 * Read by both recharge senders: uid for each request, and either selected blocks or the whole
	 * content array. It must be set before either sender is called.
	 */
	InfoCartao card;
	RecargaSptrans_167Request recharge167Request;
	RecargaSptransBUMensal_153Request monthlyRechargeRequest;
	NfcResponse lastResponse;

	private RechargeParams rechargeOptions;
	int pendingCount;
	/**
	 * The single "tag not identified" dialog. While it is non-null no second one is built;
	 * ResetSessionListener sets it back to null when its button is pressed.
	 */
	AlertDialog errorDialog;
	String statusText2;
	int attemptCount;

	/**
	 * Refreshes the bottom-bar icon on each "INTENT_SAVE_NOTIFICACAO" local broadcast. It is
	 * registered in onResume and unregistered in onPause, so it only runs while the screen is in
	 * front.
	 */
	private BroadcastReceiver saveNotificationReceiver = new HomeSpTransReceiver(this);

	/**
	 * Each of these factories makes a new callback bound to this activity, so every request sent
	 * gets its own callback instance.
	 */
	private Callback<NfcResponse_164> createConsultaCallback() {
		return new NfcCardResponseCallback(this);
	}

	private Callback<NfcResponse_167> createRechargeCallback() {
		return new RechargeResponseCallback(this);
	}

	private Callback<NfcResponse_153> createMonthlyCallback() {
		return new TemporalRechargeResponseCallback(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_sp_trans_novo);

		// A user not yet signed on has the launch intent stored on the app object and data marked
		// ready before the screen is built; the same is repeated below just before redirecting.
		if (!app.isSignedOn()) {
			app.setIntent(getIntent());
			app.setDataReady(true);
		}

		//Firebase Analytics
		analytics = FirebaseAnalytics.getInstance(this);

		setupBottomNavigation();

		getSupportActionBar().hide();

		statusText = (TextView) findViewById(R.id.tv_home_IdTerminal);
		statusText.setText("Terminal.: " + SecurityRPC.gTC() + AppConfig.getAmbiente(this));

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.addOnBackStackChangedListener(this);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Reuses the base fragment tagged "First" if the fragment manager already holds it, as
		// after recreation, so it is never added twice.
		HomeBaseFragment fragment = (HomeBaseFragment) fragmentManager.findFragmentByTag("First");
		if (fragment == null) {
			fragment = HomeBaseFragment.createForProduct(app.getApplicationType());
			fragmentTransaction.add(R.id.layout_content, fragment, "First");
		}
		setCurrentScreen(fragment);

		fragmentTransaction.commit();

		getLocationString();

		// NFC is set up only when the configuration reports it available; otherwise tag intents
		// can still arrive but no reader setup is done here.
		if (AppConfig.getInstance().isNfcDisponivel()) {
			initNfc();
		}

		app.setExtraData("");

		// Not started yet: go through the initialization screen first
		if (!app.isSignedOn()) {
			app.setIntent(getIntent());
			app.setDataReady(true);
			// CLEAR_TOP brings up Inicializacao and this activity finishes and returns, so none of
			// the intent handling below runs.
			Intent intent = new Intent(this, Inicializacao.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			return;
		}

		// An intent stored on the app object takes precedence over this activity's own intent. It
		// is handled only for a user with a non-empty name; otherwise the login screen opens with
		// PREVIEW_FRAGMENT naming this class.
		Intent intent = app.getIntent();
		if (intent != null) {
			if (app.getUserInitData().nomeUsuario != null && !app.getUserInitData().nomeUsuario.equals("")) {
				handleIntent(intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("PREVIEW_FRAGMENT", HomeSpTrans.class.getSimpleName());
				startActivityClearTop(EntrarActivity.class, bundle);
			}
		} else {
			handleIntent(getIntent());
		}

		if (savedInstanceState != null) {
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}
	}

	public void setupBottomNavigation() {

		bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

		navigationItem = new BottomNavigationItem(R.drawable.ic_mais1, "Mais");


		// Tab positions follow the order the items are added: 0 Início, 1 Comprar, 2 Pedidos, 3
		// Bilhetes, 4 Mais. onStart selects tabs by these numbers.
		bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
				.addItem(new BottomNavigationItem(R.drawable.ic_inicio, "Início"))
				.addItem(new BottomNavigationItem(R.drawable.ic_comprar, "Comprar"))
				.addItem(new BottomNavigationItem(R.drawable.ic_pedidos, "Pedidos"))
				.addItem(new BottomNavigationItem(R.drawable.ic_bilhetes, "Bilhetes"))
				.addItem(navigationItem).initialise();


		bottomNavigationBar.setTabSelectedListener(new HomeSpTransTabListener(this));
		updateFabIcon();


	}

	/**
	 * Sends recharge message 167 for the current card by copying 24 blocks of 16 bytes from
	 * card.content. For i = 2..9 and j = 0..2 the offset ((4i + j − 8) × 16) + 64 works out to (i
	 * − 1) × 64 + j × 16: i = 2 gives 64, 80, 96 and i = 3 gives 128, 144, 160, skipping every
	 * fourth block. The last read, i = 9 and j = 2, starts at 544 and ends at 560, so content must
	 * hold at least 560 bytes. The 384 copied bytes go into the request as one hex string.
	 */
	final void sendRecharge() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 2; i < 10; i++)
			for (int j = 0; j < 3; j++)
				baos.write(card.content, ((i * 4) + j - 8) * 16 + 64, 16);
		recharge167Request = new RecargaSptrans_167Request(card.uid, 2, 0, 0,
				StringUtils.getInstance().bytesToHex(baos.toByteArray(), ""));
		// Sequence and id come from one nextSequence call, so they always match; the reply is
		// handled by RechargeResponseCallback.
		recharge167Request.sequencial = app.nextSequence();
		recharge167Request.id = RechargeMobile.gccW(recharge167Request.sequencial);

		app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/message/167", recharge167Request, NfcResponse_167.class, false, createRechargeCallback());
	}

	/**
	 * Builds recharge message 153 with fixed list-recharge options: benefit code, quota and load
	 * value are all zero and flagRecargaLista is 1. The whole card content is sent as hex, and the
	 * reply goes to TemporalRechargeResponseCallback.
	 */
	final void sendMonthlyRecharge() {
		rechargeOptions = new RechargeParams();
		rechargeOptions.recargaLista = true;
		rechargeOptions.codigoBeneficio = 0;
		rechargeOptions.quantidadeCota = 0;
		rechargeOptions.valorCarga = 0;

		monthlyRechargeRequest = new RecargaSptransBUMensal_153Request();
		monthlyRechargeRequest.numeroCartao = card.uid;
		monthlyRechargeRequest.sequencial = app.nextSequence();
		monthlyRechargeRequest.id = RechargeMobile.gccW(monthlyRechargeRequest.sequencial);
		monthlyRechargeRequest.tipoCartao = (byte) card.tipoCartao;
		monthlyRechargeRequest.codigoBeneficio = rechargeOptions.codigoBeneficio;
		monthlyRechargeRequest.valorCarga = rechargeOptions.valorCarga;
		monthlyRechargeRequest.quantidadeCota = rechargeOptions.quantidadeCota;
		monthlyRechargeRequest.flagRecargaLista = (byte) (rechargeOptions.recargaLista ? 1 : 0);
		// The student fee is copied into the request only when the fare type is ESTUDANTE; for any
		// other fare the field keeps its default.
		if (rechargeOptions.tipoTarifa == FareType.ESTUDANTE)
			monthlyRechargeRequest.valorTaxaEstudante = rechargeOptions.valorTaxaEstudante;
		monthlyRechargeRequest.versaoTabela = 0;
		monthlyRechargeRequest.dadosCartao = StringUtils.getInstance().bytesToHex(card.content, "");
		monthlyRechargeRequest.grupoFormaPagamento = -1;
		monthlyRechargeRequest.formaPagamento = -1;
		monthlyRechargeRequest.nsuAutorizacao = "0";

		app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/message/153", monthlyRechargeRequest, NfcResponse_153.class,
				false, createMonthlyCallback());
	}


	/**
	 * Asks the server for card keys, message 164, using the tag id of the Mifare card stored on
	 * the app object. resolveIntent stores that card before calling this. The reply goes to
	 * NfcCardResponseCallback.
	 */
	public void sendConsultaChaves() {

		int access = AppConfig.getInstance().getTagId(app.getMifareCard());

		SComMessageBase request = new ConsultaChavesV2_164Request(access);
		request.sequencial = app.nextSequence();
		request.id = RechargeMobile.gcc(request.sequencial);


		app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/message/164", request, NfcResponse_164.class, false,
				createConsultaCallback());

	}

	/**
	 * Forwards the toggle to the AtendimentoFragment attached under its class simple name. That
	 * fragment must be present, since the lookup result is used without a null check.
	 */
	@Override
	public void onToggle(boolean isChecked) {
		AtendimentoFragment fragment = (AtendimentoFragment) getSupportFragmentManager()
				.findFragmentByTag(AtendimentoFragment.class.getSimpleName());

		fragment.enviarFotoCapturada(isChecked);
	}

	/**
	 * Card intents are processed only for a user with a non-empty name; otherwise only a toast is
	 * shown and the tag is dropped.
	 */
	@Override
	public void handleIntent(Intent intent) {
		if (app.getUserInitData().nomeUsuario != null && !app.getUserInitData().nomeUsuario.equals("")) {
			resolveIntent(intent);
		} else {
			Toast.makeText(this, getString(R.string.msg_nfc_logar), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * For every intent this clears the reading flag and closes any open dialog, then acts only on
	 * tech-discovered or tag-discovered actions.
	 */
	public void resolveIntent(Intent intent) {
		String action = intent.getAction();

		readingCard = false;

		if (dialog != null)
			dialog.dismiss();

		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
				|| NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {

			// A read starts only when the STATUS_ACK_COMPRA_HASH preference is empty and no read
			// is in progress. Setting the NFC flag at once makes later tags ignored until a reset
			// clears it.
			if (app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH").equals("") && !this.isNfcEnabled()) {

				this.setNfcEnabled(true);

				if (errorDialog != null)
					errorDialog.dismiss();

				// Clearing the pending flag and the stored app intent keeps onCreate from handling
				// this same tag again.
				app.setPending(false);
				app.setIntent(null);

				final Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

				setTag(tag);

				try {

					try {

						// MifareClassic.get returns null when the tag does not support Mifare
						// Classic, which leads to the else branch below.
						MifareClassic mfc = MifareClassic.get(tag);

						if (null != mfc) {

							app.setMifareCard(mfc);

							showDialog(CardReadState.AGUARDE);

							if (!mfc.isConnected()) {
								mfc.connect();
							}

							app.setNfcUserCardState((byte) RechargeMobile.gSC(app.getMifareCard(), AppConfig.getInstance().getTagId(app.getMifareCard()), SecurityRPC
									.gTC(), app.getNfcData()));

							// Key state 2: the card was not recognized
							if (app.getNfcUserCardState() == 2) {
								// For an unrecognized card the wait dialog is closed and the error
								// is posted to the UI thread; the key query is not sent.
								if (dialogFragment != null)
									dialogFragment.dismiss();

								runOnUiThread(() -> showCardNotRecognized());
								return;
							}

							// Only a card that passed the state check reaches the server query.
							this.sendConsultaChaves();

						} else {

							// A tag whose tech list has no Mifare entry resets the read state and
							// shows one non-cancelable error dialog. A Mifare tag that
							// MifareClassic.get still rejected gets a retry message instead.
							if (!AppConfig.getInstance().containsMifare(tag.getTechList())) {
								app.setMifareCard(null);

								this.setNfcEnabled(false);

								this.encostarMode = false;

								// Prevents stacking dialogs when several foreign tags are tapped
								// in a row, since the NFC flag was just cleared and each tap comes
								// back here.
								if (errorDialog == null) {

									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setTitle(getString(R.string.msg_ops));
									builder.setMessage(getString(R.string.msg_nfc_nao_identificado,
											getString(R.string.cartao)));
									builder.setCancelable(false);
									builder.setPositiveButton(getString(R.string.ok), new ResetSessionListener(this));
									errorDialog = builder.create();
									errorDialog.show();
								}
							} else {
								DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao),
										getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente),
										MessageType.ERROR, new DismissCancelCallback(this));
							}
						}
					} catch (Exception e) {
						// Any exception from connecting or from the state check and key query
						// lands here, for example an IOException thrown by connect.
						DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao),
								getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente),
								MessageType.ERROR, new DismissErrorCallback(this));

						Log.e("[HomeSpTrans]", "[resolveIntent] Falha na consulta do cartão [NFC]", e);
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Reached only if the inner catch block itself throws, because the inner catch
					// already takes every Exception raised during the read.
					if (dialogFragment != null)
						dialogFragment.dismiss();

					DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao),
							getString(R.string.msg_nao_foi_possivel_ler_o_cartao_tente_novamente),
							MessageType.ERROR, new ResetFlagCallback(this));

					e.printStackTrace();
				} catch (Throwable th) {
					// Errors such as OutOfMemoryError, which are not Exceptions, get a generic
					// read-failure dialog.
					DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao), getString(R.string.msg_falha_leitura),
							MessageType.ERROR, new DismissTimeoutCallback(this));

					th.printStackTrace();
				}
			}
		}
	}//fim do resolve intente


	/**
	 * Shown for card state 2 from resolveIntent, on the UI thread. Confirming it runs
	 * ResetCardCallback, which clears the NFC flag so the next card can be read.
	 */
	void showCardNotRecognized() {
		DialogUtil.showDialogWithTitle(this,
				getString(R.string.msg_atencao),
				getString(R.string.msg_cartao_nao_reconhecido_tente_novamente),
				MessageType.ERROR, new ResetCardCallback(this));
	}

	@Override
	public void onBackStackChanged() {

	}

	@Override
	public void onPanelClosed(View arg0) {
	}

	@Override
	public void onPanelOpened(View arg0) {
	}

	@Override
	public void onPanelSlide(View arg0, float arg1) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is never registered twice.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(saveNotificationReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(saveNotificationReceiver,
				new IntentFilter("INTENT_SAVE_NOTIFICACAO"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// The fragment stored here under "mContent" is the one onCreate reads back.
		getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
	}

	/**
	 * Opens a first fragment chosen from the launch extras. URL_SITE opens the web view on tab 0.
	 * PREVIEW_FRAGMENT naming CompraBaseFragment, MeusCartoesFragment or WebNavigatorFragment
	 * opens that screen on tab 1, 3 or 2. tokenSms opens the purchase screen on tab 1. URL_SITE is
	 * checked first, so it wins when both keys are present.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		Fragment fragmentEntity;

		if (getIntent().getExtras() != null) {

			if (getIntent().getExtras().containsKey("URL_SITE")) {
				fragmentEntity = WebNavigatorFragment.newInstance(getIntent().getExtras());
				// Passing false to selectTab only moves the highlight and does not call the tab
				// listener, so the listener does not add a second fragment.
				bottomNavigationBar.selectTab(0, false);
			} else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT")
					&& getIntent().getExtras().getString("PREVIEW_FRAGMENT")
					.equals(CompraBaseFragment.class.getSimpleName())) {
				fragmentEntity = CompraBaseFragment.newInstance(app.getApplicationType(), getIntent().getExtras());
				bottomNavigationBar.selectTab(1, false);
			} else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT")
					&& getIntent().getExtras().getString("PREVIEW_FRAGMENT")
					.equals(MeusCartoesFragment.class.getSimpleName())) {
				fragmentEntity = new MeusCartoesFragment();
				bottomNavigationBar.selectTab(3, false);
			} else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT")
					&& getIntent().getExtras().getString("PREVIEW_FRAGMENT")
					.equals(WebNavigatorFragment.class.getSimpleName())) {
				fragmentEntity = WebNavigatorFragment.newInstance(getIntent().getExtras());
				bottomNavigationBar.selectTab(2, false);
			} else if (getIntent().getExtras().containsKey("tokenSms")) {

				fragmentEntity = CompraBaseFragment.newInstance(app.getApplicationType(), getIntent().getExtras());
				bottomNavigationBar.selectTab(1, false);

			} else {
				fragmentEntity = null;
			}

			// Nothing is added while a fragment tagged with the same class simple name is
			// attached, so a later onStart with the same intent does not stack another copy.
			if (fragmentEntity != null && getSupportFragmentManager()
					.findFragmentByTag(fragmentEntity.getClass().getSimpleName()) == null) {
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.layout_content, fragmentEntity, fragmentEntity.getClass().getSimpleName())
						.addToBackStack(null)
						.commit();
			}

		}

	}

}
