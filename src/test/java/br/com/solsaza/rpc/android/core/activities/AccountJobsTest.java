package br.com.solsaza.rpc.android.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Dados;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;

/** The account jobs (issue 9), each reached through the app's own screens, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest
{
    private static final String EMAIL = "ana@exemplo.com";
    private static final String SENHA = "segredo1";

    private AppHarness h;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    // ---- the jobs ----

    @Test
    public void signInWithEmailThenSignOut() throws Exception
    {
        int id = addAna();
        CartaoTransporteDTO cartao = new CartaoTransporteDTO();
        cartao.numeroCartao = "5550001";
        h.server.getUsuario(EMAIL).cartoes.add(cartao);

        NfcBaseActivity home = (NfcBaseActivity) h.follow(signIn(toEntrar(), EMAIL, SENHA));

        assertEquals(id, h.app.getUserId());
        assertEquals("5550001", h.app.getUserInitData().listaCartoes.get(0).numeroCartao);
        home.bottomNavigationBar.selectTab(4);
        h.idle();
        assertTrue(AppHarness.screen(home).contains("Ana Souza"));

        menu(home, "Sair");
        h.idle();
        load(home.webView);
        assertEquals("", h.app.getUserInitData().nomeUsuario);
        assertNull(h.app.getPreference("IDUSUARIO"));
        assertEquals(EntrarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithFacebookCompletesRegistration() throws Exception
    {
        location();
        EntrarActivity entrar = (EntrarActivity) toEntrar();
        entrar.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, new AccessToken("token-fb", "fb123")));
        h.idle();
        assertEquals(h.app.getString(R.string.msg_completar_cadastro), dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        h.idle();

        WebView web = web(entrar.getWindow().getDecorView());
        String salvo = submit(load(web), "nome=Carlos+Dias&cpf=52998224725&ddd=11&celular=912345678&dataNascimento=01/01/1990");
        onload(web, salvo);
        h.idle();

        assertEquals("Carlos Dias", h.app.getUserInitData().nomeUsuario);
        assertEquals("fb123", h.app.getFacebookId());
        assertTrue(homeStarted(entrar));
    }

    @Test
    public void registerThenResendActivation() throws Exception
    {
        Activity entrar = toEntrar();
        tap(entrar, "Criar cadastro");
        RegisterActivity r = (RegisterActivity) h.follow(entrar);
        animate();
        for (String valor : new String[] { "Bruno Lima", "bruno@exemplo.com", "bruno@exemplo.com", "segredo2", "segredo2", "15031990",
                "52998224725", "11987654321" })
        {
            assertNull(next(r, valor));
        }

        assertTrue(AppHarness.screen(r).contains("bruno@exemplo.com"));
        Dados.Usuario u = h.server.getUsuario("bruno@exemplo.com");
        byte[] senha = "segredo2".getBytes();
        assertEquals(RechargeMobile.ck(senha, senha.length), u.senha);
        assertEquals("52998224725", u.cpf);
        assertEquals("11", u.ddd);
        assertEquals("987654321", u.celular);
        assertFalse(u.ativo);

        tap(r, "Não recebi o e-mail");
        h.idle();
        assertEquals(h.app.getString(R.string.msg_email_enviado), dialogText());
        assertEquals(2, h.server.getEnvios().size());
    }

    @Test
    public void activateFromTheEmailLink() throws Exception
    {
        addAna();
        h.server.getUsuario(EMAIL).ativo = false;
        Activity login = signIn(toEntrar(), EMAIL, SENHA);
        assertTrue(AppHarness.screen(login).contains(h.app.getString(R.string.msg_acesse_seu_email_ativar_cadastro) + " " + EMAIL));
        tap(login, "Não recebi o e-mail");
        h.idle();
        assertEquals(h.app.getString(R.string.msg_email_enviado), dialogText());

        Activity deepLink = open(get(lastEmail(), null));
        Activity login2 = h.follow(deepLink);
        assertEquals(EMAIL, ((EditText) login2.findViewById(R.id.login_email_field)).getText().toString());
        ((EditText) login2.findViewById(R.id.login_password_field)).setText(SENHA);
        tap(login2, "Entrar");
        h.idle();
        assertEquals("Ana Souza", h.app.getUserInitData().nomeUsuario);
        assertTrue(homeStarted(login2));
    }

    @Test
    public void forgotPasswordThenRestoreFromTheLink() throws Exception
    {
        addAna();
        Activity entrar = toEntrar();
        tap(entrar, "Entrar com e-mail");
        Activity login = h.follow(entrar);
        tap(login, "Esqueci minha senha");
        Activity esqueci = h.follow(login);
        ((EditText) esqueci.findViewById(R.id.esqueci_senha_email_field)).setText(EMAIL);
        tap(esqueci, "Enviar");
        h.idle();
        assertEquals(h.app.getString(R.string.forgot_pass_message_mail_sms), dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        assertTrue(homeStarted(esqueci));

        RestaurarSenhaActivity restaurar = (RestaurarSenhaActivity) open(get(lastEmail(), null));
        animate();
        assertTrue(AppHarness.screen(restaurar).contains("Ana Souza, " + h.app.getString(R.string.recovery_pass_message)));
        assertNull(next(restaurar, "novasenha"));
        assertEquals(h.app.getString(R.string.recovery_pass_send_data_success), next(restaurar, "novasenha"));
        byte[] nova = "novasenha".getBytes();
        assertEquals(RechargeMobile.ck(nova, nova.length), h.server.getUsuario(EMAIL).senha);
    }

    @Test
    public void failureLogSendsRestartsAndCancels() throws Exception
    {
        Thread falha = new Thread(() -> {
            throw new IllegalStateException("falha de teste");
        });
        falha.start();
        falha.join();
        FalhaLogActivity tela = h.launch(FalhaLogActivity.class, shadowOf(h.app).getNextStartedActivity());
        assertTrue(AppHarness.screen(tela).contains("falha de teste"));

        assertEquals("Email inválido.", sendLog(tela, "suporte@exemplo"));
        assertNull(shadowOf(tela).getNextStartedActivity());
        sendLog(tela, "suporte@exemplo.com");
        Intent envio = shadowOf(tela).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("suporte@exemplo.com", envio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("falha de teste"));

        tap(tela, "Enviar relatório por e-mail");
        AppHarness.dialog().cancel();
        assertNull(AppHarness.dialog());
        assertNull(shadowOf(tela).getNextStartedActivity());

        tap(tela, "Reiniciar aplicativo");
        assertEquals(Inicializacao.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }

    // ---- rules, branches and error paths ----

    @Test
    public void signInMistakesKeepTheUserOut() throws Exception
    {
        addAna();
        EntrarActivity entrar = (EntrarActivity) toEntrar();
        entrar.onActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, new AccessToken("", "fb123")));
        h.idle();
        assertEquals("Falha na autenticação.", ShadowToast.getTextOfLatestToast());
        assertFalse(h.app.isFacebookLogin());

        Activity login = signIn(entrar, "ana@exemplo", SENHA);
        assertEquals("Email inválido", dialogText());
        AppHarness.dialog().dismiss();
        ((EditText) login.findViewById(R.id.login_email_field)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_password_field)).setText("errada");
        tap(login, "Entrar");
        h.idle();
        assertEquals("E-mail ou senha invalidos.", dialogText());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(h.app.getUserInitData().nomeUsuario);
    }

    @Test
    public void incompleteRegistrationThenSilentSignInAgain() throws Exception
    {
        location();
        addAna();
        h.server.getUsuario(EMAIL).cadastroCompleto = false;
        Activity entrar = toEntrar();
        tap(entrar, "Entrar com e-mail");
        ActivityController<LoginActivity> tela = Robolectric.buildActivity(LoginActivity.class, shadowOf(entrar).getNextStartedActivity()).setup();
        Activity login = enter(tela.get(), EMAIL, SENHA);
        assertEquals(h.app.getString(R.string.msg_completar_cadastro), dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        h.idle();

        WebView web = web(login.getWindow().getDecorView());
        onload(web, submit(load(web), "cpf=52998224725&ddd=11&celular=912345678&dataNascimento=01/01/1990"));
        h.idle();
        assertTrue(h.server.getUsuario(EMAIL).cadastroCompleto);
        assertEquals("Ana Souza", h.app.getUserInitData().nomeUsuario);
        assertTrue(homeStarted(login));
        // The sign-in screen finished: it stops with the page still on it.
        tela.pause().stop().destroy();
    }

    @Test
    public void registerStepsCheckTheirFieldsAndMask() throws Exception
    {
        RegisterActivity r = h.launch(RegisterActivity.class, new Intent(h.app, RegisterActivity.class));
        animate();
        String[][] passos = { { "Ana", "name_error" }, { "Ana Souza", null }, { "ana@", "email_error_invalid" }, { EMAIL, null },
                { "outra@exemplo.com", "email_error_no_match" }, { EMAIL, null }, { "12345", "password_error_length_min" }, { "123456", null },
                { "654321", "password_error_no_match" }, { "123456", null }, { "31022000", "invalid_date_format" }, { "29022000", null },
                { "11111111111", "cpf_error_invalid" }, { "52998224725", null }, { "11812345678", "phone_invalid" } };
        for (String[] passo : passos)
        {
            EditText campo = (EditText) r.currentBlock.getChildAt(1);
            campo.setText("");
            String erro = next(r, passo[0]);
            assertEquals(passo[0], passo[1] == null ? null : h.app.getString(h.app.getResources().getIdentifier(passo[1], "string", h.app.getPackageName())), erro);
        }
        assertEquals("29/02/2000", r.dateField.getText().toString());
        assertEquals("529.982.247-25", r.cpfField.getText().toString());
        assertEquals(7, r.currentStep);
    }

    @Test
    public void registerRefusalsGoBackToTheStepAtFault() throws Exception
    {
        h.server.addUser("Outra Pessoa", EMAIL, "52998224725", "X", "11", "911112222");
        RegisterActivity r = h.launch(RegisterActivity.class, new Intent(h.app, RegisterActivity.class));
        animate();
        for (String valor : new String[] { "Bruno Lima", EMAIL, EMAIL, "segredo2", "segredo2", "15031990", "52998224725" })
        {
            next(r, valor);
        }
        assertEquals("Ja existe um cadastro com este e-mail.", next(r, "11987654321"));
        assertEquals(1, r.currentStep);
        assertTrue(AppHarness.screen(r), AppHarness.screen(r).contains("E-mail\n" + EMAIL));

        for (String valor : new String[] { "bruno@exemplo.com", "bruno@exemplo.com", null, null, null, null })
        {
            if (valor != null)
            {
                ((EditText) r.currentBlock.getChildAt(1)).setText("");
            }
            assertNull(next(r, valor));
        }
        assertEquals("Ja existe um cadastro com este CPF.", next(r, null));
        assertEquals(6, r.currentStep);
        assertTrue(AppHarness.screen(r).contains("CPF\n529.982.247-25"));
    }

    @Test
    public void badLinksAndPasswordMistakes() throws Exception
    {
        addAna();
        EsqueciSenhaActivity esqueci = h.launch(EsqueciSenhaActivity.class, new Intent(h.app, EsqueciSenhaActivity.class));
        for (String[] caso : new String[][] { { "ana@", h.app.getString(R.string.email_error_invalid) },
                { "nao@exemplo.com", "E-mail nao cadastrado." }, { EMAIL, h.app.getString(R.string.forgot_pass_message_mail_sms) } })
        {
            ((EditText) esqueci.findViewById(R.id.esqueci_senha_email_field)).setText(caso[0]);
            tap(esqueci, "Enviar");
            h.idle();
            assertEquals(caso[1], dialogText());
            AppHarness.dialog().dismiss();
        }

        RestaurarSenhaActivity restaurar = (RestaurarSenhaActivity) open(get(lastEmail(), null));
        animate();
        assertEquals(h.app.getString(R.string.password_error_length_min), next(restaurar, "12345"));
        ((EditText) restaurar.currentBlock.getChildAt(1)).setText("");
        assertNull(next(restaurar, "123456"));
        assertEquals(h.app.getString(R.string.password_error_no_match), next(restaurar, "654321"));

        RestaurarSenhaActivity invalido = (RestaurarSenhaActivity) open("<a href=\"nosso://restaurarsenha/naoexiste\">");
        assertEquals("Atenção\nLink de recuperacao invalido ou ja utilizado.", dialogText());
        AppHarness.click(AppHarness.dialog(), "OK");
        assertTrue(invalido.isFinishing());

        Activity deepLink = open("<a href=\"nosso://ativacao/naoeemail\">");
        assertNull(shadowOf(deepLink).getNextStartedActivity());
    }

    // ---- helpers ----

    private int addAna()
    {
        byte[] senha = SENHA.getBytes();
        return h.server.addUser("Ana Souza", EMAIL, "52998224725", RechargeMobile.ck(senha, senha.length), "11", "912345678");
    }

    /** The start, then the "Mais" tab and its user header (not signed in): the sign-in choice. */
    private Activity toEntrar() throws Exception
    {
        NfcBaseActivity home = (NfcBaseActivity) h.startToHome();
        home.bottomNavigationBar.selectTab(4);
        h.idle();
        home.findViewById(R.id.lay_usuario).performClick();
        return h.follow(home);
    }

    private Activity signIn(Activity entrar, String email, String senha) throws Exception
    {
        tap(entrar, "Entrar com e-mail");
        return enter(h.follow(entrar), email, senha);
    }

    private Activity enter(Activity login, String email, String senha)
    {
        ((EditText) login.findViewById(R.id.login_email_field)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_field)).setText(senha);
        tap(login, "Entrar");
        h.idle();
        return login;
    }

    private boolean homeStarted(Activity from)
    {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().contains(".prodata.Home");
    }

    private void menu(NfcBaseActivity home, String titulo)
    {
        ListView lista = (ListView) home.findViewById(R.id.lst_menu_zona_azul);
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
        {
            if (titulo.equals(((ItemMenuAdapter) lista.getAdapter().getItem(i)).getTitulo()))
            {
                lista.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + titulo);
    }

    /** Location on and known, as the portal pages need it. */
    private void location()
    {
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location aqui = new Location(LocationManager.NETWORK_PROVIDER);
        aqui.setLatitude(-23.55);
        aqui.setLongitude(-46.63);
        aqui.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, aqui);
    }

    /** Types the value into the step's field (null: as it is), presses "Próximo"; the error dialog's text, or null. */
    private String next(Activity tela, String valor)
    {
        if (valor != null)
        {
            EditText campo = (EditText) (tela instanceof RegisterActivity ? ((RegisterActivity) tela).currentBlock : ((RestaurarSenhaActivity) tela).currentBlock).getChildAt(1);
            for (char c : valor.toCharArray())
            {
                campo.append(String.valueOf(c));
            }
        }
        tap(tela, "Próximo");
        h.idle();
        animate();
        String texto = dialogText();
        if (texto != null && !texto.equals(h.app.getString(R.string.recovery_pass_send_data_success)))
        {
            AppHarness.dialog().dismiss();
        }
        return texto;
    }

    private static void animate()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String sendLog(FalhaLogActivity tela, String email)
    {
        tap(tela, "Enviar relatório por e-mail");
        Dialog pergunta = AppHarness.dialog();
        ((EditText) pergunta.findViewById(R.id.edt_solicita_email_email)).setText(email);
        AppHarness.click(pergunta, "Confirmar");
        String erro = dialogText();
        if (erro != null)
        {
            AppHarness.dialog().dismiss();
            return erro.substring(erro.indexOf('\n') + 1);
        }
        return null;
    }

    /** The showing dialog's message (title and message for a titled one), without its buttons; null when none shows. */
    private static String dialogText()
    {
        Dialog d = AppHarness.dialog();
        if (d == null || d.findViewById(android.R.id.message) == null)
        {
            return null;
        }
        TextView titulo = (TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        String mensagem = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        return titulo != null && titulo.getVisibility() == View.VISIBLE && titulo.getText().length() > 0 ? titulo.getText() + "\n" + mensagem : mensagem;
    }

    private static View find(View view, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText()))
        {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /** Clicks the screen's visible button with that text. */
    private static void tap(Activity tela, String texto)
    {
        View botao = find(tela.getWindow().getDecorView(), texto);
        assertNotNull("no \"" + texto + "\" in:\n" + AppHarness.screen(tela), botao);
        botao.performClick();
    }

    private static WebView web(View view)
    {
        if (view instanceof WebView)
        {
            return (WebView) view;
        }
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

    // The WebView has no engine here: these play the browser (fetch, form, onload script, app links).

    private static String get(String url, Map<String, String> headers) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null)
        {
            headers.forEach(c::setRequestProperty);
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Loads the page the WebView was last sent to, with its headers, and tells its client the page finished. */
    private static String load(WebView web) throws Exception
    {
        String url = shadowOf(web).getLastLoadedUrl();
        String html = get(url, shadowOf(web).getLastAdditionalHttpHeaders());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return html;
    }

    /** Submits the page's form: its hidden fields plus the given ones. */
    private String submit(String html, String campos) throws Exception
    {
        Matcher acao = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        Matcher oculto = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        assertTrue(html, acao.find() && oculto.find());
        return get(h.server.getUrl() + acao.group(1) + "?" + oculto.group(1) + "=" + oculto.group(2) + "&" + campos, null);
    }

    /** Runs the page's onload call on the WebView's "callback" interface. */
    private static void onload(WebView web, String html) throws Exception
    {
        Matcher m = Pattern.compile("onload=\"callback\\.(\\w+)\\(\\)\"").matcher(html);
        assertTrue(html, m.find());
        Object callback = shadowOf(web).getJavascriptInterface("callback");
        callback.getClass().getMethod(m.group(1)).invoke(callback);
    }

    private String lastEmail()
    {
        String link = null;
        for (Dados.Envio e : h.server.getEnvios())
        {
            link = e.tipo.equals("EMAIL") ? e.codigo : link;
        }
        return link;
    }

    /** Follows the page's app link (nosso://...) as the phone does: the activity its manifest filter names. */
    @SuppressWarnings("unchecked")
    private Activity open(String html) throws Exception
    {
        Matcher m = Pattern.compile("href=\"(nosso://[^\"]+)\"").matcher(html);
        assertTrue(html, m.find());
        Intent ver = new Intent(Intent.ACTION_VIEW, Uri.parse(m.group(1)));
        String atividade = h.app.getPackageManager().resolveActivity(ver, 0).activityInfo.name;
        ver.setClassName(h.app, atividade);
        return h.launch((Class<? extends Activity>) Class.forName(atividade), ver);
    }
}
