/*
 * Abstract home screen. onCreateView inflates one of two layouts depending on the application's
 * product type, binds the image buttons, adds a letter-spaced title and wires each button to a
 * handler chosen by product type and AppConfig flags. Several handlers first check whether the
 * user's name is null or empty. If so, they open EntrarActivity with a PREVIEW_FRAGMENT entry
 * holding a fragment class's simple name. Otherwise they replace the fragment in layout_content
 * and push the change onto the back stack. onStart then calls execute(), which each concrete
 * subclass supplies.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.LetterSpacingTextView;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class HomeBaseFragment extends Fragment implements ActionCallback {

    /**
     * These three are set in onCreateView, and every handler dereferences them, so handlers may
     * run only after the view has been created.
     */
    protected RecargaNFCApplication app;
    protected NfcBaseActivity hostActivity;
    protected FirebaseAnalytics analytics;

    /**
     * Nothing in this class assigns contentFragment. onMeusBilhetesClick and onBilheteListClick
     * use it both as the fragment and as the source of its tag, so a null value throws at
     * getClass().
     */
    protected Fragment contentFragment;

    /**
     * Bound in onCreateView. This class sets no text or content on these views itself.
     */
    protected TextView titleText;
    protected TextView rechargeAmountText;
    protected TextView rechargeDecimalText;

    protected LinearLayout rechargeLayout;
    protected LinearLayout bottomLayout;

    protected FrameLayout rechargeFrame;

    /**
     * favoritesImage is bound only for CELULAR and checkBalanceImage only for other products, so
     * the other one stays null. Code touching them must repeat the same product check.
     */
    protected ImageView favoritesImage;
    protected ImageView buyCreditImage;
    protected ImageView checkBalanceImage;
    protected ImageView switchImage;
    protected ImageView supportImage;
    protected ImageView howItWorksImage;
    protected ImageView ordersImage;

    /**
     * BU gets RecargaHomeFragment and CELULAR gets HomeCelularFragment. Every other value,
     * including null (the == comparisons are simply false), falls through to HomeFragment.
     */
    public static HomeBaseFragment createForProduct(ProductType productType) {

        if(productType == ProductType.BU) {


            return new RecargaHomeFragment();

        }
        else if(productType == ProductType.CELULAR){

            return new HomeCelularFragment();
        }

        return new HomeFragment();
    }

    /**
     * Balance button. A user without a name goes to EntrarActivity with NfcReadDialogFragment as
     * the preview entry. Otherwise the read dialog opens in ENCOSTAR state and reset mode, but
     * only when initNfc() returns true; on false this method does nothing further.
     */
    void onSaldoClick(View v) {
        if (app.getUserInitData().nomeUsuario == null || app.getUserInitData().nomeUsuario.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("PREVIEW_FRAGMENT", NfcReadDialogFragment.class.getSimpleName());
            hostActivity.startActivityClearTop(EntrarActivity.class,bundle);
        } else {

            if (hostActivity.initNfc())
                hostActivity.showDialogAndReset(CardReadState.ENCOSTAR, true);

        }
    }

    /**
     * Unlike the other card handlers, this one has no login check and opens the read dialog in
     * TESTE_APROXIME state.
     */
    void onTesteAproximeClick(View v) {
        if (hostActivity.initNfc())
            hostActivity.showDialogAndReset(CardReadState.TESTE_APROXIME, true);
    }

    /**
     * On the logged-in path the event is logged, and contentFragment replaces layout_content under
     * its class's simple name. Pressing back pops the transaction and returns to this screen.
     */
    void onMeusBilhetesClick(View v) {
        if (app.getUserInitData().nomeUsuario == null || app.getUserInitData().nomeUsuario.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
            hostActivity.startActivityClearTop(EntrarActivity.class,bundle);
        } else {
            analytics.logEvent(getString(R.string.fb_event_home_meus_bilhetes_click), app.buildAnalyticsParams());
            getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.layout_content,
                            contentFragment,
                            contentFragment.getClass().getSimpleName())
                    .addToBackStack(null)
                    .commit();
        }
    }


    /**
     * Wired only for CELULAR, through favoritesImage. Both the login preview entry and the
     * logged-in target are PhoneManagementFragment, and a new instance is created on every click.
     */
    void onAccountClick(View v) {

        if (app.getUserInitData().nomeUsuario == null || app.getUserInitData().nomeUsuario.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("PREVIEW_FRAGMENT", PhoneManagementFragment.class.getSimpleName());
            hostActivity.startActivityClearTop(EntrarActivity.class,bundle);
        } else {

            PhoneManagementFragment fragment = new PhoneManagementFragment();
            getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.layout_content,
                            fragment,
                            fragment.getClass().getSimpleName())
                    .addToBackStack(null)
                    .commit();

        }




    }


    /**
     * Same flow and analytics event as onMeusBilhetesClick. onCreateView wires this handler only
     * for products other than BU and CELULAR.
     */
    void onBilheteListClick(View v) {
        if (app.getUserInitData().nomeUsuario == null || app.getUserInitData().nomeUsuario.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
            hostActivity.startActivityClearTop(EntrarActivity.class,bundle);
        } else {
            analytics.logEvent(getString(R.string.fb_event_home_meus_bilhetes_click), app.buildAnalyticsParams());
            getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.layout_content,
                            contentFragment,
                            contentFragment.getClass().getSimpleName())
                    .addToBackStack(null)
                    .commit();

        }

    }

    /**
     * The event is logged before the login check, so it is recorded even when the user is
     * redirected. The preview entry is BaseCelularPurchaseFragment for CELULAR and
     * CompraBaseFragment for every other product.
     */
    void onBuyCreditClick(View v) {
        analytics.logEvent(getString(R.string.fb_event_home_compra_credito_click), app.buildAnalyticsParams());
        if (app.getUserInitData().nomeUsuario == null || app.getUserInitData().nomeUsuario.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putString("PREVIEW_FRAGMENT", (app.getApplicationType() == ProductType.CELULAR ? BaseCelularPurchaseFragment.class : CompraBaseFragment.class).getSimpleName());
            hostActivity.startActivityClearTop(EntrarActivity.class,bundle);
        } else {
            // When logged in, CELULAR opens its own purchase fragment, BU branches on AppConfig
            // flags, and any other product opens CompraBaseFragment for the current type.
            if(app.getApplicationType().equals(ProductType.CELULAR)){

                getFragmentManager()
                        .beginTransaction()
                        .replace(
                                R.id.layout_content,
                                BaseCelularPurchaseFragment.create2(app.getApplicationType()),
                                BaseCelularPurchaseFragment.class.getSimpleName()
                        )
                        .addToBackStack(null)
                        .commit();



            }
            else if(app.getApplicationType().equals(ProductType.BU)) {

                // The flags are tested in the same order as in onCreateView, so when both are true
                // the verified path wins. Each NFC path pops the top back-stack entry, shows a
                // titled dialog and selects tab 0. If initNfc() returns false, nothing else
                // happens.
                if(AppConfig.getInstance().isBuVerificado()) {

                    if(hostActivity.initNfc()) {

                        getFragmentManager().popBackStack();
                        hostActivity.showDialogWithTitle(CardReadState.ENCOSTAR_OU_DIGITAR,  R.string.titulo_dialog_comprar);
                        hostActivity.bottomNavigationBar.selectTab(0, false);
                    }
                }
                else if(AppConfig.getInstance().isBuRecargaDisponivel()) {

                    if(hostActivity.initNfc()) {

                        getFragmentManager().popBackStack();
                        hostActivity.showDialogWithTitle(CardReadState.TESTE_APROXIME, R.string.titulo_teste_leitura);
                        hostActivity.bottomNavigationBar.selectTab(0, false);
                    }
                }
                else {
                    // BU with neither flag set falls back to the ordinary purchase screen, as
                    // other products do.
                    getFragmentManager()
                            .beginTransaction()
                            .replace(
                                    R.id.layout_content,
                                    CompraBaseFragment.newInstance(app.getApplicationType()),
                                    CompraBaseFragment.class.getSimpleName()
                            )
                            .addToBackStack(null)
                            .commit();


                }

            }
            else {

                getFragmentManager()
                        .beginTransaction()
                        .replace(
                                R.id.layout_content,
                                CompraBaseFragment.newInstance(app.getApplicationType()),
                                CompraBaseFragment.class.getSimpleName()
                        )
                        .addToBackStack(null)
                        .commit();



            }


        }
    }

    /**
     * Support button. It uses the activity's support fragment manager, pops the top entry, then
     * adds AtendimentoFragment over layout_content instead of replacing, so the fragment already
     * there stays underneath. popBackStack is asynchronous, so the pop is queued ahead of this
     * transaction.
     */
    void onInitialClick(View v){
        getActivity().getSupportFragmentManager().popBackStack();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(
                        R.id.layout_content,
                        new AtendimentoFragment(),
                        AtendimentoFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * The orders URL comes from AppConfig and is passed under URL_SITE. The transaction tag is
     * CompraBaseFragment's simple name, so a lookup by that tag can return this
     * WebNavigatorFragment.
     */
    void onOrdersClick(View v){
        Bundle params = new Bundle();

        analytics.logEvent(getString(R.string.fb_event_home_pedidos_click), app.buildAnalyticsParams());
        params.putString("URL_SITE", AppConfig.getInstance().getUrlWeb(getActivity(), R.string.link_meus_pedidos));
        getFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.layout_content,
                        WebNavigatorFragment.newInstance(params),
                        CompraBaseFragment.class.getSimpleName()
                )
                .addToBackStack(null)
                .commit();
    }

    /**
     * Same flow as onOrdersClick, but it loads a page bundled in the app's assets, so no AppConfig
     * lookup is needed. It is wired only for products other than CELULAR.
     */
    void onHowItWorksClick(View v) {

        Bundle params = new Bundle();

        analytics.logEvent(getString(R.string.fb_event_home_como_funciona_click), app.buildAnalyticsParams());
        params.putString("URL_SITE", "file:///android_asset/comofunciona/comoFuncionaSemNFC.html");
        getFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.layout_content,
                        WebNavigatorFragment.newInstance(params),
                        CompraBaseFragment.class.getSimpleName()
                )
                .addToBackStack(null)
                .commit();

    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The host must be an NfcBaseActivity, or this cast throws ClassCastException. It must run
        // before app is read from the host's Application.
        hostActivity = (NfcBaseActivity) getActivity();

        analytics = FirebaseAnalytics.getInstance(getContext());

        app = (RecargaNFCApplication) hostActivity.getApplication();

        ViewGroup view = null;

        // CELULAR uses fragment_celular and every other product uses fragment_bilhete. The
        // findViewById calls below rely on the chosen layout containing each id they ask for.
        if(app.getApplicationType().equals(ProductType.CELULAR)) {
            view = (ViewGroup) inflater.inflate(R.layout.fragment_celular, container, false);
        }
        else {
            view = (ViewGroup) inflater.inflate(R.layout.fragment_bilhete, container, false);
        }


        if(app.getApplicationType().equals(ProductType.CELULAR)) {

            favoritesImage = view.findViewById(R.id.iv_home_favoritos);
        }
        else {
            checkBalanceImage = view.findViewById(R.id.iv_home_consultar_saldo);
        }
        buyCreditImage = view.findViewById(R.id.iv_home_comprar_credito);
        switchImage = view.findViewById(R.id.iv_home_switch_image);
        supportImage = view.findViewById(R.id.iv_home_atendimento);
        rechargeAmountText = view.findViewById(R.id.tv_home_recarga_monetario);
        rechargeDecimalText = view.findViewById(R.id.tv_home_recarga_monetario_casas_dec);
        rechargeLayout = view.findViewById(R.id.ll_recarga_monetario);
        howItWorksImage = view.findViewById(R.id.iv_home_como_funciona);
        ordersImage = view.findViewById(R.id.iv_home_pedidos);
        rechargeFrame = view.findViewById(R.id.fl_home_recarga_monetaria);
        bottomLayout = view.findViewById(R.id.ll_bottom);

        titleText = view.findViewById(R.id.tv_titulo);

        // The title is built in code and appended to ll_titulo, so each onCreateView call adds one
        // fresh title view to the newly inflated layout.
        LetterSpacingTextView textView = new LetterSpacingTextView(getContext());
        textView.setSpacing(-3.9F);
        textView.setText(getString(R.string.escolha_o_que_fazer));
        textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(20.0F);
        textView.setTypeface(Typeface.DEFAULT_BOLD);


        LinearLayout llTitulo = view.findViewById(R.id.ll_titulo);
        llTitulo.addView(textView);

        // Listeners follow the same product checks as the bindings above. For BU, the AppConfig
        // flags pick both the icon and the handler and are read only here, so a later flag change
        // shows only after the view is recreated.
        if(app.getApplicationType().equals(ProductType.CELULAR)) {

            favoritesImage.setImageResource(R.drawable.home_favoritos);
            favoritesImage.setOnClickListener(this::onAccountClick);
        }
        else if (app.getApplicationType().equals(ProductType.BU)) {

            if(AppConfig.getInstance().isBuVerificado()) {

                checkBalanceImage.setImageResource(R.drawable.bilhetes_saldo);
                checkBalanceImage.setOnClickListener(this::onSaldoClick);


            }
            else if(AppConfig.getInstance().isBuRecargaDisponivel()) {
                checkBalanceImage.setImageResource(R.drawable.bilhetes_teste);
                checkBalanceImage.setOnClickListener(this::onTesteAproximeClick);
            }
            else {
                checkBalanceImage.setImageResource(R.drawable.bilhetes_cadastrados);
                checkBalanceImage.setOnClickListener(this::onMeusBilhetesClick);

            }
        }
        else {

            checkBalanceImage.setImageResource(R.drawable.bilhetes_cadastrados);
            checkBalanceImage.setOnClickListener(this::onBilheteListClick);
        }

        buyCreditImage.setOnClickListener(this::onBuyCreditClick);
        supportImage.setOnClickListener(this::onInitialClick);

        // Only one of ordersImage and howItWorksImage receives a listener, depending on product
        // type.
        if(app.getApplicationType().equals(ProductType.CELULAR)) {

            ordersImage.setOnClickListener(this::onOrdersClick);
        }
        else {

            howItWorksImage.setOnClickListener(this::onHowItWorksClick);
        }


        // Retoma a compra pendente, se houver
        if(!app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH").equals("")) {
            // The transaction is committed while the view is still being created, so it is queued.
            // Because it is added to the back stack, pressing back leaves the purchase screen and
            // returns to this home screen.
            getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.layout_content,
                            CompraBaseFragment.newInstance(app.getApplicationType()),
                            CompraBaseFragment.class.getSimpleName()
                    )
                    .addToBackStack(null)
                    .commit();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // execute() comes from ActionCallback and runs on every start, including each return from
        // the back stack, so subclass work placed there must tolerate repeated calls.
        execute();
    }
}
