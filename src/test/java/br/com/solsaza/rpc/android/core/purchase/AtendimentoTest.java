/*
 * Tests the customer-service chat opened from the home's Atendimento tile. setUp starts the
 * harness, opens the chat and waits for the greeting. Tests then pick answers from the
 * lst_response list with choose, press the send button with send, and read the whole conversation
 * back as text with chat. They wait with waitFor because replies arrive after a delay. One test
 * walks through a balance query, the rating and the end of the session, checking what the server
 * stored; the other sends a camera photo, declining the first preview and sending the second.
 */
package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.database.NotificationItem;
import br.com.solsaza.rpc.android.nosso.R;

/** The customer-service chat of the home's Atendimento tile, run from the script the start stored. */
@RunWith(RobolectricTestRunner.class)
public class AtendimentoTest
{
    private AppHarness h;
    private Activity home;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
        home = h.startToHome();
        home.findViewById(R.id.iv_home_atendimento).performClick();
        h.idle();
        // The greeting appears only after the attendant's delay, so setUp polls for it instead of
        // checking once.
        waitFor(() -> chat().contains("Como posso ajudar?"));
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    @Test
    public void balanceRatingAndEndOfTheSession() throws Exception
    {
        // 1500 cents pending for card 12345678 shows as "recarga disponivel de R$ 15,00", while
        // the balance reads R$ 0,00.
        h.server.getCardBank().addPending("12345678", 1500);
        // Option 0 followed by send starts the card-number question.
        choose(0);
        send();
        waitFor(() -> chat().endsWith("< Digite o numero do seu cartao.\n"));
        // Nothing typed: the question is asked again and nothing goes to the server.
        send();
        assertTrue(chat(), chat().endsWith("< Digite o numero do seu cartao.\n< Digite o numero do seu cartao.\n"));
        ((EditText) home.findViewById(R.id.ed_message)).setText("12345678");
        send();
        waitFor(() -> chat().contains("< Como voce avalia este atendimento?"));
        assertTrue(chat(), chat().contains("> 12345678\n< Cartao 12345678: saldo de R$ 0,00, recarga disponivel de R$ 15,00.\n"));

        RatingBar stars = home.findViewById(R.id.rating_bar);
        assertTrue(stars.isShown());
        // Four right-key presses move the rating bar up; the chat then shows the user's answer as
        // "> Bom".
        for (int i = 0; i < 4; i++)
        {
            stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        send();
        // After the rating the attendant thanks the user and goes back to the greeting, so the
        // same session goes on.
        waitFor(() -> chat().endsWith("< Obrigado pelo contato!\n< Ola! Sou o atendimento virtual. Como posso ajudar?\n"));
        assertTrue(chat(), chat().contains("> Bom\n"));

        // Option 4 ends the session: the server then holds exactly one record with the card number
        // and the rating, the chat fragment is gone, and the navigation bar is back.
        choose(4);
        send();
        assertEquals(1, h.server.getAtendimentos().size());
        String sessao = h.server.getAtendimentos().get(0).toString();
        assertTrue(sessao, sessao.contains("12345678") && sessao.contains("Bom"));
        assertNull(fragment("AtendimentoFragment"));
        assertTrue(home.findViewById(R.id.bottom_navigation_bar).isShown());
    }

    @Test
    public void photoOfTheCardFromTheCamera() throws Exception
    {
        // Camera and storage permissions are granted and a camera activity is registered so the
        // ACTION_IMAGE_CAPTURE intent resolves; option 2 asks for a photo.
        shadowOf(h.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(h.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        choose(2);
        send();
        waitFor(() -> chat().endsWith("< Envie uma foto do seu cartao.\n"));

        takePhoto();
        // The preview is declined: nothing is sent and the chat still waits for the photo.
        home.findViewById(R.id.bt_cancela_imagem).performClick();
        h.idle();
        assertNull(fragment("ConfirmarImagemFragment"));
        assertTrue(chat(), chat().endsWith("< Envie uma foto do seu cartao.\n"));

        takePhoto();
        home.findViewById(R.id.bt_enviar_imagem).performClick();
        h.idle();
        waitFor(() -> chat().contains("< Como voce avalia"));
        // The photo appears as "[imagem]" between the request and the acknowledgement, before the
        // rating question.
        assertTrue(chat(), chat().contains("< Envie uma foto do seu cartao.\n> [imagem]\n< Recebemos sua foto ("));
    }

    /** Attach button, "Tirar foto", the camera writes its picture and returns: the preview shows. */
    private void takePhoto() throws Exception
    {
        // The same bt_send_message button that send presses opens the menu here; item 0 of the
        // latest alert dialog starts the capture.
        home.findViewById(R.id.bt_send_message).performClick();
        h.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        h.idle();
        Intent shot = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The capture intent carries the EXTRA_OUTPUT Uri chosen by the app; the test writes a
        // 40x30 PNG at its path itself.
        Uri saida = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(saida.getPath()))
        {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result data is null, so the app can find the picture only through that output Uri.
        shadowOf(home).receiveResult(shot, Activity.RESULT_OK, null);
        h.idle();
        assertNotNull(fragment("ConfirmarImagemFragment"));
    }

    private Object fragment(String tag)
    {
        // Looked up by tag; it is null once the fragment has been removed, which the tests assert.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Picks the answer at that position of the options list. */
    private void choose(int position)
    {
        ListView opcoes = home.findViewById(R.id.lst_response);
        assertTrue(opcoes.isShown());
        // The shadow fires the list's item click for that position without touching a row view.
        shadowOf(opcoes).performItemClick(position);
    }

    private void send()
    {
        home.findViewById(R.id.bt_send_message).performClick();
        h.idle();
    }

    /** The chat, one message a line: "<" from the attendant, ">" from the user. */
    private String chat()
    {
        ListView lista = home.findViewById(R.id.lst_chat);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lista.getCount(); i++)
        {
            NotificationItem m = (NotificationItem) lista.getItemAtPosition(i);
            // isEnabled marks the attendant's messages, and isSelected marks an image, which
            // prints "[imagem]" instead of its label.
            sb.append(m.isEnabled() ? "< " : "> ").append(m.isSelected() ? "[imagem]" : m.getLabel()).append('\n');
        }
        return sb.toString();
    }

    /** Idles while the attendant "types" (a few seconds at most). */
    private void waitFor(BooleanSupplier condicao)
    {
        // The chat is the failure message, so a timeout shows the conversation so far.
        assertTrue(chat(), h.until(condicao));
    }
}
