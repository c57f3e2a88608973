/*
 * Shows a card's balance screen from the arguments it is created with: a receipt number, a
 * sequence number and an InfoCartao. onCreateView reads those arguments, binds the views and their
 * click listeners, sets the activity's resumeRequested flag and fills the texts through
 * updateValues. Each onStart computes a deadline from the timeoutsaldo resource and starts a
 * thread running BackStackTimeoutRunnable. onStop clears resumeRequested and the thread field.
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
import android.widget.TextView;

import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.domain.InfoCartao;
import br.com.solsaza.rpc.android.nosso.R;

public class SaldoFragment extends Fragment {

    private Button receiptButton;
    private Button buyCreditsButton;
    private Button validateCreditsButton;

    NfcBaseActivity activity;
    RecargaNFCApplication app;

    long startTime;
    /**
     * Declared volatile so that a change made on the UI thread, such as onStop setting it to null,
     * is visible to other threads at once.
     */
    volatile Thread timeoutThread;

    int sequencial;
    InfoCartao cardInfo;

    private LinearLayout receiptLayout;

    String receiptNumber;

    private TextView logicalNumberView;
    private TextView extractView;
    private TextView valueView;
    private TextView studentExtractView;
    private TextView studentValueView;
    private View.OnClickListener clickListener = new SaldoClickListener(this);

    private void updateValues() {
        // With no RECIBO argument the receipt row is hidden; otherwise it keeps the visibility set
        // in the layout.
        if (receiptNumber == null) {
            receiptLayout.setVisibility(View.GONE);
        }

        logicalNumberView.setText(getResources().getString(R.string.saldo_numero_cartao,
                cardInfo.numeroLogico));

        // Type 52 only changes the student extract label; for other types that label keeps its
        // layout text.
        if (cardInfo.tipoCartao == 52) {
            studentExtractView.setText(getString(R.string.estudante));
        }

        // "%7s" pads to at least seven characters; longer text such as "1.234,56" shows whole.
        valueView.setText(String.format("R$ %7s",
                activity.currencyFormat.format(StringUtils.getInstance().centsToReais(
                        cardInfo.saldoCarteira2))));
        // The student line shows saldoCarteira1, while valueView above shows saldoCarteira2.
        studentValueView.setText(String.format("R$ %7s",
                activity.currencyFormat.format(StringUtils.getInstance().centsToReais(
                        cardInfo.saldoCarteira1))));
    }

    /**
     * Builds the fragment with params as its arguments. params must carry RECIBO, SEQUENCIAL and
     * INFOCARD as onCreateView reads them, and arguments are kept when the fragment is recreated.
     */
    public static SaldoFragment newInstance(Bundle params) {
        SaldoFragment fragment = new SaldoFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_saldo, container, false);

        // The host must be a NfcBaseActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (NfcBaseActivity) getActivity();
        activity.resumeRequested = true;
        app = (RecargaNFCApplication) activity.getApplication();

        // getArguments() must not be null, so the fragment has to come from newInstance. A missing
        // RECIBO yields null and a missing SEQUENCIAL yields 0. A missing INFOCARD leaves cardInfo
        // null, and updateValues then throws NullPointerException.
        receiptNumber = getArguments().getString("RECIBO");
        sequencial = getArguments().getInt("SEQUENCIAL");
        cardInfo = (InfoCartao) getArguments().get("INFOCARD");

        receiptLayout = (LinearLayout) rootView.findViewById(R.id.ll_rec_realizada);
        receiptLayout.setOnClickListener(clickListener);
        extractView = (TextView) rootView.findViewById(R.id.ln_vc_tv_extrato);
        valueView = (TextView) rootView.findViewById(R.id.ln_vc_tv_valor);
        studentExtractView = (TextView) rootView.findViewById(R.id.ln_vt_ve_tv_extrato);
        studentValueView = (TextView) rootView.findViewById(R.id.ln_vt_ve_tv_valor);
        logicalNumberView = (TextView) rootView.findViewById(R.id.tv_numero_logico);
        buyCreditsButton = (Button) rootView.findViewById(R.id.bt_saldo_comprar_creditos);
        // The buy and validate buttons each get their own listener, while the receipt row and the
        // receipt button share clickListener.
        buyCreditsButton.setOnClickListener(new BilheteClickListener(this));
        receiptButton = (Button) rootView.findViewById(R.id.btn_recibo);
        receiptButton.setOnClickListener(clickListener);
        validateCreditsButton = (Button) rootView.findViewById(R.id.bt_saldo_validar_creditos);
        validateCreditsButton.setOnClickListener(new EncostarClickListener(this));

        // Runs only after every findViewById above, because updateValues writes to those fields.
        updateValues();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // startTime holds a deadline (now plus timeoutsaldo), not a start moment. It is reset and
        // a new thread is started on every onStart; onStop ends it.
        long timeout = getResources().getInteger(R.integer.timeoutsaldo);
        startTime = System.currentTimeMillis() + timeout;

        // A new thread starts on every onStart, so leaving and returning to the screen starts
        // another one with a fresh deadline.
        timeoutThread = new Thread(new BackStackTimeoutRunnable(this));
        timeoutThread.start();
    }

    @Override
    public void onStop() {
        ((NfcBaseActivity) activity).resumeRequested = false;
        // Only drops this reference; any code reading timeoutThread sees null from here on.
        timeoutThread = null;
        super.onStop();
    }
}
