/*
 * Drives one RpcClient through AppHarness with a plain request, a card message built from a
 * virtual Mifare card, and a card lookup kept inside the client. It then sends a request to a path
 * the server lacks, and one more after the harness is stopped. Each call reports to its own
 * Registro, and the test reads that recorder only after h.idle(), checking both the callback
 * sequence and the payload.
 */
package br.com.solsaza.rpc.android.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.nfc.tech.MifareClassic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.ecommerce.prodata.dto.ProdataConsultaDadosCartaoMobileResponseDTO;
import br.com.solsaza.mobileserver.dto.AvaliacaoRequest;
import br.com.solsaza.mobileserver.dto.AvaliacaoResponse;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.recharge.device.VirtualMifareCard;
import br.com.solsaza.rpc.security.SecurityRPC;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_110Request;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_110Response;

/** RpcClient against the backend stand-in: a call of each kind, then its error paths. */
@RunWith(RobolectricTestRunner.class)
public class RpcClientTest
{
    /** Records the callbacks in the order they came, with what they were given. */
    static final class Registro<T> implements Callback<T>
    {
        /**
         * Each callback name is appended with a trailing space, so one string comparison checks
         * the whole sequence and its order.
         */
        String chamadas = "";
        /**
         * Holds the payload from onSuccess or onError, whichever ran last; onNext counts a call
         * but does not keep its data.
         */
        T dados;
        /**
         * Only onError sets this, so it stays null on every success path.
         */
        Throwable erro;

        public void onStart() { chamadas += "start "; }
        public void onProgress(Integer... progress) { chamadas += "progress "; }
        public void onError(Throwable t, T data) { chamadas += "error "; erro = t; dados = data; }
        public void onFinish() { chamadas += "finish "; }
        public void onSuccess(T data) { chamadas += "success "; dados = data; }
        public void onNext(T data) { chamadas += "next "; }
    }

    @Test
    public void chamadaDeCadaTipoESeusErros() throws Exception
    {
        AppHarness h = AppHarness.start();
        // The same client instance serves every call, including the one made after the harness
        // stops.
        RpcClient client = h.app.getServiceClient();

        // plain call: a business refusal (terminal unknown) arrives in onSuccess
        AvaliacaoRequest avaliacao = new AvaliacaoRequest();
        Registro<AvaliacaoResponse> simples = new Registro<>();
        client.sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/avaliacao", avaliacao, AvaliacaoResponse.class, simples);
        h.idle();
        // The exact string fixes the order in which callbacks arrive, with finish recorded before
        // start; an added, missing or reordered callback fails here.
        assertEquals("finish start success ", simples.chamadas);
        // The same 99 comes back later inside the parsed body of the 404 error.
        assertEquals(99, simples.dados.statusTransacao);

        // card message: the card's PIC gives its applications and which one takes the credit
        MifareClassic cartao = MifareClassic.get(VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900).tag());
        ProdataPicRemoto_110Request pic = new ProdataPicRemoto_110Request();
        // RechargeMobile.iCP reads the card with its tag id and SecurityRPC.gTC(), and its content
        // bytes travel as hex text in the request buffer.
        pic.buffer = StringUtils.getInstance().bytesToHex(
                RechargeMobile.iCP(cartao, AppConfig.getInstance().getTagId(cartao), SecurityRPC.gTC(), null).content, "");
        pic.sequencial = 7;
        // The id comes from RechargeMobile.gcc applied to the same 7 used as sequencial.
        pic.id = RechargeMobile.gcc(7);
        Registro<ProdataPicRemoto_110Response> mensagem = new Registro<>();
        // This overload takes an extra boolean before the callback, passed false here.
        client.sendRequest(Periodicity.NEGOCIO, "/message/110", pic, ProdataPicRemoto_110Response.class, false, mensagem);
        h.idle();
        assertEquals("finish start success ", mensagem.chamadas);
        assertEquals(500, mensagem.dados.respostaMensagem.codigoAplicacaoLista);
        assertEquals(2, mensagem.dados.respostaMensagem.aplicacoes.size());

        // path held by the client: the card data needs a session, which this terminal hasn't (24)
        Registro<ProdataConsultaDadosCartaoMobileResponseDTO> doCliente = new Registro<>();
        // The card number goes in as text and matches the 5550001L put on the virtual card.
        client.fetchCardInfo("5550001", doCliente);
        h.idle();
        assertEquals("finish start success ", doCliente.chamadas);
        // Status 24 arrives through onSuccess, not onError, just like the 99 refusal above.
        assertEquals(24, (int) doCliente.dados.statusTransacao);

        // errors: a path the server hasn't (HTTP 404, body parsed), then the server down (no body)
        Registro<AvaliacaoResponse> semCaminho = new Registro<>();
        client.sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/inexistente", avaliacao, AvaliacaoResponse.class, semCaminho);
        h.idle();
        // An HTTP error goes to onError, still after finish and start.
        assertEquals("finish start error ", semCaminho.chamadas);
        assertEquals("Erro HTTP: 404", semCaminho.erro.getMessage());
        // onError receives the parsed body as well, so dados is filled even though the call
        // failed.
        assertEquals(99, semCaminho.dados.statusTransacao);

        // Stopping the harness takes the server away, while the client obtained earlier stays in
        // use.
        h.stop();
        Registro<AvaliacaoResponse> foraDoAr = new Registro<>();
        client.sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/avaliacao", avaliacao, AvaliacaoResponse.class, foraDoAr);
        h.idle();
        assertEquals("finish start error ", foraDoAr.chamadas);
        assertEquals("SERVICO NAO DISPONIVEL", foraDoAr.erro.getMessage());
        // With no server to answer, onError gets null data, and Registro copies that null into
        // dados.
        assertNull(foraDoAr.dados);
    }
}
