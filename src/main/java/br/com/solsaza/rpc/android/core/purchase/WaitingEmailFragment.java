/*
 * Screen telling the user to check their email to activate their registration, with a button that
 * asks the server to send the token again. The message shows the email stored in the application
 * in bold when there is one. The resend request carries the terminal code, that email and the BU
 * product id. It goes through the app's service client, and RecuperarSenhaCallback, built with
 * this fragment, handles the reply. Most lifecycle overrides here only delegate to super.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.UsuarioRecuperarSenhaRequest;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

public class WaitingEmailFragment extends Fragment {

    private RecargaNFCApplication app;

    private int attempts = 0;
    private Button resendButton;

    private TextView messageView;
    private LinearLayout statusContainer;

    NfcBaseActivity activity;

    public static WaitingEmailFragment newInstance() {
        return new WaitingEmailFragment();
    }

    /**
     * A new callback object is made for each request, each one bound to this fragment.
     */
    private Callback<UsuarioRecuperarSenhaResponse> createResendCallback() {
        return new RecuperarSenhaCallback(this);
    }

    /**
     * Does nothing when the application has no email, so no request is sent.
     */
    public void callMsgNaoRecebi(View view) {
        if (app.getEmail() != null) {

            UsuarioRecuperarSenhaRequest request = new UsuarioRecuperarSenhaRequest();
            request.codigoTerminal = new Long(SecurityRPC.gTC());
            request.email = app.getEmail();
            request.idAplicacao = ProductType.BU.getProductId();

            // Sent to "/config/reenviaTokenCadastro" with Periodicity.INFRA_ESTRUTURA, and the
            // reply is parsed as UsuarioRecuperarSenhaResponse.
            this.app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/reenviaTokenCadastro", request, UsuarioRecuperarSenhaResponse.class, createResendCallback());
        }
    }

    /**
     * This override and those below add nothing beyond the superclass call.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast to ViewGroup depends on the root of fragment_status_login being a ViewGroup.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_status_login, container, false);

        app = (RecargaNFCApplication) getActivity().getApplication();

        this.activity = (NfcBaseActivity) getActivity();



        this.statusContainer = (LinearLayout) view.findViewById(R.id.status_block_container);

        this.messageView = (TextView) view.findViewById(R.id.create_account_msg_email_field);

        String defaultMsg = getString(R.string.msg_acesse_seu_email_ativar_cadastro);
        // Html.fromHtml turns the <b> tags into bold text, so the email stands out from the
        // resource text.
        if (app.getEmail() != null) {

            String mensagem = defaultMsg + " <b>" + app.getEmail() + "</b>";
            messageView.setText(Html.fromHtml(mensagem));
        } else {
            // Without an email the resource text is shown minus its final character; a
            // 10-character text keeps its first nine.
            messageView.setText(defaultMsg.substring(0, defaultMsg.length() - 1));
        }
        resendButton = (Button) view.findViewById(R.id.bt_nao_recebi_email);
        // MsgNaoRecebiClickListener receives this fragment, and callMsgNaoRecebi is the public
        // method it can call.
        resendButton.setOnClickListener(new MsgNaoRecebiClickListener(this));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
