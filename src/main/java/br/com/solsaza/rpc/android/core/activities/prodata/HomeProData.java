/*
 * Runs the card query flow on the ProData home screen. A tapped Mifare card is checked, and the
 * client then exchanges messages 110, 111 and 112 with the server to query the card's applications
 * and recharge one of them. handleIntent gates each tap with the NFC flag and calls
 * sendPicRemoto110. sendPicRemoto110 replaces the NFC data stored in app, and sendPicRemoto111
 * sends that data as its partial buffer. processRecargaResponse then either sends 112, shows an
 * error dialog or opens the balance fragment. State is shared through the inherited app object
 * (card, NFC data, sequence, pending flag, recharge map) and through requestId and response111,
 * which link one message to the next. The activity also hosts the bottom navigation and opens a
 * fragment named in the launching intent's extras.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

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
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.mobileserver.dto.ProdataDataTable;
import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.purchase.AtendimentoFragment;
import br.com.solsaza.rpc.android.core.purchase.CardReadState;
import br.com.solsaza.rpc.android.core.purchase.CompraBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.HomeBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.MeusCartoesFragment;
import br.com.solsaza.rpc.android.core.purchase.MyCardsFragment;
import br.com.solsaza.rpc.android.core.purchase.NfcReadDialogFragment;
import br.com.solsaza.rpc.android.core.purchase.ProdataBalanceFragment;
import br.com.solsaza.rpc.android.core.purchase.ToggleCallback;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.domain.InfoRecargaProdata;
import br.com.solsaza.rpc.android.core.dto.ProdataRecargaLista_112Request;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;
import br.com.solsaza.scom.message.dto.prodata.ProdataAplicacoesRequestDTO;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemotoAplicacoesResponseDTO;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_110Request;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_110Response;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_111Request;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_111Response;
import br.com.solsaza.scom.message.dto.prodata.ProdataRecargaLista_112Response;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeProData extends NfcBaseActivity
implements ToggleCallback  {

	int counter = 0;
	/**
	 * Dialog fragment that shows the card-read state; it is kept so every error path can dismiss
	 * it and showDialogWithTitle can reuse it instead of building a new one.
	 */
	public NfcReadDialogFragment progressDialog2;

	/**
	 * Saved under the key mContent in onSaveInstanceState and read back in onCreate when a saved
	 * state exists.
	 */
	private Fragment contentFragment;

	private final Logger log = LoggerFactory.getLogger(HomeProData.class.getSimpleName());

	FirebaseAnalytics analytics;

	/**
	 * Registered in onResume and unregistered in onPause, so INTENT_SAVE_NOTIFICACAO broadcasts
	 * reach it only between those two calls.
	 */
	private BroadcastReceiver saveReceiver = new HomeProDataReceiver(this);

	private Map<Integer, ProdataPicRemotoAplicacoesResponseDTO> appsByCode;

	/**
	 * Entry of the 111 reply whose code equals app.getInstallment(); reset to null on each
	 * processRecargaResponse call, it supplies the buffer, balance and code of the 112 request.
	 */
	private ProdataPicRemotoAplicacoesResponseDTO selectedApp;
	/**
	 * Passed as the second argument of the 112 request built in processRecargaResponse.
	 */
	String cardData;

	/**
	 * Id of the last 111 request, copied into idMensagemConsultaSaldo of the 112 request to link
	 * the two messages.
	 */
	private String requestId;

	/**
	 * Reply to message 111; processRecargaResponse reads its application list without a null
	 * check, so it must be set before that call.
	 */
	ProdataPicRemoto_111Response response111;

	private ProdataRecargaLista_112Request recargaRequest;

	private void setupBottomNavigation() {

		bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

		navigationItem = new BottomNavigationItem(R.drawable.ic_mais1, "Mais");

		// Tab positions 0 to 4 (Início, Compra, Pedidos, Saldo, Mais) are the indexes onStart
		// passes to selectTab, so reordering these addItem calls changes which tab onStart
		// highlights.
		bottomNavigationBar
		.setMode(BottomNavigationBar.MODE_FIXED)
		.addItem(new BottomNavigationItem(R.drawable.ic_inicio, "Início"))
		.addItem(new BottomNavigationItem(R.drawable.ic_comprar, "Compra"))
		.addItem(new BottomNavigationItem(R.drawable.ic_pedidos, "Pedidos"))
		.addItem(new BottomNavigationItem(R.drawable.ic_saldo, "Saldo"))
		.addItem(navigationItem)
		.initialise();

		bottomNavigationBar.setTabSelectedListener(new TabSelectionListener(this));
	}

	/**
	 * Sends message 111 with the stored NFC data as the partial buffer and one code:hex pair per
	 * map entry. The map is stored in app before it is checked, so it stays there even when a
	 * missing buffer stops the send; onCreate sends again whatever map app holds.
	 */
	void sendPicRemoto111(LinkedHashMap<Short, InfoRecargaProdata> map) {

		// Envia a mensagem 111 com a PIC lida do cartão

		app.setRechargeInfoMap(map);

		ProdataPicRemoto_111Request request = new ProdataPicRemoto_111Request();
		// Hex of the NFC data held by app, which sendPicRemoto110 overwrites with the content
		// returned by RechargeMobile.iCP.
		request.bufferParcial = StringUtils.getInstance().bytesToHex(app.getNfcData(), "");
		request.aplicacoes = "";

		int index = 0;
		// Builds aplicacoes as code:hex pairs joined by semicolons in the map's insertion order;
		// index counts entries so no separator follows the last one. Example: codes 3 and 9 whose
		// buffers encode as AA and BB give 3:AA;9:BB.
		for (short codigoApliacao : map.keySet()) {
			InfoRecargaProdata infos = map.get(codigoApliacao);
			ProdataAplicacoesRequestDTO aplicacao = new ProdataAplicacoesRequestDTO();
			aplicacao.codigoAplicacao = codigoApliacao;
			if (infos.content != null) {
				aplicacao.bufferAplicacao = StringUtils.getInstance().bytesToHex(infos.content, "");
				request.aplicacoes += (int) aplicacao.codigoAplicacao + ":" + aplicacao.bufferAplicacao;
				if (index < map.size() - 1) {
					request.aplicacoes += ";";
				}
			} else {

				// A single entry without content stops the whole send: the progress dialog closes,
				// an error dialog with HideLoadingCallback appears and no request goes out.
				if (progressDialog2 != null) {
					progressDialog2.dismiss();
				}

				DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao),
						getString(R.string.msg_nao_foi_possivel_ler_o_cartao_tente_novamente),
						MessageType.ERROR, new HideLoadingCallback(this));
				return;
			}
			index ++;
		}
		// The id is derived from a fresh sequence number with RechargeMobile.gcc and is kept in
		// requestId for the later 112 request.
		request.sequencial = app.nextSequence();
		request.id = RechargeMobile.gcc(request.sequencial);
		requestId = request.id;

		app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/message/111", request, ProdataPicRemoto_111Response.class, false, createPicRemoto111Callback());
	}

	private Callback<ProdataPicRemoto_110Response> createPicRemoto110Callback() {
		return new ProdataPicRemoto110Callback(this);
	}

	private Callback<ProdataPicRemoto_111Response> createPicRemoto111Callback() {
		return new ProdataPicRemoto111Callback(this);
	}

	private Callback<ProdataRecargaLista_112Response> createRecarga112Callback() {
		return new RechargeListCallback(this);
	}

	/**
	 * Builds the card buffer and sends message 110, storing the buffer with setPicBuffer before
	 * the send. A RuntimeException, for example from iCP, is printed: no message goes out, the
	 * progress dialog is closed and the NFC flag is turned off.
	 */
	public void sendPicRemoto110() {

		ProdataPicRemoto_110Request request = new ProdataPicRemoto_110Request();
		final int tipoAplicacao = AppConfig.getInstance().getTagId(app.getMifareCard()); 
		final int idTerminal = SecurityRPC.gTC();
		
		
		try {
			final InfoRecargaProdata infoRecargaProdata = RechargeMobile.iCP(
					app.getMifareCard(),
					tipoAplicacao,
					idTerminal,
					app.getNfcData());
			request.buffer = StringUtils.getInstance().bytesToHex(infoRecargaProdata.content, "");
			
			request.sequencial = app.nextSequence();
			request.id = RechargeMobile.gcc(request.sequencial);
			
			// Overwrites app's NFC data with the iCP content, which sendPicRemoto111 hex-encodes
			// as its partial buffer.
			app.setNfcData(infoRecargaProdata.content);

			app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/message/110", request, ProdataPicRemoto_110Response.class, false, createPicRemoto110Callback());
		} catch (RuntimeException ex) {
			if (progressDialog2 != null) {
				progressDialog2.dismiss();
			}
			// Clearing the NFC flag lets handleIntent accept the next tap, since it only proceeds
			// while the flag is off.
			setNfcEnabled(false);
			ex.printStackTrace();
		}
	}

	/**
	 * Forwards the toggle to the AtendimentoFragment tagged with its simple class name; that
	 * fragment must already be in the manager.
	 */
	@Override
	public void onToggle(boolean bIsChecked) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		AtendimentoFragment fragment = (AtendimentoFragment) fragmentManager.findFragmentByTag(AtendimentoFragment.class.getSimpleName());
		fragment.enviarFotoCapturada(bIsChecked);
	}

	/**
	 * Acts only on tag or tech discovery while the NFC flag is off, and sets the flag at once. A
	 * second tap during a read is ignored until the flag is cleared, as the Throwable branch here
	 * and sendPicRemoto110's error branch do.
	 */
	@Override
	public void handleIntent(Intent intent) {

		final String action = intent.getAction();

		readingCard = false;
		if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action) ||
				NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {

			if (!isNfcEnabled()) {
				
				// Sempre fechar dialogo
				setNfcEnabled(true);
				if (nfcDialog != null) {
					nfcDialog.dismiss();
				}
				
				// Resets the pending flag that processRecargaResponse checks and drops the stored
				// intent, so a later onCreate falls back to its own intent instead of replaying
				// this one.
				app.setPending(false);
				app.setIntent(null);

				Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
				this.setTag(tag);
				try {
					MifareClassic mfc = MifareClassic.get(tag);
					app.setMifareCard(mfc);

					// Tags whose tech list AppConfig does not accept clear the stored card and get
					// an alert, which is built only while nfcDialog is null.
					if (!AppConfig.getInstance().containsMifare(tag.getTechList())) {
						app.setMifareCard(null);
						
						if (nfcDialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(getString(R.string.msg_ops));
							builder.setMessage(getString(R.string.msg_nfc_nao_identificado, getString(R.string.cartao)));
							builder.setCancelable(true);
							builder.setPositiveButton(getString(R.string.ok), new HomeProDataDismissListener(this));

							nfcDialog = builder.create();
							nfcDialog.show();
						}
						return;
					}

					showDialog(CardReadState.AGUARDE);

					if (!mfc.isConnected()) {
						mfc.connect();
					}
					
					// RechargeMobile.gSC returns an int that is stored as a byte card state; only
					// the value 2 continues to message 110, any other value closes the dialog and
					// posts CardNotRecognizedRunnable to the UI thread.
					final int gSC = RechargeMobile.gSC(app.getMifareCard(), AppConfig.getInstance().getTagId(app.getMifareCard()),SecurityRPC.gTC(), app.getNfcData());
					app.setNfcUserCardState((byte) gSC);
					
					if (app.getNfcUserCardState() != 2) {
						if (progressDialog2 != null) {
							progressDialog2.dismiss();
						}
						runOnUiThread(new CardNotRecognizedRunnable(this));
					} 
					else {
						this.sendPicRemoto110();
					}
				} catch (IOException e) {
					// An IOException from connect or the card reads closes the dialog and shows a
					// retry error with ClearProcessingCallback; unlike the branch below, it
					// changes neither the NFC flag nor encostarMode.
					if (progressDialog2 != null) {
						progressDialog2.dismiss();
					}
					
					DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao), getString(R.string.msg_nao_foi_possivel_ler_o_cartao_tente_novamente), MessageType.ERROR, new ClearProcessingCallback(this));
				} catch (Throwable e) {
					// Any other failure, such as a runtime error from gSC, closes the dialog,
					// clears the NFC flag and encostarMode, and only prints the stack trace.
					if (progressDialog2 != null) {
						progressDialog2.dismiss();
					}
					setNfcEnabled(false);
					encostarMode = false;
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * Chooses among three outcomes: message 112 when app is pending and the 111 reply lists the
	 * selected installment's application, an error dialog when resumeRequested is set, or
	 * ProdataBalanceFragment with savedState otherwise. Example: installment 5 against reply codes
	 * 3 and 5 sends 112 for code 5, while codes 3 and 7 take the not-found branch.
	 */
	public void processRecargaResponse() {
		if (app.isPending()) {
			// Encontra APP
			selectedApp = null;
			// The first matching entry wins, so codes 3, 5, 5 with installment 5 select the first
			// 5.
			for (ProdataPicRemotoAplicacoesResponseDTO dto : response111.respostaMensagem.aplicacoes) {
				if (dto.codigoAplicacao == app.getInstallment()) {
					selectedApp = dto;
					break;
				}
			}
			
			// Se encontrada APP Inicia a recarga.
			if (selectedApp != null) {
				
				recargaRequest = new ProdataRecargaLista_112Request(
						selectedApp.buffer, 
						cardData, 
						AppConfig.getInstance().getTagId(this.app.getMifareCard()),
						selectedApp.saldo);
				recargaRequest.codigoAplicacao = selectedApp.codigoAplicacao;
				recargaRequest.sequencial = app.nextSequence();
				// Unlike messages 110 and 111, the 112 id comes from RechargeMobile.gccW.
				recargaRequest.id = RechargeMobile.gccW(recargaRequest.sequencial);
				recargaRequest.idMensagemConsultaSaldo = requestId;
				app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/message/112" , recargaRequest, ProdataRecargaLista_112Response.class, false, createRecarga112Callback());
				
			} else {
				
				StringBuilder notFound = new StringBuilder();
				// Collects, each followed by a space, the descriptions of reply applications found
				// in app's ProData tables; codes missing from the tables add nothing.
				for (ProdataPicRemotoAplicacoesResponseDTO dto : response111.respostaMensagem.aplicacoes) {
					if (app.getProdataTables().containsKey(dto.codigoAplicacao)) {
						ProdataDataTable row = app.getProdataTables().get(Integer.valueOf(dto.codigoAplicacao));
						notFound.append(row.descricao).append(" ");
					}
				}
				
				if (resumeRequested) {
					// With resumeRequested set and no description found, no dialog is shown and no
					// fragment opens.
					if (notFound.toString().trim().length() != 0) {
						DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao), 
								getString(R.string.msg_aplicacao_nao_encontrada) + " " + notFound.toString(), MessageType.ERROR, new OpenRechargeCallback(this));
					}
				}else {
					// Without resumeRequested, both failure branches open the balance fragment
					// instead of a dialog.
					this.showFragmentWithDialog(ProdataBalanceFragment.newInstance(savedState));
				}
			}
			
		} else {
			if (resumeRequested) {
				DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao),
						getString(R.string.msg_cartao_nao_possui_valor_para_recarga), MessageType.ERROR,
						new OpenRechargeFallbackCallback(this));
			}else {
				this.showFragmentWithDialog(ProdataBalanceFragment.newInstance(savedState));
			}
		}
	}
	
	@Override
	public void showDialog(CardReadState state) {
		this.showDialogWithTitle(state, R.string.titulo_dialog_consulta);
	}
	
	@Override
	public void showDialogWithTitle(CardReadState state, int title) {
		
		// encostarMode is set here and cleared in this class only by handleIntent's Throwable
		// branch.
		if (state == CardReadState.ENCOSTAR_OU_DIGITAR) {
			encostarMode = true;
		}
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		transaction.addToBackStack(null);
		if (prev != null) {
			transaction.remove(prev);
		}

		// A new fragment receives state.ordinal(), so reordering the CardReadState constants
		// changes what it is told.
		if (prev == null || progressDialog2 == null) {
			progressDialog2 = NfcReadDialogFragment.newInstance(state.ordinal(), title);
			progressDialog2.show(transaction, "dialog");
		} else if (prev != null && progressDialog2.getDialog() != null) {
			runOnUiThread(new ShowDialogRunnable(this, state));
		} else {
			progressDialog2.show(transaction, "dialog");
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_prodata_novo);

        setupBottomNavigation();
        getSupportActionBar().hide();
        statusText = (TextView) findViewById(R.id.tv_home_IdTerminal);
        statusText.setText("Terminal.: " + SecurityRPC.gTC() + AppConfig.getAmbiente(this));

        analytics = FirebaseAnalytics.getInstance(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        HomeBaseFragment home = (HomeBaseFragment) getSupportFragmentManager().findFragmentByTag("First");
        if (home == null) {
            home = HomeBaseFragment.createForProduct(app.getApplicationType());
            transaction.add(R.id.layout_content, home, "First");
        }
        
        this.setCurrentScreen(home);

        transaction.commit();
        // Resets the NFC index, installment values, card number and extra data held by app each
        // time this screen is created.
        app.setNfcIndex(0);
        app.setInstallCount(0);
        app.setInstallment(0);
        app.setCardNumber("");
        app.setExtraData("");
        this.appsByCode = new LinkedHashMap<Integer, ProdataPicRemotoAplicacoesResponseDTO>();
        // Without sign-on, the launch intent is kept in app and data marked ready before
        // Inicializacao opens with CLEAR_TOP and this activity finishes.
        if (!app.isSignedOn()) {
            app.setIntent(getIntent());
            app.setDataReady(true);

            Intent intent = new Intent(this, Inicializacao.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
            return;
        }

        // If initNfc returns false, the card flow is not started.
        if (!initNfc()) {
            return;
        }

        // Caso a navegação para a home, tenha sido causa por algo já lido, não
        // executar o processo principal
        if (app.getRechargeInfoMap() != null) {
            // A recharge map already held by app means a card was read earlier, so message 111 is
            // sent again instead of handling an intent.
            sendPicRemoto111(app.getRechargeInfoMap());            
        }else {
        	// An intent stored in app, such as the one kept before sign-on, takes priority over
        	// this activity's own intent.
        	handleIntent(app.getIntent() != null ? app.getIntent() : getIntent());
        }

        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }

    }

	/**
	 * Alert for tags that AppConfig does not accept as Mifare; built only while null.
	 */
	AlertDialog nfcDialog;

	@Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(saveReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(saveReceiver, new IntentFilter("INTENT_SAVE_NOTIFICACAO"));
    }

	@Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
	    super.onSaveInstanceState(savedInstanceState, outPersistentState);
	    // Stores contentFragment under mContent, the key onCreate reads back.
	    getSupportFragmentManager().putFragment(savedInstanceState, "mContent", contentFragment);
	}

	/**
	 * Opens a fragment named by the launching intent's extras. URL_SITE is checked first, then
	 * PREVIEW_FRAGMENT, and tokenSms only when there is no PREVIEW_FRAGMENT. A PREVIEW_FRAGMENT
	 * naming any other class opens nothing. Example: extras with both URL_SITE and
	 * PREVIEW_FRAGMENT open WebNavigatorFragment on tab 0.
	 */
	@Override
	protected void onStart() {
	    super.onStart();


	    if (getIntent().getExtras() != null) {

			Fragment f = null;
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("URL_SITE")) {
				 f = WebNavigatorFragment.newInstance(getIntent().getExtras());
				 // Passing false to selectTab highlights the tab without calling the tab listener.
				 bottomNavigationBar.selectTab(0,false);
			} else if (getIntent().getExtras() != null && getIntent().getExtras().getString("PREVIEW_FRAGMENT") != null && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(CompraBaseFragment.class.getSimpleName())) {
				f = CompraBaseFragment.newInstance(app.getApplicationType(), getIntent().getExtras());
				 bottomNavigationBar.selectTab(1,false);
			} else if (getIntent().getExtras() != null && getIntent().getExtras().getString("PREVIEW_FRAGMENT") != null && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(MeusCartoesFragment.class.getSimpleName())) {
				 f = new MyCardsFragment();
				 // A MeusCartoesFragment value opens MyCardsFragment and selects the Saldo tab.
				 bottomNavigationBar.selectTab(3,false);
			} else if (getIntent().getExtras() != null && getIntent().getExtras().getString("PREVIEW_FRAGMENT") != null) {
				if (getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(WebNavigatorFragment.class.getSimpleName())) {
					 f = WebNavigatorFragment.newInstance(getIntent().getExtras());
					 bottomNavigationBar.selectTab(2,false);
				}
			} else if (getIntent().getExtras().containsKey("tokenSms")) {
				f = CompraBaseFragment.newInstance(app.getApplicationType(), getIntent().getExtras());
				bottomNavigationBar.selectTab(1,false);
			}

			// The fragment is tagged with its class simple name and added only when no fragment
			// has that tag, so repeated onStart calls with the same extras do not stack copies.
			if (f != null && getSupportFragmentManager().findFragmentByTag(f.getClass().getSimpleName()) == null) {
				getSupportFragmentManager().beginTransaction().add(R.id.layout_content, f, f.getClass().getSimpleName()).addToBackStack(null).commit();
	       }
	    }
	}

   
}
