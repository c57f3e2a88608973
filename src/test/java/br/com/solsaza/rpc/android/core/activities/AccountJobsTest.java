/*
 * Tests the account flows by driving the app's screens through AppHarness and then checking both
 * the app's state and the records on the harness server. Each test gets a started harness in setUp
 * and stops it in tearDown. A step is usually a click followed by h.idle(), so the work it starts
 * and any dialog it shows have settled before the assertions read them. The helpers at the end do
 * the repeated work. next types a value into a register or restore step and reads any error
 * dialog. dialogText reads the showing alert. web, load and submit act as the browser for the
 * registration-completion page.
 */
package br.com.solsaza.rpc.android.core.activities;

import static br.com.solsaza.rpc.android.core.AppHarness.EMAIL;
import static br.com.solsaza.rpc.android.core.AppHarness.SENHA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Dados;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.prodata.HomeProData;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;

/** The account jobs (issue 9), each reached through the app's own screens, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest
{
    /**
     * The harness for the current test, used for the app (h.app), the server records (h.server)
     * and every screen action.
     */
    private AppHarness h;

    @Before
    public void setUp() throws Exception
    {
        // Each test gets its own harness from start(); the stop() in tearDown is its pair.
        h = AppHarness.start();
    }

    @After
    public void tearDown()
    {
        // JUnit runs this after every test, even a failing one, so the harness started in setUp is
        // always stopped.
        h.stop();
    }

    // ---- the jobs ----

    @Test
    public void signInWithEmailThenSignOut() throws Exception
    {
        int id = h.addUser();
        CartaoTransporteDTO cartao = new CartaoTransporteDTO();
        cartao.numeroCartao = "5550001";
        // The card is put on the server's user before sign-in so that the init data fetched at
        // sign-in carries it (checked at listaCartoes.get(0)).
        h.server.getUsuario(EMAIL).cartoes.add(cartao);

        // This chain walks from the launcher to the home screen, then to the sign-in screen, then
        // signs in; the screen it ends on is cast to NfcBaseActivity.
        NfcBaseActivity home = (NfcBaseActivity) h.signIn(h.entrar(h.startToHome()));

        assertEquals(id, h.app.getUserId());
        assertEquals("5550001", h.app.getUserInitData().listaCartoes.get(0).numeroCartao);
        h.tab(home, 4);
        assertTrue(AppHarness.screen(home).contains("Maria Souza"));

        h.menu(home, "Sair");
        // Signing out goes through the web view, so load reports its page finished before the
        // checks below look at the cleared state.
        load(home.webView);
        // After sign-out the name is the empty string, while a user who never signed in has a null
        // name (see signInMistakesKeepTheUserOut).
        assertEquals("", h.app.getUserInitData().nomeUsuario);
        assertNull(h.app.getPreference("IDUSUARIO"));
        assertEquals(EntrarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithFacebookCompletesRegistration() throws Exception
    {
        h.locate(true);
        EntrarActivity entrar = (EntrarActivity) h.entrar(h.startToHome());
        // The result is delivered the way Facebook's login screen returns it: LoginManager's
        // request code plus an access token in EXTRA_ACCESS_TOKEN.
        entrar.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, new AccessToken("token-fb", "fb123")));
        h.idle();
        assertEquals(h.app.getString(R.string.msg_completar_cadastro), dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        h.idle();

        WebView web = web(entrar.getWindow().getDecorView());
        // The page's hidden field is sent back together with the typed data; the server's reply
        // (salvo) is then handed to the web view as its callback.
        String salvo = submit(load(web), "nome=Carlos+Dias&cpf=52998224725&ddd=11&celular=912345678&dataNascimento=01/01/1990");
        h.callback(web, salvo);

        assertEquals("Carlos Dias", h.app.getUserInitData().nomeUsuario);
        assertEquals("fb123", h.app.getFacebookId());
        assertTrue(homeStarted(entrar));
    }

    @Test
    public void registerThenResendActivation() throws Exception
    {
        Activity entrar = h.entrar(h.startToHome());
        AppHarness.click(entrar, "Criar cadastro");
        RegisterActivity r = (RegisterActivity) h.follow(entrar);
        animate();
        // There are eight values, one per register step: name, e-mail and its confirmation,
        // password and its confirmation, birth date as ddmmyyyy, CPF, and phone with its area
        // code.
        for (String valor : new String[] { "Bruno Lima", "bruno@exemplo.com", "bruno@exemplo.com", "segredo2", "segredo2", "15031990",
                "52998224725", "11987654321" })
        {
            // null means that no error dialog followed that step's "Próximo".
            assertNull(next(r, valor));
        }

        assertTrue(AppHarness.screen(r).contains("bruno@exemplo.com"));
        Dados.Usuario u = h.server.getUsuario("bruno@exemplo.com");
        byte[] senha = "segredo2".getBytes();
        // The server stores the password as RechargeMobile.ck over the password's bytes and their
        // count, so the test computes the same value.
        assertEquals(RechargeMobile.ck(senha, senha.length), u.senha);
        assertEquals("52998224725", u.cpf);
        assertEquals("11", u.ddd);
        // The typed "11987654321" is stored split into ddd "11" and celular "987654321".
        assertEquals("987654321", u.celular);
        assertFalse(u.ativo);

        AppHarness.click(r, "Não recebi o e-mail");
        h.idle();
        assertEquals(h.app.getString(R.string.msg_email_enviado), dialogText());
        // There are two messages: the first was sent on registering and the second on "Não recebi
        // o e-mail".
        assertEquals(2, h.server.getEnvios().size());
    }

    @Test
    public void activateFromTheEmailLink() throws Exception
    {
        h.addUser();
        h.server.getUsuario(EMAIL).ativo = false;
        Activity login = h.login(h.entrar(h.startToHome()), EMAIL, SENHA);
        assertTrue(AppHarness.screen(login).contains(h.app.getString(R.string.msg_acesse_seu_email_ativar_cadastro) + " " + EMAIL));
        AppHarness.click(login, "Não recebi o e-mail");
        h.idle();
        assertEquals(h.app.getString(R.string.msg_email_enviado), dialogText());

        // The text of the last EMAIL message is opened as a link, the way the user would tap it.
        Activity deepLink = h.open(h.sent("EMAIL").texto);
        Activity login2 = h.follow(deepLink);
        assertEquals(EMAIL, ((EditText) login2.findViewById(R.id.login_email_field)).getText().toString());
        ((EditText) login2.findViewById(R.id.login_password_field)).setText(SENHA);
        AppHarness.click(login2, "Entrar");
        h.idle();
        assertEquals("Maria Souza", h.app.getUserInitData().nomeUsuario);
        assertTrue(homeStarted(login2));
    }

    @Test
    public void forgotPasswordThenRestoreFromTheLink() throws Exception
    {
        h.addUser();
        Activity entrar = h.entrar(h.startToHome());
        AppHarness.click(entrar, "Entrar com e-mail");
        Activity login = h.follow(entrar);
        AppHarness.click(login, "Esqueci minha senha");
        Activity esqueci = h.follow(login);
        ((EditText) esqueci.findViewById(R.id.esqueci_senha_email_field)).setText(EMAIL);
        AppHarness.click(esqueci, "Enviar");
        h.idle();
        assertEquals(h.app.getString(R.string.forgot_pass_message_mail_sms), dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        // Dismissing the success dialog with OK sends the user on to the home screen.
        assertTrue(homeStarted(esqueci));

        RestaurarSenhaActivity restaurar = (RestaurarSenhaActivity) h.open(h.sent("EMAIL").texto);
        animate();
        assertTrue(AppHarness.screen(restaurar).contains("Maria Souza, " + h.app.getString(R.string.recovery_pass_message)));
        // The first press sets the new password and the second confirms it. next leaves the
        // success dialog showing, which is why its text can be compared.
        assertNull(next(restaurar, "novasenha"));
        assertEquals(h.app.getString(R.string.recovery_pass_send_data_success), next(restaurar, "novasenha"));
        byte[] nova = "novasenha".getBytes();
        assertEquals(RechargeMobile.ck(nova, nova.length), h.server.getUsuario(EMAIL).senha);
    }

    @Test
    public void failureLogSendsRestartsAndCancels() throws Exception
    {
        // An uncaught exception on another thread; the activity the app starts because of it is
        // read from the application's next started activity.
        Thread falha = new Thread(() -> {
            throw new IllegalStateException("falha de teste");
        });
        falha.start();
        falha.join();
        FalhaLogActivity tela = h.launch(FalhaLogActivity.class, shadowOf(h.app).getNextStartedActivity());
        assertTrue(AppHarness.screen(tela).contains("falha de teste"));

        // "suporte@exemplo" lacks a domain ending and is refused before any send intent is
        // started.
        assertEquals("Email inválido.", sendLog(tela, "suporte@exemplo"));
        assertNull(shadowOf(tela).getNextStartedActivity());
        sendLog(tela, "suporte@exemplo.com");
        // The started intent carries the real ACTION_SEND intent in EXTRA_INTENT; the address and
        // the crash text are read from that inner intent.
        Intent envio = shadowOf(tela).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("suporte@exemplo.com", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("falha de teste"));

        AppHarness.click(tela, "Enviar relatório por e-mail");
        // Cancelling the address dialog closes it and starts nothing.
        AppHarness.dialog().cancel();
        assertNull(AppHarness.dialog());
        assertNull(shadowOf(tela).getNextStartedActivity());

        AppHarness.click(tela, "Reiniciar aplicativo");
        assertEquals(Inicializacao.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }

    // ---- rules, branches and error paths ----

    @Test
    public void signInMistakesKeepTheUserOut() throws Exception
    {
        h.addUser();
        EntrarActivity entrar = (EntrarActivity) h.entrar(h.startToHome());
        // An empty token string fails authentication: a toast is shown and the Facebook login flag
        // stays off.
        entrar.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, new AccessToken("", "fb123")));
        h.idle();
        assertEquals("Falha na autenticação.", ShadowToast.getTextOfLatestToast());
        assertFalse(h.app.isFacebookLogin());

        // A malformed address is refused with a dialog on the sign-in screen.
        Activity login = h.login(entrar, "maria@exemplo", SENHA);
        assertEquals("Email inválido", dialogText());
        AppHarness.dialog().dismiss();
        ((EditText) login.findViewById(R.id.login_email_field)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_password_field)).setText("errada");
        AppHarness.click(login, "Entrar");
        h.idle();
        assertEquals("E-mail ou senha invalidos.", dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither refusal started a screen or loaded user data, so the name is still null.
        assertNull(h.app.getUserInitData().nomeUsuario);
    }

    @Test
    public void incompleteRegistrationThenSilentSignInAgain() throws Exception
    {
        h.locate(true);
        h.addUser();
        // With the registration marked incomplete, even an e-mail sign-in asks to complete it.
        h.server.getUsuario(EMAIL).cadastroCompleto = false;
        Activity login = h.login(h.entrar(h.startToHome()), EMAIL, SENHA);
        assertEquals(h.app.getString(R.string.msg_completar_cadastro), dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        h.idle();

        WebView web = web(login.getWindow().getDecorView());
        // Only the missing data is submitted; the name is already on the server's record.
        h.callback(web, submit(load(web), "cpf=52998224725&ddd=11&celular=912345678&dataNascimento=01/01/1990"));
        assertTrue(h.server.getUsuario(EMAIL).cadastroCompleto);
        assertEquals("Maria Souza", h.app.getUserInitData().nomeUsuario);
        // The home comes in front: the sign-in screen stops with the page still on it.
        assertTrue(h.follow(login) instanceof HomeProData);
    }

    @Test
    public void registerStepsCheckTheirFieldsAndMask() throws Exception
    {
        RegisterActivity r = h.launch(RegisterActivity.class, new Intent(h.app, RegisterActivity.class));
        animate();
        // Each pair is a typed value and the name of the expected error string, or null for none.
        // A refused value is followed by one that passes: "31022000" is refused while the leap day
        // "29022000" passes, and "11111111111" fails the CPF check while "52998224725" passes.
        // Only the last phone is refused, so the run stops on step 7.
        String[][] passos = { { "Ana", "name_error" }, { "Ana Souza", null }, { "ana@", "email_error_invalid" }, { EMAIL, null },
                { "outra@exemplo.com", "email_error_no_match" }, { EMAIL, null }, { "12345", "password_error_length_min" }, { "123456", null },
                { "654321", "password_error_no_match" }, { "123456", null }, { "31022000", "invalid_date_format" }, { "29022000", null },
                { "11111111111", "cpf_error_invalid" }, { "52998224725", null }, { "11812345678", "phone_invalid" } };
        for (String[] passo : passos)
        {
            // The step's input field is child 1 of the current block.
            EditText campo = (EditText) r.currentBlock.getChildAt(1);
            // A refused value stays in the field, and next appends, so the field is emptied first.
            campo.setText("");
            String erro = next(r, passo[0]);
            // The expected error's name is resolved to its string through getIdentifier; the typed
            // value is the assertion's message.
            assertEquals(passo[0], passo[1] == null ? null : h.app.getString(h.app.getResources().getIdentifier(passo[1], "string", h.app.getPackageName())), erro);
        }
        assertEquals("29/02/2000", r.dateField.getText().toString());
        assertEquals("529.982.247-25", r.cpfField.getText().toString());
        // Steps count from 0 (name), so step 7 is the phone step, which is still showing after its
        // value was refused.
        assertEquals(7, r.currentStep);
    }

    @Test
    public void registerRefusalsGoBackToTheStepAtFault() throws Exception
    {
        h.addUser();
        RegisterActivity r = h.launch(RegisterActivity.class, new Intent(h.app, RegisterActivity.class));
        animate();
        for (String valor : new String[] { "Bruno Lima", EMAIL, EMAIL, "segredo2", "segredo2", "15031990", "52998224725" })
        {
            next(r, valor);
        }
        // The server refuses the e-mail only when the last step submits, and the screen goes back
        // to step 1 with the e-mail shown.
        assertEquals("Ja existe um cadastro com este e-mail.", next(r, "11987654321"));
        assertEquals(1, r.currentStep);
        assertTrue(AppHarness.screen(r), AppHarness.screen(r).contains("E-mail\n" + EMAIL));

        // The new e-mail is typed twice (the address and its confirmation), then four nulls press
        // "Próximo" over the kept password, date, CPF and phone steps.
        for (String valor : new String[] { "bruno@exemplo.com", "bruno@exemplo.com", null, null, null, null })
        {
            // Only a new value needs the old text cleared; a null keeps what is already in the
            // field.
            if (valor != null)
            {
                ((EditText) r.currentBlock.getChildAt(1)).setText("");
            }
            assertNull(next(r, valor));
        }
        // Submitting again is now refused for the CPF, which sends the screen back to step 6.
        assertEquals("Ja existe um cadastro com este CPF.", next(r, null));
        assertEquals(6, r.currentStep);
        assertTrue(AppHarness.screen(r).contains("CPF\n529.982.247-25"));
    }

    @Test
    public void badLinksAndPasswordMistakes() throws Exception
    {
        h.addUser();
        EsqueciSenhaActivity esqueci = h.launch(EsqueciSenhaActivity.class, new Intent(h.app, EsqueciSenhaActivity.class));
        // The cases are a malformed address, an address with no account, and a registered one;
        // only the last sends the message opened below.
        for (String[] caso : new String[][] { { "maria@", h.app.getString(R.string.email_error_invalid) },
                { "nao@exemplo.com", "E-mail nao cadastrado." }, { EMAIL, h.app.getString(R.string.forgot_pass_message_mail_sms) } })
        {
            ((EditText) esqueci.findViewById(R.id.esqueci_senha_email_field)).setText(caso[0]);
            AppHarness.click(esqueci, "Enviar");
            h.idle();
            assertEquals(caso[1], dialogText());
            // Each dialog is dismissed so that the next case reads its own dialog.
            AppHarness.dialog().dismiss();
        }

        RestaurarSenhaActivity restaurar = (RestaurarSenhaActivity) h.open(h.sent("EMAIL").texto);
        animate();
        assertEquals(h.app.getString(R.string.password_error_length_min), next(restaurar, "12345"));
        ((EditText) restaurar.currentBlock.getChildAt(1)).setText("");
        assertNull(next(restaurar, "123456"));
        assertEquals(h.app.getString(R.string.password_error_no_match), next(restaurar, "654321"));

        // A token the server does not know shows a titled dialog, and its OK finishes the screen.
        RestaurarSenhaActivity invalido = (RestaurarSenhaActivity) h.open("nosso://restaurarsenha/naoexiste");
        assertEquals("Atenção\nLink de recuperacao invalido ou ja utilizado.", dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        assertTrue(invalido.isFinishing());

        // An activation link whose path is not an e-mail address starts no screen.
        Activity deepLink = h.open("nosso://ativacao/naoeemail");
        assertNull(shadowOf(deepLink).getNextStartedActivity());
    }

    // ---- helpers ----

    private boolean homeStarted(Activity from)
    {
        Intent next = AppHarness.started(from);
        // Any home class whose name contains ".prodata.Home" counts as the home screen.
        return next != null && next.getComponent().getClassName().contains(".prodata.Home");
    }

    /** Types the value into the step's field (null: as it is), presses "Próximo"; the error dialog's text, or null. */
    private String next(Activity tela, String valor)
    {
        if (valor != null)
        {
            // Both step screens keep the field at child 1 of currentBlock; any other activity type
            // makes the cast throw ClassCastException.
            EditText campo = (EditText) (tela instanceof RegisterActivity ? ((RegisterActivity) tela).currentBlock : ((RestaurarSenhaActivity) tela).currentBlock).getChildAt(1);
            for (char c : valor.toCharArray())
            {
                // The value is appended one character at a time, as typing would be, so the
                // field's text watchers see each key; this is how "29022000" becomes "29/02/2000".
                campo.append(String.valueOf(c));
            }
        }
        AppHarness.click(tela, "Próximo");
        // idle settles the work the click started, then animate lets the step change finish before
        // the dialog is read.
        h.idle();
        animate();
        String texto = dialogText();
        // Every other dialog is dismissed so the next step starts without one; the success dialog
        // is left showing.
        if (texto != null && !texto.equals(h.app.getString(R.string.recovery_pass_send_data_success)))
        {
            AppHarness.dialog().dismiss();
        }
        return texto;
    }

    private static void animate()
    {
        // This moves the main looper's clock two seconds ahead, which runs the posts delayed
        // within that time, such as the step animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String sendLog(FalhaLogActivity tela, String email)
    {
        AppHarness.click(tela, "Enviar relatório por e-mail");
        Dialog pergunta = AppHarness.dialog();
        ((EditText) pergunta.findViewById(R.id.edt_solicita_email_email)).setText(email);
        AppHarness.click(pergunta, "Confirmar");
        String erro = dialogText();
        if (erro != null)
        {
            AppHarness.dialog().dismiss();
            // The text after the first newline drops a dialog title, so "Title\nEmail inválido."
            // gives "Email inválido."; with no newline, indexOf gives -1 and the whole text is
            // returned.
            return erro.substring(erro.indexOf('\n') + 1);
        }
        return null;
    }

    /** The showing dialog's message (title and message for a titled one), without its buttons; null when none shows. */
    private static String dialogText()
    {
        Dialog d = AppHarness.dialog();
        // A null is returned when no dialog shows or when the dialog has no standard message view,
        // as with a custom layout.
        if (d == null || d.findViewById(android.R.id.message) == null)
        {
            return null;
        }
        TextView titulo = (TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        String mensagem = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // The title is added only when it is visible and non-empty, which gives "Atenção\n" plus
        // the message for a titled alert.
        return titulo != null && titulo.getVisibility() == View.VISIBLE && titulo.getText().length() > 0 ? titulo.getText() + "\n" + mensagem : mensagem;
    }

    private static WebView web(View view)
    {
        if (view instanceof WebView)
        {
            return (WebView) view;
        }
        // The search is depth-first in child order and returns the first WebView found; a view
        // that is not a ViewGroup ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            WebView found = web(((ViewGroup) view).getChildAt(i));
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** The page the WebView was last sent to (the test plays the browser), and its client told it finished. */
    private static String load(WebView web) throws Exception
    {
        String html = AppHarness.page(web);
        // The client is told the last loaded URL finished, which is what a browser would report
        // after loading the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return html;
    }

    /** Submits the page's form: its hidden fields plus the given ones. */
    private String submit(String html, String campos) throws Exception
    {
        // Only the first form action and the first hidden field are used.
        Matcher acao = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        Matcher oculto = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        // The page itself is the failure message, so a page without a form shows what was
        // received.
        assertTrue(html, acao.find() && oculto.find());
        // The URL is the server address + action + "?" + hidden name=value + "&" + the given
        // fields, for example action "/c" and hidden t=1 give server + "/c?t=1&cpf=…".
        return AppHarness.get(h.server.getUrl() + acao.group(1) + "?" + oculto.group(1) + "=" + oculto.group(2) + "&" + campos, null);
    }
}
