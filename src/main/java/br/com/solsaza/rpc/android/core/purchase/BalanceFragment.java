/*
 * Shows a transit card's balances after a read: three wallet amounts converted from cents, up to
 * two quota panels taken from AppConfig, the logical card number and an optional receipt panel.
 * onCreateView reads the receipt, card and sequence from the fragment arguments, binds every view,
 * wires the three buttons and then calls refresh to fill them. onStart sets a deadline from the
 * timeoutsaldo integer resource and starts a background thread running checkTimeout, which clears
 * the back stack when the deadline passes with one entry left. onStop ends that thread by nulling
 * timeoutThread. The host must be an NfcBaseActivity, and returnHome also casts it to HomeSpTrans.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSpTrans;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.domain.Contato;
import br.com.solsaza.rpc.android.core.domain.InfoCartao;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class BalanceFragment extends Fragment { 

    NfcBaseActivity activity;
    RecargaNFCApplication application;

    private Button buyCreditsButton;
    private Button receiptButton;
    private Button validateButton;

    private LinearLayout wallet1Panel;
    private TextView    card1TitleView;
    private TextView    card1QuotaView;
    private TextView    card1DueView;

    private LinearLayout wallet2Panel;
    private TextView    card2TitleView;
    private TextView    card2QuotaView;
    private TextView    card2DueView;

    private LinearLayout receiptPanel;
    private TextView    logicalNumberView;


    private TextView vtValueView;
    private TextView vtStatementView;
    private TextView vcValueView;
    private TextView vcStatementView;
    private TextView veValueView;
    private TextView veStatementView;


    /**
     * Always two decimals with grouping, using the default locale's symbols: 1234.5 becomes
     * "1,234.50" where comma groups and dot separates decimals.
     */
    public NumberFormat currencyFormat;

    /**
     * Read from the "RECIBO" argument; null hides the receipt panel in refresh.
     */
    String receipt;

    InfoCartao card;
    int sequence;

    private Contato wallet1;
    private Contato wallet2;

    /**
     * Wall-clock time in milliseconds after which checkTimeout acts; set in onStart and renewed in
     * checkTimeout.
     */
    private long deadline;

    /**
     * Volatile so the polling thread sees onStop's null write or onStart's new thread and leaves
     * its loop.
     */
    private volatile Thread timeoutThread;
 
    /**
     * One listener instance serves both the receipt panel and the receipt button.
     */
    private View.OnClickListener receiptClickListener = new BalanceSaldoClickListener(this);

    public BalanceFragment() {
        currencyFormat = new DecimalFormat("#,###,###,##0.00");
    }

    /**
     * Needs every view bound and card non-null, so it runs only at the end of onCreateView.
     */
    private void refresh() {
        receiptPanel.setOnClickListener(receiptClickListener);

        if(receipt == null) {
            receiptPanel.setVisibility(View.GONE);
        } else {
            receiptPanel.setVisibility(View.VISIBLE);
        }

        // The logical number is inserted into the saldo_numero_cartao string resource.
        logicalNumberView.setText(getResources().getString(R.string.saldo_numero_cartao, card.numeroLogico));

        // "%7s" pads the text to 7 characters and keeps anything longer whole: "12.50" becomes "
        // 12.50", and "1,234.50" stays "1,234.50". Wallet 2 feeds the VC line, wallet 1 VT and
        // wallet 3 VE.
        vcValueView.setText("R$ " + String.format("%7s", currencyFormat.format(StringUtils.getInstance().centsToReais(card.saldoCarteira2))));

        vtValueView.setText("R$ " + String.format("%7s", currencyFormat.format(StringUtils.getInstance().centsToReais(card.saldoCarteira1))));

        veValueView.setText("R$ " + String.format("%7s", currencyFormat.format(StringUtils.getInstance().centsToReais(card.saldoCarteira3))));

        // Wallet 1
        wallet1 = AppConfig.getInstance().getSaldoCotas(card, 1);
        // getSaldoCotas is asked for slots 1 and 2; a null result hides that slot's whole panel.
        wallet2 = AppConfig.getInstance().getSaldoCotas(card, 2);

        if(wallet1 != null) {
            wallet1Panel.setVisibility(View.VISIBLE);
            card1TitleView.setText(wallet1.nome);
            card1QuotaView.setText(wallet1.telefone);
            // The third line is shown only when email is non-null; otherwise it is removed from
            // layout with GONE.
            if (wallet1.email != null) {
                card1DueView.setVisibility(View.VISIBLE);
                card1DueView.setText(wallet1.email);
            } else {
                card1DueView.setVisibility(View.GONE);
            }
        } else {
            wallet1Panel.setVisibility(View.GONE);
        }

        // Wallet 2
        if(wallet2 != null) {
            wallet2Panel.setVisibility(View.VISIBLE);
            card2TitleView.setText(wallet2.nome);
            card2QuotaView.setText(wallet2.telefone);
            if (wallet2.email != null) {
                card2DueView.setVisibility(View.VISIBLE);
                card2DueView.setText(wallet2.email);
            } else {
                card2DueView.setVisibility(View.GONE);
            }
        } else {
            wallet2Panel.setVisibility(View.GONE);
        }
    }

    /**
     * The bundle must carry "RECIBO", "INFOCARD" and "SEQUENCIAL", which onCreateView reads.
     */
    public static BalanceFragment newInstance(Bundle bundle) {
        BalanceFragment bf = new BalanceFragment();
        bf.setArguments(bundle);
        return bf;
    }



    // Polls while this is the current polling thread and the back stack is not empty; once the
    // deadline passes, the last entry is popped
    // or, with more entries left, the deadline is renewed.
    void checkTimeout() {
        try {
            // The loop ends when onStop or a later onStart replaces timeoutThread, when the
            // fragment has no manager, or when the back stack is empty.
            while (timeoutThread == Thread.currentThread() && getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                if (deadline < System.currentTimeMillis()) {
                    if (getFragmentManager().getBackStackEntryCount() == 1) {
                        // Popping from null inclusively empties the back stack; continue re-checks
                        // the loop condition, which ends once the count reaches zero.
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        continue;
                    }
                    // With more than one entry, the wait restarts: a timeoutsaldo of 30000 gives a
                    // new deadline 30 seconds from now.
                    deadline = System.currentTimeMillis() + getResources().getInteger(R.integer.timeoutsaldo);
                }
            }
        } catch (Exception e) {
            // Any exception, such as resources being unavailable after detach, ends polling after
            // its stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * The card-read dialog shows only when initNfc returns true; otherwise the tap does nothing.
     */
    void returnHome(View view) {
        if (activity.initNfc()) {
            ((HomeSpTrans) getActivity()).showDialog(CardReadState.ENCOSTAR);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_saldo_temporal, container, false);

        // resumeRequested is set true here and reset to false in onStop.
        activity = (NfcBaseActivity) getActivity();
        ((NfcBaseActivity) activity).resumeRequested = true;

        application = (RecargaNFCApplication) activity.getApplication();

        // Argument keys must match those set by the caller of newInstance.
        receipt = getArguments().getString("RECIBO");
        card = (InfoCartao) getArguments().get("INFOCARD");
        sequence = getArguments().getInt("SEQUENCIAL");

        // Recibo
        receiptPanel = (LinearLayout) v.findViewById(R.id.ll_rec_realizada);

        vcStatementView = (TextView) v.findViewById(R.id.ln_vc_tv_extrato);

        vcValueView = (TextView) v.findViewById(R.id.ln_vc_tv_valor);

        vtStatementView = (TextView) v.findViewById(R.id.ln_vt_tv_extrato);

        vtValueView = (TextView) v.findViewById(R.id.ln_vt_tv_valor);

        veStatementView = (TextView) v.findViewById(R.id.ln_ve_tv_extrato);

        veValueView = (TextView) v.findViewById(R.id.ln_ve_tv_valor);

        // Carteiras
        logicalNumberView = (TextView) v.findViewById(R.id.tv_numero_logico);

        wallet1Panel = (LinearLayout) v.findViewById(R.id.ll_carteira_1);

        wallet2Panel = (LinearLayout) v.findViewById(R.id.ll_carteira_2);

        card1TitleView = (TextView) v.findViewById(R.id.tv_carteira_titulo_1);

        card1QuotaView = (TextView) v.findViewById(R.id.tv_carteira_cota_1);

        card1DueView   = (TextView) v.findViewById(R.id.tv_carteira_vencimento_1);


        card2TitleView = (TextView) v.findViewById(R.id.tv_carteira_titulo_2);

        card2QuotaView = (TextView) v.findViewById(R.id.tv_carteira_cota_2);

        card2DueView   = (TextView) v.findViewById(R.id.tv_carteira_vencimento_2);

        // Buttons
        buyCreditsButton = (Button) v.findViewById(R.id.bt_saldo_comprar_creditos);

        validateButton = (Button) v.findViewById(R.id.bt_saldo_validar_creditos);

        // Recibo
        receiptButton = (Button) v.findViewById(R.id.btn_recibo);

        // Same listener as the receipt panel, set in refresh.
        receiptButton.setOnClickListener(receiptClickListener);

        buyCreditsButton.setOnClickListener(new BilheteNfcClickListener(this));

        validateButton.setOnClickListener(this::returnHome);

        // Called last, after every view field is assigned.
        refresh();

        return v;
    }




    @Override
    public void onStart() {
        super.onStart();
        // Each start sets a fresh deadline and thread; any older thread exits because
        // timeoutThread no longer refers to it.
        deadline = System.currentTimeMillis() + getResources().getInteger(R.integer.timeoutsaldo);
        timeoutThread = new Thread(this::checkTimeout);
        timeoutThread.start();
    }

    @Override
    public void onStop() {
        ((NfcBaseActivity) activity).resumeRequested = false;
        // Clearing the field is what stops checkTimeout's loop; the thread is not interrupted.
        timeoutThread = null;
        super.onStop();
    }
}
