/*
 * Drives the notification flow under Robolectric from the home screen. Pushes arrive as broadcasts
 * to the app's own package, and the app's services are run so they are kept. The test then checks
 * the "Mais" tab icon colour and the menu badge count. In the notifications list it checks that a
 * read row moves below unread ones, that a swiped row offers undo and is then deleted, and that
 * clearing asks for confirmation. The helpers read state straight from views, so each assertion
 * reflects what is laid out after the looper is idled.
 */
package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.nosso.R;

/** Pushes kept by the push service, counted in the "Mais" menu and handled in the notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
    private AppHarness h;
    private Activity home;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
        home = h.startToHome();
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    @Test
    public void pushesAreListedReadSwipedAndCleared() throws Exception
    {
        // Two pushes give the badge count of "2" checked below.
        push("Aviso", "Manutencao amanha");
        push("Promocao", "Recarga com bonus");
        // The open home marks its "Mais" tab: unread notifications.
        assertEquals(0xFFB0BEC5, moreTabIconColor());
        h.tab(home, 4);
        assertEquals("2", badge());
        ListView menu = home.findViewById(R.id.lst_menu_zona_azul);
        // Position 4 is the notifications row, the same position badgeView renders.
        shadowOf(menu).performItemClick(4);
        h.idle();
        RecyclerView lista = home.findViewById(R.id.lst_notificacao);
        // rows ends every title with "|", and split drops the trailing empty piece, so
        // "Aviso|Promocao|" gives 2.
        assertEquals(2, rows(lista).split("\\|").length);
        assertTrue(row(lista, "Aviso").findViewById(R.id.notificacao_pin).isShown());

        // Read: the row loses its pin and goes after the unread one.
        row(lista, "Aviso").performClick();
        h.idle();
        assertEquals("Promocao|Aviso|", rows(lista));
        assertTrue(!row(lista, "Aviso").findViewById(R.id.notificacao_pin).isShown());

        // Swiped away: the row offers the undo for a moment, then it is deleted.
        swipeLeft(lista, lista.getChildAt(0));
        assertTrue(lista.getChildAt(0).findViewById(R.id.undo_button).isShown());
        // swipeLeft has already idled 500 ms, so this adds 1600 ms more before the deletion is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("Aviso|", rows(lista));

        // Clearing asks first; "no" keeps the list.
        home.findViewById(R.id.btn_limpar_notification).performClick();
        AppHarness.click(AppHarness.dialog(), "Não");
        assertEquals("Aviso|", rows(lista));
        home.findViewById(R.id.btn_limpar_notification).performClick();
        AppHarness.click(AppHarness.dialog(), "Sim");
        h.idle();
        assertTrue(home.findViewById(R.id.tv_empty_notificacao).isShown());

        home.findViewById(R.id.btn_sair).performClick();
        h.idle();
        h.tab(home, 4);
        // With the list cleared, the badge is hidden rather than showing zero.
        assertEquals(View.GONE, badgeView().getVisibility());
        assertEquals(0xFF37474F, moreTabIconColor());
    }

    /** The colour of the "Mais" tab's icon: ic_mais2 with unread notifications, ic_mais1 without. */
    private int moreTabIconColor()
    {
        ViewGroup abas = home.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        ImageView icone = abas.getChildAt(4).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_icon);
        // getCurrent reads the drawable's active state. The cast holds only if that state is a
        // GradientDrawable.
        return ((GradientDrawable) icone.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /** A push as the system delivers it: a broadcast to this package. */
    private void push(String titulo, String mensagem) throws Exception
    {
        // setPackage keeps the broadcast inside the app's own receivers.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(h.app.getPackageName());
        h.app.sendBroadcast(intent.putExtra("titulo", titulo).putExtra("mensagem", mensagem));
        h.idle();
        // Services run after the broadcast is handled, so any work the receiver queued is
        // processed before the next push.
        h.runServices();
    }

    /** The badge of the menu's notifications row. */
    private TextView badgeView()
    {
        ListView menu = home.findViewById(R.id.lst_menu_zona_azul);
        // A null convertView makes the adapter build a fresh row from its current data, not reuse
        // a possibly stale on-screen row.
        return menu.getAdapter().getView(4, null, menu).findViewById(R.id.tv_notification_badge);
    }

    private String badge()
    {
        // A hidden badge reads as "", so it never reports leftover text.
        return badgeView().getVisibility() == View.VISIBLE ? badgeView().getText().toString() : "";
    }

    private static String rows(RecyclerView lista)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lista.getChildCount(); i++)
        {
            TextView titulo = lista.getChildAt(i).findViewById(R.id.tv_titulo_notificacao);
            // Hidden titles are skipped, so a row showing only its undo button is left out of the
            // result.
            if (titulo.isShown())
            {
                sb.append(titulo.getText()).append('|');
            }
        }
        return sb.toString();
    }

    private static View row(RecyclerView lista, String titulo)
    {
        for (int i = 0; i < lista.getChildCount(); i++)
        {
            // contentEquals compares the String with the view's CharSequence without converting
            // it.
            if (titulo.contentEquals(((TextView) lista.getChildAt(i).findViewById(R.id.tv_titulo_notificacao)).getText()))
            {
                return lista.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + titulo + " in " + rows(lista));
    }

    /** A finger drags the row from its middle to the left edge. */
    private void swipeLeft(RecyclerView lista, View linha)
    {
        long t = SystemClock.uptimeMillis();
        float y = linha.getTop() + linha.getHeight() / 2f;
        // For a row 480 px wide, x starts at 470. Each of the ten moves below goes 47 px further
        // left, reaching 0 on the last.
        float x = linha.getWidth() - 10;
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
        {
            lista.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * (x / 10), y, 0));
        }
        // Lifting at x 0 ends the drag at the left edge, 120 ms after the finger went down.
        lista.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
