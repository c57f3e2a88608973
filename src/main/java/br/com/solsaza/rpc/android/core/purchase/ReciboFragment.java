/*
 * Shows a purchase receipt passed in as fragment arguments, sizes its text to the view's width,
 * and offers exit, email and buy-credit buttons. The email path opens a dialog whose listeners
 * lead to SolicitaEmailClickListener. That listener stores a progress dialog in loadingDialog and
 * sends sequencial to the server. EnviaEmailCallback later dismisses the progress dialog through
 * the same owner.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ReciboFragment extends Fragment {

    private String recibo;
    RecargaNFCApplication app;
    private TextView sairView;
    private TextView reciboView;
    NfcBaseActivity activity;
    /**
     * Receipt sequence number from the arguments; the email request sends it and also derives its
     * id from it.
     */
    int sequencial;
    ProgressDialog loadingDialog;
    private FirebaseAnalytics analytics;
    /**
     * Parsed from the NUMERO_BILHETE string argument and left at 0 when that argument is absent; a
     * non-numeric value throws NumberFormatException.
     */
    int numeroBilhete;
    int tipoBilhete;
    private String urlSite;
    boolean booleanFlag;


    public static ReciboFragment newInstance(Bundle arguments) {
        ReciboFragment fragment = new ReciboFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * Finds the largest whole text size that still fits the container width, then left-pads the
     * view to center the text. The first measurement uses size 11, and the loop then grows the
     * size by one from 10 until the measured width exceeds the container, and then steps back one.
     * For example, if sizes up to 14 fit and 15 does not, the loop ends at 15 and 14 is used. If
     * size 11 already overflows, the result is 9.
     */
    final void fitTitleText(String valueString, int layoutWidth) {
        int containerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, layoutWidth - dpToPx(15), getResources().getDisplayMetrics());
        Paint textPaint = new Paint();
        textPaint.setTypeface(ReciboFragment.this.reciboView.getTypeface());
        textPaint.setTextSize(11.0f);
        Rect boubdRect = new Rect();
        textPaint.getTextBounds(valueString, 0, valueString.length(), boubdRect);
        int valueWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, boubdRect.width(), getResources().getDisplayMetrics());
        float textSize = 10.0f;
        while (containerWidth >= valueWidth) {
            textSize = textSize + 1.0f;
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(valueString, 0, valueString.length(), boubdRect);
            valueWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, boubdRect.width(), getResources().getDisplayMetrics());
        }
        textSize = textSize - 1.0f;
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(valueString, 0, valueString.length(), boubdRect);
        valueWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, boubdRect.width(), getResources().getDisplayMetrics());
        // Half of the spare width becomes the left padding; for example, a container of 300 and a
        // text of 260 give a padding of 20.
        ReciboFragment.this.reciboView.setPadding(((containerWidth - valueWidth) / 2), 0, 0, 0);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is applied as raw pixels.
        ReciboFragment.this.reciboView.setTextSize(0, textSize);
    }

    /**
     * Uses the system display density and truncates the result; 15 dp at density 2.75 gives 41.
     */
    public int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    void onSairClick(View view) {
        analytics.logEvent(getString(R.string.fb_event_sair_click), app.buildAnalyticsParams());
        getFragmentManager().popBackStack();
    }

    /**
     * The layout's EditText goes to ShowKeyboardRunnable, posted 50 ms later, and to
     * DialogShowListener, which also gets the built dialog. SolicitaEmailClickListener is built
     * from that listener and dismisses the dialog only after the address is valid.
     */
    public void showEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        View rootView = inflater.inflate(R.layout.solicita_email, null);
        builder.setView(rootView);
        final EditText textField = rootView.findViewById(R.id.edt_solicita_email_email);
        builder.setOnCancelListener(new EmptyCancelListener(this));
        builder.setPositiveButton(getString(R.string.confirmar), new EmptyDialogClickListener(this));
        textField.postDelayed(new ShowKeyboardRunnable(this, builder, textField), 50);
        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.ponto_certo_bilhete_unico, getString(R.string.cartao)));
        dialog.setMessage(getString(R.string.informe_seu_email));
        dialog.setOnShowListener(new DialogShowListener(this, dialog, textField));
        dialog.show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recibo, container, false);
        app = (RecargaNFCApplication) getActivity().getApplication();
        analytics = FirebaseAnalytics.getInstance(ReciboFragment.this.getContext());
        // getArguments() must be non-null here; newInstance is the path that sets the arguments.
        ReciboFragment.this.recibo = getArguments().getString("RECIBO");
        ReciboFragment.this.sequencial = getArguments().getInt("SEQUENCIAL");
        if (getArguments().getString("NUMERO_BILHETE") != null)
            ReciboFragment.this.numeroBilhete = Integer.parseInt(getArguments().getString("NUMERO_BILHETE"));
        ReciboFragment.this.tipoBilhete = getArguments().getInt("TIPO_BILHETE");
        ReciboFragment.this.urlSite = getArguments().getString("URL_SITE");

        this.app.setScreenName(getString(R.string.tela_recibo));

        sairView = rootView.findViewById(R.id.bt_login_sair);
        sairView.setOnClickListener(this::onSairClick);

        this.activity = (NfcBaseActivity) this.getActivity();

        if (ReciboFragment.this.recibo != null) ReciboFragment.this.recibo = ReciboFragment.this.recibo.replaceAll("@TAG:QRCODE@", "");

        this.reciboView = rootView.findViewById(R.id.tv_recibo_recibo);
        this.reciboView.setText(recibo);

        this.reciboView.addOnLayoutChangeListener(new ReciboLayoutChangeListener(this));

        Button btEmail = rootView.findViewById(R.id.bt_recibo_email);

        AppConfig.getInstance().bindTouchListener(btEmail);

        btEmail.setOnClickListener(new ReloadClickListener(this));

        Button btCompraCredito = rootView.findViewById(R.id.bt_recibo_comprar_creditos);

        btCompraCredito.setOnClickListener(new TicketClickListener(this));

        return rootView;
    }

}
