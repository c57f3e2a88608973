/*
 * Bottom-navigation activity for the CELULAR product that also uses intent extras at start to
 * decide which screen to open. onCreate sends the user to Inicializacao when the app is not signed
 * on. Otherwise it builds the tab bar, the terminal label and the base fragment tagged "First".
 * onStart then adds at most one extra fragment from the launch intent, guarded by extrasTratados
 * so this happens once and survives recreation through the saved state. Tab taps go to
 * TabSelectionListener, and local notification broadcasts go to NotificationReceiver, which is
 * registered only while the activity is resumed.
 */
package br.com.solsaza.rpc.android.core.activities.celular;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.purchase.AtendimentoFragment;
import br.com.solsaza.rpc.android.core.purchase.BaseCelularPurchaseFragment;
import br.com.solsaza.rpc.android.core.purchase.HomeBaseFragment;
import br.com.solsaza.rpc.android.core.purchase.PhoneManagementFragment;
import br.com.solsaza.rpc.android.core.purchase.ToggleCallback;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Home screen for the CELULAR product. It hosts the bottom navigation bar and a base
 * HomeBaseFragment, and adds a fragment chosen from intent extras on start.
 */
public class HomeCelular  extends NfcBaseActivity implements ToggleCallback, FragmentManager.OnBackStackChangedListener {
    /**
     * Restored from the saved state under "mContent" and written back in onSaveInstanceState.
     */
    private Fragment contentFragment;
    private Bundle savedState2;
    /**
     * True once onStart has consumed the launch intent's extras; saved and restored so that
     * recreating the activity does not add the same fragment again.
     */
    private boolean extrasTratados;
    FirebaseAnalytics analytics;

    /**
     * Created with the activity, but registered only between onResume and onPause, so broadcasts
     * are received only while the screen is in the foreground.
     */
    private BroadcastReceiver notificationReceiver = new NotificationReceiver(this);

    /**
     * Builds five fixed tabs; the fifth item is held in navigationItem rather than created inline
     * so it can be referenced after initialise.
     */
    public void setupBottomNavigation(){

        bottomNavigationBar = (BottomNavigationBar) findViewById (R.id.bottom_navigation_bar);

        navigationItem = new BottomNavigationItem(R.drawable.ic_mais1, R.string.menu_5);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED)
                .addItem(new BottomNavigationItem(R.drawable.ic_inicio, R.string.menu_1))
                .addItem(new BottomNavigationItem(R.drawable.ic_comprar, R.string.menu_2))
                .addItem(new BottomNavigationItem(R.drawable.ic_extrato, R.string.menu_3))
                .addItem(new BottomNavigationItem(R.drawable.ic_favorito, R.string.menu_4))
                .addItem(navigationItem)
                .initialise();

                // Tab positions reported to the listener follow the addItem order above, 0 to 4,
                // which matches the switch cases in TabSelectionListener.
                bottomNavigationBar.setTabSelectedListener(new TabSelectionListener(this));

        updateFabIcon();
    }

    @Override
    public void onToggle(boolean isChecked) {

        // Looks the fragment up by its simple class name, the same tag scheme used when fragments
        // are added in this activity.
        AtendimentoFragment f = (AtendimentoFragment) getSupportFragmentManager()
                .findFragmentByTag(AtendimentoFragment.class.getSimpleName());

        f.enviarFotoCapturada(isChecked);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onPanelClosed(View view) {

    }

    @Override
    public void onPanelOpened(View view) {

    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {


    }

    /**
     * The persistable variant stores the same "mContent" entry as the one-argument overload below.
     */
    @Override
    public void onSaveInstanceState (Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // extrasTratados is always saved; contentFragment is saved only when set, because
        // putFragment needs a fragment to store.
        outState.putBoolean("extrasTratados", extrasTratados);
        if (contentFragment != null) {
            getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
        }
    }

    @Override
    public void onBackStackChanged() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_celular);

        // Without a signed-on session, the current intent is parked on app and marked ready,
        // Inicializacao is started with CLEAR_TOP and this activity finishes; the return skips all
        // view setup.
        if (!app.isSignedOn()) {
            app.setIntent(getIntent());
            app.setDataReady(true);
            Intent i = new Intent(this, Inicializacao.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }
        analytics = FirebaseAnalytics.getInstance(this);

        savedState2 = new Bundle();

        setupBottomNavigation();

        getSupportActionBar().hide();

        statusText = (TextView) findViewById(R.id.tv_home_IdTerminal);

        // The label is "Terminal.: " followed by SecurityRPC.gTC() and AppConfig's environment,
        // joined with no separator.
        statusText.setText("Terminal.: " + SecurityRPC.gTC() + AppConfig.getAmbiente(this));

        String tag = "First";
        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this);
        FragmentTransaction ft = fm.beginTransaction();
        // After recreation the fragment manager already holds the "First" fragment, so it is
        // reused instead of added twice; on a fresh start a CELULAR HomeBaseFragment is created
        // and added.
        HomeBaseFragment f = (HomeBaseFragment) fm.findFragmentByTag(tag);
        if (f == null) {
            f = HomeBaseFragment
                    .createForProduct(ProductType.CELULAR);
            ft.add(R.id.layout_content, f, tag);
        }

        setCurrentScreen(f);

        ft.commit();


        getLocationString();

        app.setExtraData("");

        // An intent parked on app, for example by the redirect before sign-on, takes precedence
        // over this activity's own intent.
        if (app.isSignedOn()) {
            if (app.getIntent() != null) {
                handleIntent(app.getIntent());
            } else {
                handleIntent(getIntent());
            }
        } else {
            app.setIntent(getIntent());
            app.setDataReady(true);
            Intent i = new Intent(this, Inicializacao.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
            return;
        }

        // State is restored at the end of onCreate, which still runs before onStart reads
        // extrasTratados.
        if (savedInstanceState != null) {
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
            extrasTratados = savedInstanceState.getBoolean("extrasTratados");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only for the local "INTENT_SAVE_NOTIFICACAO" action.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("INTENT_SAVE_NOTIFICACAO"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set before a fragment is chosen, so extras that match no case are also never
        // examined again.
        if (!extrasTratados && getIntent().getExtras() != null){
            extrasTratados = true;

            Fragment fragment = null;
            // Checked in order: URL_SITE wins over PREVIEW_FRAGMENT, which wins over tokenSms.
            // Each match selects its tab without calling the listener (false). For example,
            // PREVIEW_FRAGMENT "PhoneManagementFragment" selects tab 3.
            if (getIntent().getExtras().containsKey("URL_SITE")){
                fragment = WebNavigatorFragment.newInstance(getIntent().getExtras());
                bottomNavigationBar.selectTab(0, false);
            } else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT") && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(BaseCelularPurchaseFragment.class.getSimpleName())){
                fragment = BaseCelularPurchaseFragment.newInstance(app.getApplicationType(), getIntent().getExtras());
                bottomNavigationBar.selectTab(1, false);
            } else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT") && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(PhoneManagementFragment.class.getSimpleName())) {
                fragment = new PhoneManagementFragment();
                bottomNavigationBar.selectTab(3, false);
            } else if (getIntent().getExtras().containsKey("PREVIEW_FRAGMENT") && getIntent().getExtras().getString("PREVIEW_FRAGMENT").equals(WebNavigatorFragment.class.getSimpleName())){
                fragment = WebNavigatorFragment.newInstance(getIntent().getExtras());
                bottomNavigationBar.selectTab(2, false);

            } else if (getIntent().getExtras().containsKey("tokenSms")){
                fragment = BaseCelularPurchaseFragment.newInstance(app.getApplicationType(), getIntent().getExtras());
                bottomNavigationBar.selectTab(1, false);

            }
            // The fragment is tagged with its simple class name and pushed on the back stack, so
            // TabSelectionListener can find it by tag and popping returns to the base fragment.
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(
                        R.id.layout_content, fragment,
                        fragment.getClass().getSimpleName()).addToBackStack(null).commit();
            }
        }
    }
}
