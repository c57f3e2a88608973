/*
 * Builds the "more" menu screen. onCreateView inflates the layout, reads the unread notification
 * count and fills an ordered list of menu items whose labels, icons and URLs depend on the product
 * type, NFC availability and login state, then binds the list to a MenuListAdapter with a click
 * listener. onStart refreshes the user name and avatar header each time the fragment becomes
 * visible. The avatar chooser is an overlay faded in by setupAvatarViews and faded out by
 * hideAvatarOverlay. Helper listener classes receive this fragment so they can reach its fields.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.core.adapter.MenuListAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.database.NotificationDao;
import br.com.solsaza.rpc.android.core.database.NotificationRepository;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class MenuMaisFragment extends Fragment {

    /**
     * Set in onCreateView from the notification repository. If the count query throws, it keeps
     * its previous value (zero on first creation), so the badge is hidden.
     */
    private long notificationCount;
    private ListView menuListView;
    private RelativeLayout userLayout;

    NfcBaseActivity menuActivity;
    RecargaNFCApplication app;
    FirebaseAnalytics analytics;
    TextView idTerminalView;
    TextView userNameView, editProfileView;
    ImageView avatarImage;

    /**
     * The eight avatar choices in the overlay. setupAvatarViews gives each one a tag from 0
     * (avatarF1) to 7 (avatarM4) and the shared avatarClickListener.
     */
    private ImageView
            avatarF1, avatarF2, avatarF3, avatarF4,
            avatarM1, avatarM2, avatarM3, avatarM4;

    private TextView closeAvatarButton;

    private ImageView avatarMask;

    RelativeLayout avatarOverlayContainer;
    String selectedAvatar, comprarTitle, menuLabelText;
    List<ItemMenuAdapter> menuItems;
    String versionText = "";

    /**
     * Created once in the constructor, so all eight avatar views share this single listener
     * instance.
     */
    private View.OnClickListener avatarClickListener;

    public MenuMaisFragment() {
        avatarClickListener = new AvatarClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_menu_mais, container, false);

        analytics = FirebaseAnalytics.getInstance(this.getContext());

        avatarMask = view.findViewById(R.id.avatar_mask);
        avatarImage = view.findViewById(R.id.avatar_image);

        avatarF1 = view.findViewById(R.id.avatar_f);
        avatarM1 = view.findViewById(R.id.avatar_m);
        avatarF2 = view.findViewById(R.id.avatar_f_2);
        avatarF3 = view.findViewById(R.id.avatar_f_3);
        avatarF4 = view.findViewById(R.id.avatar_f_4);
        avatarM2 = view.findViewById(R.id.avatar_m_2);
        avatarM3 = view.findViewById(R.id.avatar_m_3);
        avatarM4 = view.findViewById(R.id.avatar_m_4);

        avatarOverlayContainer = view.findViewById(R.id.avatar_overlay_container);

        userLayout = view.findViewById(R.id.lay_usuario);
        menuListView = view.findViewById(R.id.lst_menu_zona_azul);
        userNameView = view.findViewById(R.id.tv_nome_usuario);
        editProfileView = view.findViewById(R.id.tv_editar_cadastro);
        // Looked up in the activity's layout, not this fragment's view, so it can be hidden while
        // the avatar overlay covers the screen.
        idTerminalView = getActivity().findViewById(R.id.tv_home_IdTerminal);

        closeAvatarButton = view.findViewById(R.id.close_avatar_bt);

        menuActivity = (NfcBaseActivity) getActivity();
        app = (RecargaNFCApplication) getActivity().getApplication();
        app.getAppPreferences().getStringPreference("NOME_USUARIO");

        menuItems = new ArrayList<>();

        NotificationRepository mNotificationRepository = NotificationDao.getInstance(getActivity());

        try {
            // On DatabaseException the stack trace is printed and creation continues with the old
            // count.
            notificationCount = mNotificationRepository.countUnread();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }

        Resources resources = getResources();
        AppConfig.getInstance();
        AppConfig appConfig = AppConfig.getInstance();
        // The purchase title is built by inserting the card string into the titulo_comprar format.
        comprarTitle = resources.getString(R.string.titulo_comprar, getResources().getString(R.string.cartao));

        // Item order matters, because index 4 is read further down as the notification entry. The
        // order is titulo_inicio(0), comprar(1), titulo_pedidos(2), one of
        // bilhetes/saldo/menu_4(3), titulo_notificacao(4), then atendimento, como funciona,
        // duvidas, sair when logged in, and the version line last.
        menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_inicio), R.drawable.ic_inicio, false));
        menuItems.add(new ItemMenuAdapter(comprarTitle, R.drawable.ic_comprar, false));

        // The orders item opens the same link_meus_pedidos URL in both branches. Only the icon
        // differs: ic_extrato for CELULAR and ic_pedidos otherwise.
        if (app.getApplicationType() == ProductType.CELULAR) {
            menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_pedidos), R.drawable.ic_extrato, appConfig.getUrlWeb(getActivity(), R.string.link_meus_pedidos), false));
        } else {
            menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_pedidos), R.drawable.ic_pedidos, appConfig.getUrlWeb(getActivity(), R.string.link_meus_pedidos), false));
        }

        // Exactly one item fills slot 3: "Meus Bilhetes" for BU, the card balance for other
        // non-CELULAR types, and menu_4 for CELULAR. menuLabelText keeps the chosen label.
        if (app.getApplicationType() != ProductType.CELULAR) {
            if (app.getApplicationType() == ProductType.BU) {
                menuLabelText = "Meus Bilhetes";
                menuItems.add(new ItemMenuAdapter(menuLabelText, R.drawable.ic_cartao_transporte, null, false));
            } else {
                menuLabelText = "Saldo " + getString(R.string.cartao);
                menuItems.add(new ItemMenuAdapter(menuLabelText, R.drawable.ic_saldo, null, false));
            }
        } else {
            menuLabelText = getString(R.string.menu_4);
            menuItems.add(new ItemMenuAdapter(menuLabelText, R.drawable.ic_favorito, null, false));
        }

        menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_notificacao), R.drawable.ic_notificacao, false));
        menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_atendimento), R.drawable.ic_atendimento, null, false));

        // Picks the bundled help page. CELULAR is checked first; for other types, AppConfig's NFC
        // availability chooses between the NFC and non-NFC pages.
        if (app.getApplicationType() == ProductType.CELULAR) {
            menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_como_funciona), R.drawable.ic_como_funciona, "file:///android_asset/comofunciona/comoFuncionaCelular.html", false));
        } else if (AppConfig.getInstance().isNfcDisponivel()) {
            menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_como_funciona), R.drawable.ic_como_funciona, "file:///android_asset/comofunciona/comoFuncionaComNFC.html", false));
        } else {
            menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_como_funciona), R.drawable.ic_como_funciona, "file:///android_asset/comofunciona/comoFuncionaSemNFC.html", false));
        }
        menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_duvidas), R.drawable.ic_duvidas, appConfig.getUrlWeb(getActivity(), R.string.link_duvidas), false));

        // The logout item is added only for a non-null, non-empty user name. It comes after
        // duvidas, so indices 0 to 4 are unchanged whether or not the user is logged in.
        if (app.getUserInitData().nomeUsuario != null && !app.getUserInitData().nomeUsuario.equals("")) {
            menuItems.add(new ItemMenuAdapter(resources.getString(R.string.titulo_sair), R.drawable.ic_sair, false));
        }
        // The "-SNAPSHOT" suffix is removed from the app version. For example, "X-SNAPSHOT" is
        // shown as the titulo_versao text followed by ": X".
        versionText = resources.getString(R.string.titulo_versao) + ": " + app.getAppVersion().replace("-SNAPSHOT", "");
        menuItems.add(new ItemMenuAdapter(versionText, R.drawable.ic_versao, false));

        // Index 4 is the notification item, as the list order above guarantees. A positive count
        // turns its badge on with the count as text, for example 3 unread gives "3"; zero turns
        // the badge off.
        if (notificationCount > 0) {
            final ItemMenuAdapter itemMenu = menuItems.get(4);
            itemMenu.setExibirNotificacao(true);
            itemMenu.setQtdNotification(Long.toString(notificationCount));
        } else {
            menuItems.get(4).setExibirNotificacao(false);
        }

        final MenuListAdapter staggeredAdapter = new MenuListAdapter(getActivity(), menuItems);
        menuListView.setAdapter(staggeredAdapter);
        // The click listener receives both this fragment and the adapter so it can act on the
        // selected item.
        menuListView.setOnItemClickListener(new MenuItemClickListener(this, staggeredAdapter));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-empty user name means a logged-in user and is shown with the edit-profile hint.
        // Otherwise the login label and the logged-off hint are shown.
        if (app.getUserInitData().nomeUsuario != null && !app.getUserInitData().nomeUsuario.equals("")) {
            // Usuario logado
            userNameView.setText(app.getUserInitData().nomeUsuario);
            editProfileView.setText(getString(R.string.menu_mais_nome_usuario));
        } else {
            // Usuario ainda nao efetuou login
            userNameView.setText(getString(R.string.login_button_entrar));
            editProfileView.setText(getString(R.string.titulo_menu_nome_usuario_off));
        }

        // Exibe a mascara de imagem
        if (app.getApplicationType() == ProductType.BU) {
            avatarMask.setVisibility(View.VISIBLE);

            // Verifica se o usuario ja selecionou um avatar
            if (!app.hasPreference("AVATAR_SELECTED")) {
                // With no AVATAR_SELECTED preference, the placeholder avatar is shown and the mask
                // is hidden.
                avatarImage.setBackgroundResource(R.drawable.avatar_not);
                avatarMask.setVisibility(View.GONE);
            } else {
                // Recupera o ID
                selectedAvatar = app.getPreference("AVATAR_SELECTED");
                avatarMask.setVisibility(View.VISIBLE);

                // The drawable is resolved by name from the stored id. For example, a stored "3"
                // looks up the drawable "avatar3" in the app's package.
                avatarImage.setBackgroundResource(getResources().getIdentifier(String.format("avatar%s", selectedAvatar), "drawable", app.getPackageName()));
            }
        } else {
            avatarImage.setVisibility(View.GONE);
            avatarMask.setVisibility(View.GONE);
        }

        // Change user avatar icon
        avatarImage.setOnClickListener(new ActionClickListener(this));

        // Abre o cadastro do usuario logado
        userLayout.setOnClickListener(new OpenRegistrationClickListener(this));
    }

    // Close the avatar chooser
    public void hideAvatarOverlay() {
        // Fades the overlay to fully transparent over 500 ms. AnimationEndListener receives this
        // fragment to handle the end of the fade.
        avatarOverlayContainer.animate()
                .alpha(0f)
                .setDuration(500L)
                .setListener(new AnimationEndListener(this));
    }

    final void setupAvatarViews() {

        // Exibe o layout overlay de avatares
        avatarOverlayContainer.setVisibility(View.VISIBLE);
        // setListener(null) is needed because a ViewPropertyAnimator listener carries over to
        // later animations. Without it, the listener left by hideAvatarOverlay would also fire
        // when this fade-in ends.
        avatarOverlayContainer.animate().alpha(1f).setDuration(500L).setListener(null);
        // Hides the bottom navigation and the terminal id while the overlay is visible.
        menuActivity.bottomNavigationBar.setVisibility(View.GONE);
        idTerminalView.setVisibility(View.GONE);

        // Alimenta a tag com o valor para identificacao do avatar.
        avatarF1.setTag(0);
        avatarF2.setTag(1);
        avatarF3.setTag(2);
        avatarF4.setTag(3);
        avatarM1.setTag(4);
        avatarM2.setTag(5);
        avatarM3.setTag(6);
        avatarM4.setTag(7);

        avatarF1.setOnClickListener(avatarClickListener);
        avatarF2.setOnClickListener(avatarClickListener);
        avatarF3.setOnClickListener(avatarClickListener);
        avatarF4.setOnClickListener(avatarClickListener);
        avatarM1.setOnClickListener(avatarClickListener);
        avatarM2.setOnClickListener(avatarClickListener);
        avatarM3.setOnClickListener(avatarClickListener);
        avatarM4.setOnClickListener(avatarClickListener);
        // The close button gets its own listener bound to this fragment.
        closeAvatarButton.setOnClickListener(new PrimaryClickListener(this));
    }

}
