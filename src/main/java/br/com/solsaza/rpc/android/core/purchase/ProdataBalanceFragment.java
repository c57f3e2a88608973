/*
 * Builds one row per card application read from the serialized response argument, in the order the
 * response lists them. Applications missing from the app's Prodata tables are left out. After a
 * recharge (EXIBIR_RECIBO true), the amount from app.getInstallCount() is added to the balance of
 * the application whose code is app.getInstallment(). Balances are in cents and are shown as "R$ "
 * plus the value right-aligned to seven characters. onCreateView reads every argument before
 * calling populateBalances, and onStart sets the deadline before starting the timeout thread.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solsaza.mobileserver.dto.ProdataDataTable;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemotoAplicacoesResponseDTO;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_111Response;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the balance of each application on a card, read from the serialized
 * ProdataPicRemoto_111Response argument. It also offers receipt, buy and validate buttons. A
 * timeout thread runs from each onStart to the next onStop.
 */
public class ProdataBalanceFragment extends Fragment {

    NfcBaseActivity activity;
    String cardNumber;
    String receipt;
    int sequence;
    /**
     * Absolute time in milliseconds, since it is based on System.currentTimeMillis().
     */
    long deadline;
    /**
     * Volatile because the timeout thread runs apart from the main thread, which writes the field
     * in onStart and onStop.
     */
    volatile Thread timeoutThread;

    private TextView cardExtractView;
    private TextView cardValueView;
    private TextView prodataExtractView;
    private TextView prodataValueView;
    private TextView logicalNumberView;
    private Button buyButton;
    private Button receiptButton;
    private Button validateButton;
    private LinearLayout receiptContainer;
    int appCode;

    
    /**
     * Application that receives pendingAmount; null when no receipt is shown or the code is not in
     * applications.
     */
    private ProdataPicRemotoAplicacoesResponseDTO selectedApp;
    private ProdataPicRemoto_111Response response;
    /**
     * LinkedHashMap keeps the response's order, so rows appear in the order the card reported
     * them.
     */
    private Map<Integer, ProdataPicRemotoAplicacoesResponseDTO> applications;


    /**
     * Amount in cents added to the selected application's balance; stays 0 unless EXIBIR_RECIBO is
     * true.
     */
    private int pendingAmount = 0;
    
    RecargaNFCApplication app;
    
    /**
     * Grouping and decimal symbols come from the default locale; 1250.5 becomes "1,250.50" where
     * the comma groups.
     */
    public NumberFormat currencyFormat = new DecimalFormat("#,###,###,##0.00");

    public static ProdataBalanceFragment newInstance(Bundle args) {
        ProdataBalanceFragment fragment = new ProdataBalanceFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * One listener object serves both the receipt container and the receipt button.
     */
    private View.OnClickListener receiptClickListener = new ProdataBalanceSaldoClickListener(this);

    private void populateBalances(View view) {
    	
    	receiptContainer.setVisibility(getArguments().getBoolean("EXIBIR_RECIBO",false)?View.VISIBLE:View.GONE);

        logicalNumberView.setText(getResources().getString(R.string.saldo_numero_cartao_prodata,cardNumber));
        
        
        final LinearLayout ln = (LinearLayout) view.findViewById(R.id.ln_saldo_prodata_container);
        
        // Clearing first means a repeated call rebuilds the rows instead of adding duplicates.
        ln.removeAllViews();        
   
        for (Integer app : this.applications.keySet()) {
        	final ProdataPicRemotoAplicacoesResponseDTO applicationsResponseDTO = this.applications.get(app);

        	// Inflated with no parent, and each row is then added to ln.
        	RelativeLayout ll = (RelativeLayout) getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.layout_saldo_prodata, null);
        	
        	final View divider = ll.findViewById(R.id.divider);
        	
        	// only rows after the first show a divider
        	if (ln.getChildCount()>0)
        		divider.setVisibility(View.VISIBLE);
        	else
        		divider.setVisibility(View.INVISIBLE);
        	
        	
			// Each row's view id is its application code.
			ll.setId(applicationsResponseDTO.codigoAplicacao);
			
			((TextView) ll.findViewById(R.id.tv_prodata_aplicacao)).setText(			
					AppConfig.getInstance().getNomeCartao(((ProdataDataTable) this.app.getProdataTables().get(applicationsResponseDTO.codigoAplicacao)).descricao,
							this.app.getApplicationType().getProductId(),
							applicationsResponseDTO.codigoAplicacao));
			
			TextView textView = (TextView) ll.findViewById(R.id.tv_prodata_saldo);
			
			// The balance is in cents: 1000 with a pendingAmount of 500 gives 1500, shown as
			// 15.00.
			int saldo = applicationsResponseDTO.saldo;
			
			// Only the selected application gets the pending amount; the comparison is by code,
			// not by object.
			if (this.selectedApp != null && this.selectedApp.codigoAplicacao == applicationsResponseDTO.codigoAplicacao) 
				saldo = saldo + this.pendingAmount;
			
			// "%7s" right-aligns to at least 7 characters and keeps longer text whole, so "12.50" becomes "
			// 12.50".
			textView.setText("R$ "+ String.format("%7s", currencyFormat.format((double) saldo / 100)));
			
			ln.addView(ll);
		}
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saldo_prodata, container, false);
        this.activity = (NfcBaseActivity) getActivity();
        this.app = (RecargaNFCApplication) getActivity().getApplication();

        ((NfcBaseActivity)this.activity).resumeRequested = true;
        

        // These keys must be in the bundle given to newInstance.
        this.sequence = getArguments().getInt("SEQUENCIAL");
        this.receipt = getArguments().getString("RECIBO");
        this.appCode = getArguments().getInt("CODIGO_APLICACAO_PRODATA");
        
        this.applications = new LinkedHashMap<>();
        
        // The response must be stored under "RECARGAPRODATA_111RESPONSE"; its aplicacoes list is
        // read right away.
        this.response = (ProdataPicRemoto_111Response)getArguments().getSerializable("RECARGAPRODATA_111RESPONSE");
        
        // keep only the applications configured for the terminal
        for (ProdataPicRemotoAplicacoesResponseDTO  application : this.response.respostaMensagem.aplicacoes) {
			if (this.app.getProdataTables().containsKey(application.codigoAplicacao))
        		this.applications.put(application.codigoAplicacao,application);
			else
				System.out.println("aplicacao: " + application.codigoAplicacao + " nao configurada para o terminal.");
		}

        // After a recharge the balances above are those read before it (message 111): the value
        // written goes to the application recharged (message 110's codigoAplicacaoLista).
        if (getArguments().getBoolean("EXIBIR_RECIBO", false)) {
            // getInstallment() is used as an application code; a code not kept in applications
            // gives null here.
            this.selectedApp = this.applications.get(this.app.getInstallment());
            this.pendingAmount = this.app.getInstallCount();
        }
       
        this.cardNumber = getArguments().getString("NUMERO_CARTAO_EXTERNO");

        this.receiptContainer = view.findViewById(R.id.ll_rec_realizada);
        this.receiptContainer.setOnClickListener(receiptClickListener);
        this.cardExtractView = view.findViewById(R.id.ln_vc_tv_extrato);
        this.cardValueView = view.findViewById(R.id.ln_vc_tv_valor);
        this.prodataExtractView = view.findViewById(R.id.ln_vt_ve_tv_extrato);
        this.prodataValueView = view.findViewById(R.id.ln_vt_ve_tv_valor);
        this.logicalNumberView = view.findViewById(R.id.tv_numero_logico);
        this.buyButton = view.findViewById(R.id.bt_saldo_comprar_creditos);
        this.receiptButton = view.findViewById(R.id.btn_recibo);
        this.receiptButton.setOnClickListener(receiptClickListener);
        this.buyButton.setOnClickListener(new ProdataBalanceBilheteClickListener(this));
        this.validateButton = view.findViewById(R.id.bt_saldo_validar_creditos);
        this.validateButton.setOnClickListener(new ProdataBalanceEncostarClickListener(this));
     
        // Runs last, after the views, applications, selectedApp and cardNumber are all set.
        populateBalances(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // timeoutsaldo is added as milliseconds; a value of 30000 puts the deadline 30 seconds
        // after this start.
        this.deadline = System.currentTimeMillis() + getResources().getInteger(R.integer.timeoutsaldo);

        // A new thread starts on every onStart and onStop ends it. The deadline is written before
        // start(), so the thread sees the new value.
        timeoutThread = new Thread(new ProdataBalanceBackStackTimeoutRunnable(this));
        // Each start makes a new thread, so every return to the screen runs its own timeout.
        timeoutThread.start();
    }

    @Override
    public void onStop() {
    	
    	((NfcBaseActivity)this.activity).resumeRequested = false;	
        // The thread is not interrupted or joined here; only the reference is cleared.
        timeoutThread = null;

        super.onStop();
    }
}
