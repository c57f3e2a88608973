/*
 * Shows the user's saved transport cards in a list and switches between that list and an
 * add/rename form by cross-fading two layouts. Adding, renaming and deleting all go through
 * saveCard with action codes 3, 1 and 2, which posts to "/config/usuarioCartaoCadastro" and hands
 * the reply to CartaoTransporteCallback. Typed or selected numbers pass through
 * validateAndSetCard, which may strip a known type prefix and writes the number and type into the
 * shared selectedCard field. The list shown by the adapter and the one onCardItemAction indexes by
 * position are the same app.getUserInitData().listaCartoes object. The next button's listener is
 * rebound each time the form opens, so its action depends on whether add or rename opened it.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.MeusCartoesAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestUsuarioCartaoEcommerceDTO;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.DocumentValidator;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MeusCartoesFragment extends Fragment
{
    private ListView cardsListView;
    MeusCartoesAdapter cardsAdapter;
    private Button addCardButton;
    private Button nextButton;
    private Button backButton;
    private TextView nicknameTitle;
    private TextView numberTitle;
    private EditText nicknameField;
    private EditText numberField;
    /**
     * Written by validateAndSetCard and applyCardNumber; replaced by a new instance before each
     * validation, so earlier results never carry over.
     */
    private CartaoTransporteDTO selectedCard;

    NfcBaseActivity activity;
    RecargaNFCApplication app;
    FirebaseAnalytics analytics;

    /**
     * Fade length in milliseconds for the buttons and the form; the list's fade-in uses 800
     * instead.
     */
    private int animationDuration = 600;
    LinearLayout mainLayout;
    LinearLayout editLayout;
    TextView terminalIdView;
    View rootView;

    boolean isEditing=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_meus_cartoes, container, false);
        app = (RecargaNFCApplication) getActivity().getApplication();
        activity = (NfcBaseActivity)getActivity();
        analytics = FirebaseAnalytics.getInstance(getContext());
        app.setScreenName(getString(R.string.tela_meus_cartoes));

        nextButton = (Button) rootView.findViewById(R.id.bt_meus_cartoes_proximo);

        backButton = (Button) rootView.findViewById(R.id.bt_meus_cartoes_voltar);
        // Leaves the form without sending anything, for both add and rename.
        backButton.setOnClickListener(this::onCancelEdit);

        // Looked up in the activity's layout, not this fragment's; onStop makes it visible again.
        terminalIdView = (TextView) getActivity().findViewById(R.id.tv_home_IdTerminal);

        TextView exitButton = (TextView) rootView.findViewById(R.id.bt_entrar_sair);
        exitButton.setOnClickListener(this::onExitClick);

        mainLayout = rootView.findViewById(R.id.meus_cartoes_principal);

        cardsListView = rootView.findViewById(R.id.lv_meus_cartoes_principal_lista);
        addCardButton = rootView.findViewById(R.id.bt_meus_cartoes_principal_adicionar);
        addCardButton.setOnClickListener(this::onNewCardClick);

        // The adapter gets the same list object that onCardItemAction reads by position, so
        // positions from item clicks index it directly.
        cardsAdapter = new MeusCartoesAdapter(getActivity(), app.getUserInitData().listaCartoes, this::onCardItemAction);
        cardsListView.setAdapter(cardsAdapter);

        nicknameTitle = rootView.findViewById(R.id.tv_cartoes_alterar_excluir_titulo_apelido);
        // Both form titles are format strings filled with the card word.
        nicknameTitle.setText(getString(R.string.titulo_adicionar_cartao_apelido, getString(R.string.cartao)));
        numberTitle = rootView.findViewById(R.id.tv_cartoes_alterar_excluir_titulo_numero);
        numberTitle.setText(getString(R.string.titulo_adicionar_cartao_numero, getString(R.string.cartao)));

        editLayout = rootView.findViewById(R.id.meus_cartoes_alterar_excluir);
        numberField = rootView.findViewById(R.id.et_cartoes_alterar_excluir_numero);
        nicknameField = rootView.findViewById(R.id.et_cartoes_alterar_excluir_apelido);

        return rootView;
    }

    // Request to insert, update, or delete the ticket
    private void saveCard(int cdAcao, CartaoTransporteDTO cartaoUsuario, int position)
    {
        RequestUsuarioCartaoEcommerceDTO request = new RequestUsuarioCartaoEcommerceDTO();
        // The terminal code from SecurityRPC is boxed into a Long for the request.
        request.codigoTerminal = new Long(SecurityRPC.gTC());
        request.cdAcao = cdAcao;
        request.idAplicacao = app.getApplicationType().getProductId();
        request.hashSessao = RechargeMobile.gh();
        request.hashValidacaoUsuario = RechargeMobile.ghVU();
        request.cartaoUsuario = cartaoUsuario;
        // The card type is stored on the application before the request is sent, so it is set
        // whatever the reply turns out to be.
        app.setCardType(request.cartaoUsuario.idTipoCartao);

        // The call returns at once; the callback gets the action code, the card and its position,
        // with 0 as the position for a new card.
        app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA,
                "/config/usuarioCartaoCadastro",
                request,
                ResponseUsuarioCartaoTransporteDTO.class,
                new CartaoTransporteCallback(this, cdAcao, cartaoUsuario, position));
    }

    void onCancelEdit(View view)
    {
        // Only hides the form; field contents and the next button's listener stay as they were.
        toggleEditMode(false);
    }

    void onExitClick(View view)
    {
        analytics.logEvent(getString(R.string.fb_event_sair_click), app.buildAnalyticsParams());
        getFragmentManager().popBackStack();
        // Returns to the first tab after popping this fragment off the back stack.
        activity.bottomNavigationBar.selectTab(0, false);
    }

    void onNewCardClick(View view)
    {
        // The number field is re-enabled because rename disables it, and both fields are cleared
        // of any earlier card.
        toggleEditMode(true);

        numberField.setEnabled(true);
        nicknameField.setText("");
        numberField.setText("");

        // Replaces any rename listener left from an earlier edit, so next now adds a card.
        nextButton.setOnClickListener(this::onNewCardConfirm);
    }

    void onNewCardConfirm(View view1)
    {
        {
            // A new object so nothing from a previous validation or rename leaks into the new
            // card.
            selectedCard = new CartaoTransporteDTO();

            // Checks the card number, saves the ticket type if necessary,
            // and saves the object into selectedCard
            if(validateAndSetCard(numberField.getText().toString()))
            {
                String apelido = nicknameField.getText().toString();
                // The length is checked on the untrimmed text, so spaces count toward the minimum
                // of two characters.
                if(apelido.length()>=2)
                {
                    selectedCard.apelido = apelido;
                    // Action 3 adds the card; the form closes right after sending, before the
                    // server replies.
                    saveCard(3, selectedCard, 0);
                    toggleEditMode(false);
                }
                else
                {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_apelido), MessageType.ERROR);
                }
            }
        }
    }

    void onCardItemAction(int position, View view)
    {
        // Position comes from the adapter built on this same list.
        CartaoTransporteDTO cartao = app.getUserInitData().listaCartoes.get(position);
        switch(view.getId())
        {
            case R.id.bt_meus_cartoes_comprar:
                Bundle bundle = new Bundle();
                selectedCard = new CartaoTransporteDTO();
                // validateAndSetCard reads the type prefix back from numberField through
                // applyCardNumber, so the stored number is put in the field for the check and
                // cleared afterwards.
                numberField.setText(cartao.numeroCartao);
                validateAndSetCard(cartao.numeroCartao);
                numberField.setText("");

                // Prefers the number as validation left it, which may be prefix-stripped, and
                // falls back to the stored number.
                if (!selectedCard.numeroCartao.equals(""))
                {
                    bundle.putString("NUMERO_BILHETE", selectedCard.numeroCartao);
                }
                else
                {
                    bundle.putString("NUMERO_BILHETE", cartao.numeroCartao);
                }

                // Type order: the prefix found by validation unless it is empty or "0", then the
                // stored type, else 0; for a stored "5212345678" whose last eight digits pass the
                // check, TIPO_BILHETE becomes 52.
                if (!selectedCard.idTipoCartao.equals("") && !selectedCard.idTipoCartao.equals("0"))
                {
                    bundle.putInt("TIPO_BILHETE", Integer.parseInt(selectedCard.idTipoCartao));
                }
                else if (cartao.idTipoCartao != null && !cartao.idTipoCartao.equals(""))
                {
                    bundle.putInt("TIPO_BILHETE", Integer.parseInt(cartao.idTipoCartao));
                }
                else
                {
                    bundle.putInt("TIPO_BILHETE", 0);
                }

                // Switches to tab 1 and pops this fragment, then puts the purchase fragment in
                // layout_content on the back stack so back returns from it.
                activity.bottomNavigationBar.selectTab(1, false);
                getFragmentManager().popBackStack();
                analytics.logEvent(getString(R.string.fb_event_bilhetes_comprar_click), app.buildAnalyticsParams());
                getFragmentManager().beginTransaction().replace(R.id.layout_content, CompraBaseFragment.newInstance(app.getApplicationType(), bundle)).addToBackStack(null).commit();
                break;
            case R.id.bt_meus_cartoes_apagar:
                // Deletion is sent only if the user confirms with SIM; CANCELAR just closes the
                // dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage("Tem certeza que deseja excluir o Bilhete \u00danico " + cartao.numeroCartao + "?")
                        .setPositiveButton("SIM",
                                (dialogInterface, i) ->
                                        onDeleteConfirmed(cartao, position, dialogInterface, i))
                        .setNegativeButton("CANCELAR",
                                (dialogInterface, i) ->
                                {
                                    dialogInterface.dismiss();
                                })
                        .show();
                break;
            case R.id.bt_meus_cartoes_alterar:
                toggleEditMode(true);
                // The number is shown but locked, so only the nickname can change.
                numberField.setEnabled(false);
                numberField.setText(cartao.numeroCartao);
                nicknameField.setText(cartao.apelido);

                // The listener captures this card and position, replacing the add listener set by
                // onNewCardClick.
                nextButton.setOnClickListener(v -> onRenameClick(cartao, position, v));
                break;
        }
    }

    void onDeleteConfirmed(CartaoTransporteDTO cartao, int position, DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
        // Action 2 deletes the card, with its list position for the callback.
        saveCard(2, cartao, position);
    }

    void onRenameClick(CartaoTransporteDTO cartao, int position, View view)
    {
        String apelido = nicknameField.getText().toString().trim();
        // Trimmed nickname must be at least two characters; on failure the form stays open with
        // the text as typed.
        if(apelido.length()<2)
        {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_apelido), MessageType.ERROR);
            return;
        }
        // cartao is the object held in listaCartoes, so the list entry carries the new nickname
        // before the server replies.
        cartao.apelido = apelido;

        // Action 1 updates the card; the form closes without waiting for the result.
        saveCard(1, cartao, position);
        toggleEditMode(false);

    }

    /**
     * Chooses a rule by length: under 5 fails, 5 to 8 checks the whole number as type "0", 9
     * checks the whole number and then without a two-digit prefix, and 10 or more tries a
     * two-digit prefix, then "100" or "110", then the whole number. It returns true only after
     * selectedCard is set and shows an error dialog whenever it returns false.
     */
    private boolean validateAndSetCard(String cardNumber)
    {
        int length = cardNumber.length();
        if(length<5)
        {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.bilhete_empty, getString(R.string.cartao)), MessageType.ERROR);
            return false;
        }
        else if(length>=5 && length<9)
        {
            // Check if it's potentially valid
            if(DocumentValidator.isValidCheckDigit(cardNumber))
            {
                selectedCard.numeroCartao = cardNumber;
                selectedCard.idTipoCartao = "0";
                return true;
            }
            else
            {
                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.bilhete_error, getString(R.string.cartao)), MessageType.ERROR);
                return false;
            }
        }
        else if(length==9) // General rule: decide without prefix
        {
            // If the number with CRC is valid, fill it with prefix 0
            if(DocumentValidator.isValidCheckDigit(cardNumber))
            {
                selectedCard.numeroCartao = cardNumber;
                selectedCard.idTipoCartao = "0";
                return true;
            }
            else
            {
                // If it has a type prefix, check without it
                if(cardNumber.startsWith("52")||cardNumber.startsWith("59")||cardNumber.startsWith("71")||cardNumber.startsWith("74")||cardNumber.startsWith("75")||cardNumber.startsWith("86"))
                {
                    // For example "521234567" becomes "1234567", and applyCardNumber then takes
                    // "52" as the type from numberField.
                    cardNumber = cardNumber.substring(2, cardNumber.length());
                }
                if(DocumentValidator.isValidCheckDigit(cardNumber))
                {
                    applyCardNumber(cardNumber);
                    return true;
                }
                else
                {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.bilhete_error, getString(R.string.cartao)), MessageType.ERROR);
                    return false;
                }
            }
        }
        else // Try stripping a known type prefix first
        {
            if(cardNumber.startsWith("52")||cardNumber.startsWith("59")||cardNumber.startsWith("71")||cardNumber.startsWith("74")||cardNumber.startsWith("75")||cardNumber.startsWith("86"))
            {
                cardNumber = cardNumber.substring(2, cardNumber.length());
                if(DocumentValidator.isValidCheckDigit(cardNumber))
                {
                    applyCardNumber(cardNumber);
                    return true;
                }
                else
                {
                    // Resets to the full typed text so the three-digit prefix check starts from
                    // it; this relies on numberField holding the same text as the argument.
                    cardNumber = numberField.getText().toString();
                }
            }
            // For example "110123456789" matches no two-digit prefix, is cut to "123456789" and,
            // if that passes, is stored with type "110".
            if(cardNumber.startsWith("100")||cardNumber.startsWith("110"))
            {
                cardNumber = cardNumber.substring(3, cardNumber.length());
                if(DocumentValidator.isValidCheckDigit(cardNumber))
                {
                    applyCardNumber(cardNumber);
                    return true;
                }
                else
                {
                    cardNumber = numberField.getText().toString();
                }
            }
            // A long number that passes whole is stored unstripped, but applyCardNumber still sets
            // the type from any known prefix in numberField.
            if(DocumentValidator.isValidCheckDigit(cardNumber))
            {
                applyCardNumber(cardNumber);
                return true;
            }
            else
            {
                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.bilhete_error, getString(R.string.cartao)), MessageType.ERROR);
                return false;
            }
        }
    }

    /**
     * The type comes from numberField's leading digits, not from the argument: a two-digit prefix
     * first, then "100" or "110", else "0"; the given number is stored as is.
     */
    private void applyCardNumber(String number)
    {
        String pre = numberField.getText().toString();

        if(pre.startsWith("52") || pre.startsWith("59") || pre.startsWith("71") || pre.startsWith("74") || pre.startsWith("75") || pre.startsWith("86"))
        {
            selectedCard.numeroCartao = number;
            selectedCard.idTipoCartao = pre.substring(0, 2);
        }
        else if(pre.startsWith("100")||pre.startsWith("110"))
        {
            selectedCard.numeroCartao = number;
            selectedCard.idTipoCartao = pre.substring(0, 3);
        }
        else
        {
            selectedCard.numeroCartao = number;
            selectedCard.idTipoCartao = "0";
        }
    }

    /**
     * Opening fades in the buttons and form and fades out the list; closing does the reverse.
     * Clickable flags are set by hand because a view faded to alpha 0 still receives taps.
     */
    private void toggleEditMode(boolean editing)
    {
        if(editing) // Enable edit mode
        {
            // Clears any open keyboard before the form appears.
            hideKeyboard(getActivity());

            nextButton.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
            backButton.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);

            // Alpha drops to 0 before the form becomes visible so it fades in instead of appearing
            // at full opacity.
            editLayout.setAlpha(0.0f);
            editLayout.setVisibility(View.VISIBLE);
            editLayout.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);

            // HideMainLayoutListener is given this fragment and runs when the list's fade-out
            // ends.
            mainLayout.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideMainLayoutListener(this));
            mainLayout.setClickable(false);

            backButton.setClickable(true);
            nextButton.setClickable(true);
        }
        else // Disable edit mode
        {
            nextButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(null);
            backButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(null);
            backButton.setClickable(false);
            nextButton.setClickable(false);

            // HideEditLayoutListener runs once the form's fade-out has finished.
            editLayout.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideEditLayoutListener(this));

            mainLayout.setAlpha(0.0f);
            mainLayout.setVisibility(View.VISIBLE);
            // The list fades in over 800 ms, longer than the 600 ms used for the form.
            mainLayout.animate().alpha(1.0f).setDuration(800L).setListener(null);
            mainLayout.setClickable(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start and removed in onStop, so the same listener is never added
        // twice.
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the bottom bar and terminal id to visible whatever the layout listener left
        // them as.
        activity.bottomNavigationBar.setVisibility(View.VISIBLE);
        terminalIdView.setVisibility(View.VISIBLE);
        // removeOnGlobalLayoutListener exists from API 16 on; older versions only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > 15)
        {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        else
        {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /* Handling the keyboard */

    public void hideKeyboard(Activity activity)
    {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a new unattached View is used so there is still a view to ask for
        // a window token.
        if (view == null)
        {
            view = new View(activity);
        }

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Created with the fragment, so one instance is both added in onStart and removed in
     * onStop.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new MeusCartoesKeyboardLayoutListener(this);
}
