package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Dados;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.CompraSmsActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;

/**
 * The purchase screens as a user reaches them: the stand-in server, a phone with a location fix,
 * sign-in from the home's "buy credit" tile, and the steps' tiles, fields and dialogs.
 */
abstract class PurchaseFlow
{
    static final String NOSSO_CARD = "12.34.56789012-4";
    static final String EMAIL = "maria@exemplo.com";
    /** A payment card's expiry a year from now (MM/yy). */
    static final String VALIDADE = new java.text.SimpleDateFormat("MM/yy").format(new java.util.Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));

    AppHarness h;
    Activity home;
    CompraBaseFragment f;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-3.7319);
        fix.setLongitude(-38.5267);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown()
    {
        // Closes the screens left open (a card's balance screen keeps a timeout thread running).
        if (home != null && !((FragmentActivity) home).getSupportFragmentManager().isStateSaved())
        {
            ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        h.stop();
    }

    /** The app started as another product (the BU build), on the same stand-in server. */
    void startAs(ProductType produto) throws Exception
    {
        h.stop();
        ((RecargaNFCApplication) RuntimeEnvironment.getApplication()).initializeApplication(produto);
        h = AppHarness.start();
    }

    void user(String cpf, String ddd, String celular)
    {
        byte[] senha = "segredo1".getBytes();
        h.server.addUser("Maria Souza", EMAIL, cpf, RechargeMobile.ck(senha, senha.length), ddd, celular);
    }

    /** Home's "buy credit" tile, the sign-in it asks for, and the purchase screen it comes back to. */
    void openPurchase() throws Exception
    {
        home = h.startToHome();
        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        Activity entrar = h.follow(home);
        entrar.findViewById(R.id.btn_entrar).performClick();
        Activity login = h.follow(entrar);
        ((EditText) login.findViewById(R.id.login_email_field)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_password_field)).setText("segredo1");
        java.util.ArrayList<android.view.View> botoes = new java.util.ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(botoes, "Entrar", android.view.View.FIND_VIEWS_WITH_TEXT);
        botoes.stream().filter(v -> v instanceof android.widget.Button).findFirst().get().performClick();
        h.idle();
        home = h.follow(login);
        f = purchase(home);
    }

    static CompraBaseFragment purchase(Activity activity)
    {
        for (Fragment x : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
        {
            if (x instanceof CompraBaseFragment && x.isAdded())
            {
                return (CompraBaseFragment) x;
            }
        }
        return null;
    }

    /** The step on screen, after its slide. */
    String screen()
    {
        h.idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return AppHarness.screen(f.rootView);
    }

    /** The texts of the dialogs on screen (a wait dialog may stand over a message). */
    String dialog()
    {
        h.idle();
        StringBuilder out = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            out.append(d.isShowing() ? AppHarness.screen(d) : "");
        }
        return out.toString();
    }

    void closeDialog()
    {
        AppHarness.dialog().dismiss();
    }

    void next()
    {
        f.rootView.findViewById(R.id.register_next_bt).performClick();
        h.idle();
    }

    void tile(int grid, int position)
    {
        GridView g = (GridView) f.rootView.findViewById(grid);
        g.performItemClick(g.getAdapter().getView(position, null, g), position, g.getAdapter().getItemId(position));
        h.idle();
    }

    void type(int field, String text)
    {
        ((EditText) f.rootView.findViewById(field)).setText(text);
    }

    void typeCreditCard()
    {
        type(R.id.et_nome_cartao, "MARIA SOUZA");
        type(R.id.et_numero_cartao, "4111111111111111");
        type(R.id.et_dt_validade_cartao, VALIDADE);
        next();
    }

    /** The SMS link as the phone opens it (the manifest's nosso://comprasms/<token>). */
    Activity openSmsLink(String token) throws Exception
    {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nosso://comprasms/" + token)).setPackage(h.app.getPackageName());
        assertEquals(CompraSmsActivity.class.getName(), h.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity next = h.follow(h.launch(CompraSmsActivity.class, link));
        h.idle();
        return next;
    }

    String lastSmsToken()
    {
        Dados.Envio sms = h.server.getEnvios().get(h.server.getEnvios().size() - 1);
        assertEquals("SMS", sms.tipo);
        return sms.codigo;
    }

}
