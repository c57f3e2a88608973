package br.com.solsaza.rpc.android.core.purchase;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * The purchase screens as a user reaches them: the stand-in server, a phone with a location fix,
 * sign-in from the home's "buy credit" tile, and the steps' tiles, fields and dialogs.
 */
abstract class PurchaseFlow
{
    static final String NOSSO_CARD = "12.34.56789012-4";
    /** A payment card's expiry a year from now (MM/yy). */
    static final String VALIDADE = new java.text.SimpleDateFormat("MM/yy").format(new java.util.Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));

    AppHarness h;
    Activity home;
    CompraBaseFragment f;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
        h.locate(true);
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    /** The app started as another product (the BU build) without NFC, on a new stand-in server. */
    void startAs(ProductType produto) throws Exception
    {
        h.stop();
        h = AppHarness.start(produto);
        h.nfc(false);
    }

    /** Home's "buy credit" tile, the sign-in it asks for, and the purchase screen it comes back to. */
    void openPurchase() throws Exception
    {
        home = h.startToHome();
        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        home = h.signIn(h.follow(home));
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

    /** The showing dialog with that text (a wait dialog may stand over it). */
    Dialog dialog(String text)
    {
        h.idle();
        return AppHarness.dialog(text);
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

    /** The NOSSO card typed, the second value, and the payment group at that position (its notice closed). */
    void toPayment(int forma)
    {
        type(R.id.numero_bilhete, NOSSO_CARD);
        next();
        tile(R.id.gv_valor_recarga, 1);
        tile(R.id.gv_forma_pagamento, forma);
        closeDialog();
    }

    void typeCreditCard()
    {
        type(R.id.et_nome_cartao, "MARIA SOUZA");
        type(R.id.et_numero_cartao, "4111111111111111");
        type(R.id.et_dt_validade_cartao, VALIDADE);
        next();
    }

    /** The purchase screen the last SMS's link opens (its page, then the manifest's nosso://comprasms/<token>). */
    CompraBaseFragment openSmsLink() throws Exception
    {
        Activity next = h.follow(h.open(h.sent("SMS").texto));
        h.idle();
        return purchase(next);
    }
}
