// Stand-in for the card messages of the app's backend (the transit card systems' server), which can't be had.
package backend.card;

import static br.com.solsaza.rpc.security.HashUtil.bytes;
import static br.com.solsaza.rpc.security.HashUtil.hex;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.rpc.android.core.dto.NfcResponse;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_153;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_164;
import br.com.solsaza.rpc.android.core.dto.NfcResponse_167;
import br.com.solsaza.rpc.android.core.dto.ProdataRecargaLista_112Request;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemotoAplicacoesChaveDTO;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemotoAplicacoesResponseDTO;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_110Request;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_110Response;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_111Request;
import br.com.solsaza.scom.message.dto.prodata.ProdataPicRemoto_111Response;
import br.com.solsaza.scom.message.dto.prodata.ProdataRecargaLista_112Response;
import br.com.solsaza.scom.message.dto.sptrans.ConsultaChavesV2_164Request;
import br.com.solsaza.scom.message.dto.sptrans.RecargaSptransBUMensal_153Request;
import br.com.solsaza.scom.message.dto.sptrans.RecargaSptrans_167Request;
import br.com.solsaza.rpc.security.HashUtil;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

/**
 * /message/110, 111, 112 (Prodata card) and 164, 167, 153 (SPTrans card). Each answer is worked out
 * from the buffers the native library read from the card and from what CardBank holds; the write
 * commands it returns are what the native library writes. Layout and buffers: tools notes
 * "native.md".
 */
public final class CardMessages
{
	/** The public transport key (FF x 6) every card of the stand-in carries. */
	private static final byte[] CHAVE = { -1, -1, -1, -1, -1, -1 };

	private static final int SISTEMA_SPTRANS = 1;
	private static final int SISTEMA_PRODATA = 2;

	/** CardBank codes of the SPTrans wallets are 1..3; the temporal quota T1 is 4. */
	private static final int APLICACAO_T1 = 4;

	private static final String SEM_VALOR = "CARTAO NAO POSSUI VALOR PARA RECARGA (SPTRANS00002)";
	private static final String ERRO = "ERRO NA TRANSACAO (RPC00099 )";

	private static final Gson GSON = new Gson();

	private CardMessages()
	{
	}

	public static String handle(CardBank bank, String code, String requestJson)
	{
		switch (code)
		{
			case "110":
				return GSON.toJson(pic110(bank, GSON.fromJson(requestJson, ProdataPicRemoto_110Request.class)));
			case "111":
				return GSON.toJson(pic111(bank, GSON.fromJson(requestJson, ProdataPicRemoto_111Request.class)));
			case "112":
				return GSON.toJson(recarga112(bank, GSON.fromJson(requestJson, ProdataRecargaLista_112Request.class)));
			case "164":
				return GSON.toJson(chaves164(GSON.fromJson(requestJson, ConsultaChavesV2_164Request.class)));
			case "167":
				return GSON.toJson(recarga167(bank, GSON.fromJson(requestJson, RecargaSptrans_167Request.class)));
			case "153":
				return GSON.toJson(recarga153(bank, GSON.fromJson(requestJson, RecargaSptransBUMensal_153Request.class)));
			default:
				throw new IllegalArgumentException("mensagem desconhecida: " + code);
		}
	}

	/** Card identification (PIC): the card number, its applications and the key to read each. */
	static ProdataPicRemoto_110Response pic110(CardBank bank, ProdataPicRemoto_110Request req)
	{
		ProdataPicRemoto_110Response resp = new ProdataPicRemoto_110Response();
		ProdataPicRemoto_110Response.RespostaMensagem msg = resp.respostaMensagem;
		responder(req, msg);
		byte[] pic = bytes(req.buffer);
		if (pic.length != 36 || pic[4] != SISTEMA_PRODATA)
		{
			falhar(msg, 99, ERRO);
			return resp;
		}
		String numero = numeroImpresso(pic, 4);
		ByteBuffer diretorio = ByteBuffer.wrap(pic, 20, 16);
		int quantidade = Math.min(pic[11], 5);
		ByteArrayOutputStream chaves = new ByteArrayOutputStream();
		chaves.write(quantidade);
		msg.codigoAplicacaoLista = 0;
		for (int i = 0; i < quantidade; i++)
		{
			int codigo = diretorio.getShort() & 0xFFFF;
			int setor = diretorio.get() & 0xFF;
			ProdataPicRemotoAplicacoesChaveDTO aplicacao = new ProdataPicRemotoAplicacoesChaveDTO();
			aplicacao.codigoAplicacao = codigo;
			msg.aplicacoes.add(aplicacao);
			chaves.write(codigo >> 8);
			chaves.write(codigo);
			chaves.write(setor);
			chaves.write(CHAVE, 0, 6);
			// The credit goes to application 500 when the card has it, else to the first one.
			if (msg.codigoAplicacaoLista == 0 || codigo == 500)
			{
				msg.codigoAplicacaoLista = codigo;
			}
		}
		long pendente = bank.pending(numero);
		msg.possuiListaRecarga = pendente > 0;
		msg.valorRecarga = (int) pendente;
		msg.numeroExternoCartao = hex(numero.getBytes(StandardCharsets.US_ASCII));
		msg.buffer = hex(chaves.toByteArray());
		return resp;
	}

	/** Balances: the record each application holds on the card; 75 when the card is blocked. */
	static ProdataPicRemoto_111Response pic111(CardBank bank, ProdataPicRemoto_111Request req)
	{
		ProdataPicRemoto_111Response resp = new ProdataPicRemoto_111Response();
		ProdataPicRemoto_111Response.RespostaMensagem msg = resp.respostaMensagem;
		responder(req, msg);
		byte[] pic = bytes(req.bufferParcial);
		if (pic.length != 36 || pic[4] != SISTEMA_PRODATA || req.aplicacoes == null || req.aplicacoes.isEmpty())
		{
			falhar(msg, 99, ERRO);
			return resp;
		}
		String numero = numeroImpresso(pic, 4);
		if (bank.isBlocked(numero))
		{
			falhar(msg, 75, "Cartao Bloqueado");
			return resp;
		}
		for (String item : req.aplicacoes.split(";"))
		{
			String[] partes = item.split(":");
			int codigo = Integer.parseInt(partes[0]);
			byte[] registro = bytes(partes[1]);
			ByteBuffer r = ByteBuffer.wrap(registro);
			int setor = setorDe(pic, codigo);
			if (registro.length != 16 || (r.getShort(0) & 0xFFFF) != codigo || setor < 0)
			{
				continue;
			}
			int saldo = r.getInt(2);
			bank.setBalance(numero, codigo, saldo);
			ProdataPicRemotoAplicacoesResponseDTO aplicacao = new ProdataPicRemotoAplicacoesResponseDTO();
			aplicacao.codigoAplicacao = codigo;
			// The sector goes first, so the 112 request that sends this back says where to write.
			aplicacao.buffer = hex(new byte[] { (byte) setor }) + partes[1];
			aplicacao.saldo = saldo;
			msg.aplicacoes.add(aplicacao);
		}
		if (msg.aplicacoes.isEmpty())
		{
			falhar(msg, 99, ERRO);
		}
		return resp;
	}

	/** Recharge: loads the pending credit onto the application's record (one block write). */
	static ProdataRecargaLista_112Response recarga112(CardBank bank, ProdataRecargaLista_112Request req)
	{
		ProdataRecargaLista_112Response resp = new ProdataRecargaLista_112Response();
		ProdataRecargaLista_112Response.RespostaMensagem msg = resp.respostaMensagem;
		responder(req, msg);
		msg.bufferRetornoProdata = "";
		msg.bufferRetornoProdataAck = "";
		byte[] buffer = req.bufferProdata == null ? new byte[0] : bytes(req.bufferProdata);
		String numero = req.numeroExternoCartao;
		if (buffer.length != 17 || numero == null || (ByteBuffer.wrap(buffer).getShort(1) & 0xFFFF) != req.codigoAplicacao
				|| ByteBuffer.wrap(buffer).getInt(3) != req.saldoCartao)
		{
			falhar(msg, 99, ERRO);
			return resp;
		}
		if (bank.isBlocked(numero))
		{
			falhar(msg, 75, "Cartao Bloqueado");
			return resp;
		}
		if (bank.pending(numero) <= 0)
		{
			falhar(msg, 2, SEM_VALOR);
			return resp;
		}
		long valor = bank.load(numero, req.codigoAplicacao);
		ByteBuffer registro = ByteBuffer.wrap(Arrays.copyOfRange(buffer, 1, 17));
		int saldo = (int) (registro.getInt(2) + valor);
		registro.putInt(2, saldo).putShort(6, (short) (registro.getShort(6) + 1)).putInt(8, req.sequencial).putInt(12, (int) valor);
		ByteArrayOutputStream comando = new ByteArrayOutputStream();
		comando.write(1);
		comando.write((buffer[0] & 0xFF) * 4);
		comando.write(CHAVE, 0, 6);
		comando.write(registro.array(), 0, 16);
		msg.bufferRetornoProdata = hex(comando.toByteArray());
		msg.bufferRetornoProdataAck = hex(registro.array());
		msg.recibo = recibo(numero, "Aplicacao: " + req.codigoAplicacao, valor, saldo, req.sequencial);
		return resp;
	}

	/** Sector keys to read an SPTrans card: every sector with key A, and key B to write. */
	static NfcResponse_164 chaves164(ConsultaChavesV2_164Request req)
	{
		NfcResponse_164 resp = new NfcResponse_164();
		responder(req, resp);
		ByteArrayOutputStream chaves = new ByteArrayOutputStream();
		chaves.write(16);
		for (int setor = 0; setor < 16; setor++)
		{
			chaves.write(setor);
			chaves.write(CHAVE, 0, 6);
		}
		resp.retorno = comChecksum(chaves.toByteArray(), req.sequencial);
		resp.chaveB = hex(CHAVE);
		return resp;
	}

	/** Recharge of wallet 1 with the pending credit; dadosCartao = data blocks of sectors 1 to 8. */
	static NfcResponse_167 recarga167(CardBank bank, RecargaSptrans_167Request req)
	{
		NfcResponse_167 resp = new NfcResponse_167();
		responder(req, resp);
		byte[] dados = req.dadosCartao == null ? new byte[0] : bytes(req.dadosCartao);
		if (dados.length != 384 || dados[0] != SISTEMA_SPTRANS)
		{
			falhar(resp, 99, ERRO);
			return resp;
		}
		String numero = numeroCartao(dados, 0);
		ByteBuffer carteiras = ByteBuffer.wrap(Arrays.copyOfRange(dados, 48, 64));
		registrarCarteiras(bank, numero, carteiras);
		if (bank.pending(numero) <= 0)
		{
			falhar(resp, 2, SEM_VALOR);
			return resp;
		}
		long valor = bank.load(numero, 1);
		int saldo = (int) (carteiras.getInt(0) + valor);
		carteiras.putInt(0, saldo).putShort(12, (short) (carteiras.getShort(12) + 1));
		resp.retorno = comChecksum(comandoBloco(8, carteiras.array()), req.sequencial);
		resp.chaveB = hex(CHAVE);
		resp.recibo = recibo(numero, "Carteira: 1", valor, saldo, req.sequencial);
		return resp;
	}

	/** Monthly quota recharge: one quota of the pending value onto T1; dadosCartao = whole card. */
	static NfcResponse_153 recarga153(CardBank bank, RecargaSptransBUMensal_153Request req)
	{
		NfcResponse_153 resp = new NfcResponse_153();
		responder(req, resp);
		resp.chaveB = hex(CHAVE);
		byte[] dados = req.dadosCartao == null ? new byte[0] : bytes(req.dadosCartao);
		if (dados.length != 1024 || dados[64] != SISTEMA_SPTRANS)
		{
			falhar(resp, 99, ERRO);
			resp.retorno = comChecksum(new byte[0], req.sequencial);
			return resp;
		}
		String numero = numeroCartao(dados, 64);
		registrarCarteiras(bank, numero, ByteBuffer.wrap(Arrays.copyOfRange(dados, 128, 144)));
		ByteBuffer t1 = ByteBuffer.wrap(Arrays.copyOfRange(dados, 144, 160));
		bank.setBalance(numero, APLICACAO_T1, t1.getInt(2));
		if (bank.pending(numero) <= 0)
		{
			// An empty command: the card is left as it is.
			falhar(resp, 2, SEM_VALOR);
			resp.retorno = comChecksum(new byte[0], req.sequencial);
			return resp;
		}
		long valor = bank.load(numero, APLICACAO_T1);
		int saldo = (int) (t1.getInt(2) + valor);
		t1.putInt(2, saldo).putShort(6, (short) (t1.getShort(6) + 1));
		resp.retorno = comChecksum(comandoBloco(9, t1.array()), req.sequencial);
		resp.recibo = recibo(numero, "Cota mensal T1", valor, saldo, req.sequencial);
		return resp;
	}

	private static void registrarCarteiras(CardBank bank, String numero, ByteBuffer carteiras)
	{
		for (int i = 0; i < 3; i++)
		{
			bank.setBalance(numero, i + 1, carteiras.getInt(i * 4));
		}
	}

	/** Echoes the request's sequence and terminal, and answers its id (see respostaId). */
	private static void responder(SComMessageBase req, SComMessageBase msg)
	{
		msg.sequencial = req.sequencial;
		msg.codigoTerminal = req.codigoTerminal;
		msg.id = respostaId(req.id);
		msg.statusTransacao = 0;
		msg.descricaoStatus = "";
	}

	private static void responder(SComMessageBase req, NfcResponse resp)
	{
		responder(req, resp.getRespostaMensagem());
		resp.sequencial = req.sequencial;
		resp.id = resp.getRespostaMensagem().id;
		resp.statusTransacao = 0;
		resp.descricaoStatus = "";
	}

	private static void falhar(SComMessageBase msg, int status, String descricao)
	{
		msg.statusTransacao = status;
		msg.descricaoStatus = descricao;
	}

	private static void falhar(NfcResponse resp, int status, String descricao)
	{
		falhar(resp.getRespostaMensagem(), status, descricao);
		resp.statusTransacao = status;
		resp.descricaoStatus = descricao;
	}

	/**
	 * The answer's id: hex of the first 16 bytes of SHA-256 over the request id's bytes, which
	 * the native library checks against the id it made for that sequence.
	 */
	static String respostaId(String idPedido)
	{
		if (idPedido == null || idPedido.isEmpty() || idPedido.length() % 2 != 0)
		{
			return "";
		}
		return hex(Arrays.copyOf(HashUtil.sha256(bytes(idPedido)), 16));
	}

	/** Hex payload followed by Base64 of the 12-digit sequence, as AppConfig.checkSequencial reads it. */
	private static String comChecksum(byte[] dados, int sequencial)
	{
		return hex(dados) + Base64.getEncoder().encodeToString(String.format(Locale.ROOT, "%012d", sequencial).getBytes(StandardCharsets.US_ASCII));
	}

	private static byte[] comandoBloco(int bloco, byte[] dados)
	{
		ByteArrayOutputStream comando = new ByteArrayOutputStream();
		comando.write(1);
		comando.write(bloco);
		comando.write(dados, 0, 16);
		return comando.toByteArray();
	}

	private static String numeroCartao(byte[] dados, int cabecalho)
	{
		return Long.toString(ByteBuffer.wrap(dados).getInt(cabecalho + 2) & 0xFFFFFFFFL);
	}

	/**
	 * The number printed on a Prodata card, as the app's purchase form takes it ("##.##.########-#"):
	 * the card number in 12 digits and the check digit the app verifies (mod 11 of "947" and the 12
	 * digits, weights 2 to 9 from the right; 10 and 11 give 1).
	 */
	private static String numeroImpresso(byte[] dados, int cabecalho)
	{
		String digitos = String.format(Locale.ROOT, "%012d", Long.parseLong(numeroCartao(dados, cabecalho)));
		String base = "947" + digitos;
		int total = 0;
		for (int i = base.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1)
		{
			total += (base.charAt(i) - '0') * peso;
		}
		int digito = 11 - total % 11;
		return digitos.substring(0, 2) + "." + digitos.substring(2, 4) + "." + digitos.substring(4) + "-" + (digito >= 10 ? 1 : digito);
	}

	/** Sector of an application from the PIC's directory; -1 when the card does not list it. */
	private static int setorDe(byte[] pic, int codigo)
	{
		ByteBuffer diretorio = ByteBuffer.wrap(pic, 20, 16);
		for (int i = 0; i < Math.min(pic[11], 5); i++)
		{
			int c = diretorio.getShort() & 0xFFFF;
			int setor = diretorio.get() & 0xFF;
			if (c == codigo)
			{
				return setor;
			}
		}
		return -1;
	}

	private static String recibo(String numero, String destino, long valor, long saldo, int sequencial)
	{
		return String.format(Locale.ROOT, "Cartao: %s\n%s\nValor carregado: R$ %d,%02d\nSaldo: R$ %d,%02d\nNSU: %d", numero, destino,
				valor / 100, valor % 100, saldo / 100, Math.abs(saldo % 100), sequencial);
	}
}
