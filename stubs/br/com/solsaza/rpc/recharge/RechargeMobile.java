// Stand-in for the maker's native recharge library, which is not served.
package br.com.solsaza.rpc.recharge;

import android.nfc.tech.MifareClassic;

import br.com.solsaza.rpc.android.core.domain.InfoCartao;
import br.com.solsaza.rpc.android.core.domain.InfoRecargaProdata;
import br.com.solsaza.rpc.security.HashUtil;
import br.com.solsaza.rpc.security.SecurityRPC;
import br.com.solsaza.rpc.security.TerminalState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Session and user hashes, message ids, password encoding, and the MIFARE Classic card functions,
 * which read and write the card through android.nfc.tech.MifareClassic with the keys and commands
 * the server sends. Card layout and buffers: tools notes "native.md".
 */
public final class RechargeMobile
{
	static final String VERSAO = "1.0";

	/** Card system byte in block 4. */
	static final int SISTEMA_SPTRANS = 1;
	static final int SISTEMA_PRODATA = 2;

	/** Sector 1 (blocks 4 and 5) holds the issuer header and the application directory. */
	static final int SETOR_EMISSOR = 1;

	private static String criptograma = "";

	private static String criptogramaLeitura = "";

	private RechargeMobile()
	{
	}

	public static void initialize()
	{
		criptograma = "";
		criptogramaLeitura = "";
	}

	public static String gc()
	{
		return VERSAO;
	}

	/** Session hash of the terminal code, serial, patrimony code and the sequence of the last tc. */
	public static String gh()
	{
		return HashUtil.hash(SecurityRPC.gTC() + ";" + SecurityRPC.gUI() + ";" + TerminalState.get("patrimonio") + ";"
				+ TerminalState.getInt("sequencialSessao"));
	}

	/** User validation hash: the session hash and the signed-in user; null with no user. */
	public static String ghVU()
	{
		String usuario = TerminalState.get("usuario");
		if (usuario.isEmpty())
		{
			return null;
		}
		return HashUtil.hash(gh() + ";" + usuario);
	}

	/** Keeps the patrimony code and the sequence the server gave at initialization. */
	public static void tc(byte[] codigoPatrimonio, int tamanho, int sequencial)
	{
		TerminalState.put("patrimonio", HashUtil.hex(Arrays.copyOf(codigoPatrimonio, tamanho)));
		TerminalState.put("sequencialSessao", Integer.toString(sequencial));
	}

	/** Id of a read message. */
	public static String gcc(int sequencial)
	{
		return idMensagem("R", sequencial);
	}

	/** Id of a write (recharge) message. */
	public static String gccW(int sequencial)
	{
		return idMensagem("W", sequencial);
	}

	/** One-way encoding of a password: hex SHA-256 of its first tamanho bytes. */
	public static String ck(byte[] senha, int tamanho)
	{
		return HashUtil.hex(HashUtil.sha256(Arrays.copyOf(senha, tamanho)));
	}

	/** Cryptogram of the last card write. */
	public static String getC()
	{
		return criptograma;
	}

	/** Cryptogram of the last card state read. */
	public static String getC2()
	{
		return criptogramaLeitura;
	}

	/**
	 * Card system from the issuer header: 1 SPTrans, 2 Prodata, 0 blank or unknown, -1 read failure.
	 */
	public static byte gSC(MifareClassic tag, int idMifare, int terminal, byte[] idCartao)
	{
		try
		{
			byte[] cabecalho = lerEmissor(tag, idCartao)[0];
			int sistema = cabecalho[0];
			return (byte) ((sistema == SISTEMA_SPTRANS || sistema == SISTEMA_PRODATA) ? sistema : 0);
		}
		catch (IOException | RuntimeException e)
		{
			return -1;
		}
	}

	/** The card's PIC: UID (4 bytes), issuer header and application directory (message 110). */
	public static InfoRecargaProdata iCP(MifareClassic tag, int idMifare, int terminal, byte[] idCartao)
	{
		try
		{
			byte[][] emissor = lerEmissor(tag, idCartao);
			byte[] uid = tag.getTag().getId();
			ByteArrayOutputStream pic = new ByteArrayOutputStream();
			pic.write(uid, 0, 4);
			pic.write(emissor[0]);
			pic.write(emissor[1]);
			InfoRecargaProdata info = new InfoRecargaProdata();
			info.content = pic.toByteArray();
			criptogramaLeitura = criptografar(uid, terminal, 0, info.content);
			return info;
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Falha na leitura do cartao", e);
		}
	}

	/**
	 * Reads the record of one application with the key the 110 answer gives for it: entries of
	 * (code u16, sector u8, key A 6). Null when the answer's id does not check, the application is
	 * not listed or the read fails.
	 */
	public static InfoRecargaProdata lA(MifareClassic tag, int idMifare, int terminal, byte[] buffer, int tamanho,
			int codigoAplicacao, byte[] id, int tamanhoId, int sequencial)
	{
		if (!idValido(id, tamanhoId, sequencial))
		{
			return null;
		}
		try
		{
			ByteBuffer bb = ByteBuffer.wrap(buffer, 0, tamanho);
			int quantidade = bb.get() & 0xFF;
			for (int i = 0; i < quantidade; i++)
			{
				int codigo = bb.getShort() & 0xFFFF;
				int setor = bb.get() & 0xFF;
				byte[] chave = new byte[6];
				bb.get(chave);
				if (codigo == codigoAplicacao)
				{
					conectar(tag);
					if (!tag.authenticateSectorWithKeyA(setor, chave))
					{
						return null;
					}
					byte[] registro = tag.readBlock(tag.sectorToBlock(setor));
					if ((ByteBuffer.wrap(registro).getShort() & 0xFFFF) != codigoAplicacao)
					{
						return null;
					}
					InfoRecargaProdata info = new InfoRecargaProdata();
					info.content = registro;
					criptogramaLeitura = criptografar(tag.getTag().getId(), terminal, sequencial, registro);
					return info;
				}
			}
		}
		catch (IOException | RuntimeException e)
		{
			return null;
		}
		return null;
	}

	/**
	 * Applies the 112 answer: entries of (block u8, key B 6, data 16). 0 written, 1 id does not
	 * check, 2 bad command, 3 card error.
	 */
	public static int sCIP(MifareClassic tag, int idMifare, int terminal, byte[] buffer, int tamanho, byte[] id,
			int tamanhoId, int sequencial)
	{
		return gravar(tag, null, buffer, tamanho, id, tamanhoId, sequencial, terminal);
	}

	/**
	 * Reads an SPTrans card with the sector keys of the 164 answer, entries of (sector u8, key A 6),
	 * and decodes its wallets and temporal quotas. lerTudo reads every listed sector, otherwise only
	 * the header and wallet sectors. statusError: 0 read, 1 id does not check, 2 no keys, 3 card
	 * error, 4 other failure.
	 */
	public static InfoCartao gCI(MifareClassic tag, int idMifare, int terminal, byte[] cabecalho, boolean lerTudo,
			byte[] id, int tamanhoId, int sequencial)
	{
		InfoCartao info = new InfoCartao();
		try
		{
			if (!idValido(id, tamanhoId, sequencial))
			{
				info.statusError = 1;
				return info;
			}
			ByteBuffer chaves = ByteBuffer.wrap(cabecalho);
			int quantidade = cabecalho.length == 0 ? 0 : chaves.get() & 0xFF;
			if (quantidade == 0 || cabecalho.length < 1 + quantidade * 7)
			{
				info.statusError = 2;
				return info;
			}
			conectar(tag);
			byte[] uid = tag.getTag().getId();
			if (ByteBuffer.wrap(uid).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt() != idMifare)
			{
				info.statusError = 3;
				return info;
			}
			byte[] conteudo = new byte[tag.getSize()];
			for (int i = 0; i < quantidade; i++)
			{
				int setor = chaves.get() & 0xFF;
				byte[] chave = new byte[6];
				chaves.get(chave);
				if (!lerTudo && setor != SETOR_EMISSOR && setor != 2)
				{
					continue;
				}
				if (!tag.authenticateSectorWithKeyA(setor, chave))
				{
					info.statusError = 3;
					return info;
				}
				int primeiro = tag.sectorToBlock(setor);
				// The trailer (last block) holds the keys and is left out of the content.
				for (int b = 0; b < tag.getBlockCountInSector(setor) - 1; b++)
				{
					System.arraycopy(tag.readBlock(primeiro + b), 0, conteudo, (primeiro + b) * 16, 16);
				}
			}
			ByteBuffer c = ByteBuffer.wrap(conteudo);
			info.uid = idMifare;
			info.content = conteudo;
			if (conteudo[64] == SISTEMA_SPTRANS)
			{
				info.tipoCartao = conteudo[65] & 0xFF;
				info.numeroLogico = c.getInt(66);
				info.tipoTemporal = conteudo[70];
				info.saldoCarteira1 = c.getInt(128);
				info.saldoCarteira2 = c.getInt(132);
				info.saldoCarteira3 = c.getInt(136);
				info.tipoBeneficioT1 = c.getShort(144) & 0xFFFF;
				info.saldoT1 = c.getInt(146);
				info.qtdeCotaAdquiridaT1 = c.getShort(150) & 0xFFFF;
				info.qtdeCotaUtilizadaT1 = c.getShort(152) & 0xFFFF;
				info.dataPrimeiraViagemT1 = c.getInt(154);
				info.tipoBeneficioT2 = c.getShort(160) & 0xFFFF;
				info.saldoT2 = c.getInt(162);
				info.qtdeCotaAdquiridaT2 = c.getShort(166) & 0xFFFF;
				info.qtdeCotaUtilizadaT2 = c.getShort(168) & 0xFFFF;
				info.dataPrimeiraViagemT2 = c.getInt(170);
			}
			criptogramaLeitura = criptografar(uid, terminal, sequencial, conteudo);
			info.statusError = 0;
		}
		catch (IOException e)
		{
			info.statusError = 3;
		}
		catch (RuntimeException e)
		{
			info.statusError = 4;
		}
		return info;
	}

	/**
	 * Applies the 167 answer: chaves is the 164 key list followed by key B (6 bytes); retorno holds
	 * entries of (block u8, data 16). Same codes as sCIP.
	 */
	public static int sI(MifareClassic tag, byte[] chaves, byte[] retorno, byte[] id, int tamanhoId, int sequencial)
	{
		if (chaves == null || chaves.length < 6)
		{
			return 2;
		}
		return gravar(tag, Arrays.copyOfRange(chaves, chaves.length - 6, chaves.length), retorno, retorno.length, id,
				tamanhoId, sequencial, SecurityRPC.gTC());
	}

	/** Applies the 153 answer with key B: entries of (block u8, data 16). Same codes as sCIP. */
	public static int sCI(MifareClassic tag, byte[] chaveB, byte[] dados, byte[] id, int tamanhoId, int sequencial)
	{
		if (chaveB == null || chaveB.length != 6)
		{
			return 2;
		}
		return gravar(tag, chaveB, dados, dados.length, id, tamanhoId, sequencial, SecurityRPC.gTC());
	}

	/**
	 * Writes the blocks of a command after checking the answer's id, and reads each back. With a
	 * null chaveB every entry carries its own key B.
	 */
	private static int gravar(MifareClassic tag, byte[] chaveB, byte[] comando, int tamanho, byte[] id, int tamanhoId,
			int sequencial, int terminal)
	{
		criptograma = "";
		if (!idValido(id, tamanhoId, sequencial))
		{
			return 1;
		}
		ByteArrayOutputStream gravados = new ByteArrayOutputStream();
		try
		{
			ByteBuffer bb = ByteBuffer.wrap(comando, 0, tamanho);
			int quantidade = bb.get() & 0xFF;
			int entrada = chaveB == null ? 23 : 17;
			if (quantidade == 0 || tamanho != 1 + quantidade * entrada)
			{
				return 2;
			}
			conectar(tag);
			byte[] uid = tag.getTag().getId();
			for (int i = 0; i < quantidade; i++)
			{
				int bloco = bb.get() & 0xFF;
				byte[] chave = chaveB;
				if (chave == null)
				{
					chave = new byte[6];
					bb.get(chave);
				}
				byte[] dados = new byte[16];
				bb.get(dados);
				int setor = tag.blockToSector(bloco);
				// Sector 0 block 0 and the trailers are never written.
				if (bloco == 0 || bloco == tag.sectorToBlock(setor) + tag.getBlockCountInSector(setor) - 1)
				{
					return 2;
				}
				if (!tag.authenticateSectorWithKeyB(setor, chave))
				{
					return 3;
				}
				tag.writeBlock(bloco, dados);
				if (!Arrays.equals(tag.readBlock(bloco), dados))
				{
					return 3;
				}
				gravados.write(bloco);
				gravados.write(dados);
				criptograma = criptografar(uid, terminal, sequencial, gravados.toByteArray());
			}
			return 0;
		}
		catch (IOException e)
		{
			return 3;
		}
		catch (RuntimeException e)
		{
			return 2;
		}
	}

	/** Reads blocks 4 and 5 with the transport key; copies the UID into idCartao when it is given. */
	private static byte[][] lerEmissor(MifareClassic tag, byte[] idCartao) throws IOException
	{
		conectar(tag);
		byte[] uid = tag.getTag().getId();
		if (idCartao != null)
		{
			System.arraycopy(uid, 0, idCartao, 0, Math.min(uid.length, idCartao.length));
		}
		if (!tag.authenticateSectorWithKeyA(SETOR_EMISSOR, MifareClassic.KEY_DEFAULT))
		{
			throw new IOException("Falha de autenticacao");
		}
		int bloco = tag.sectorToBlock(SETOR_EMISSOR);
		return new byte[][] { tag.readBlock(bloco), tag.readBlock(bloco + 1) };
	}

	private static void conectar(MifareClassic tag) throws IOException
	{
		if (!tag.isConnected())
		{
			tag.connect();
		}
	}

	private static String idMensagem(String tipo, int sequencial)
	{
		String base = tipo + ";" + SecurityRPC.gTC() + ";" + TerminalState.get("controleSerial") + ";"
				+ TerminalState.get("patrimonio") + ";" + sequencial;
		return HashUtil.hex(Arrays.copyOf(HashUtil.sha256(base.getBytes(StandardCharsets.UTF_8)), 16));
	}

	/** The answer's id is the first 16 bytes of SHA-256 of the request id (gcc or gccW) bytes. */
	private static boolean idValido(byte[] id, int tamanhoId, int sequencial)
	{
		if (id == null || tamanhoId != 16 || id.length < 16)
		{
			return false;
		}
		byte[] recebido = Arrays.copyOf(id, 16);
		return Arrays.equals(recebido, resposta(gcc(sequencial))) || Arrays.equals(recebido, resposta(gccW(sequencial)));
	}

	private static byte[] resposta(String idPedido)
	{
		return Arrays.copyOf(HashUtil.sha256(HashUtil.bytes(idPedido)), 16);
	}

	private static String criptografar(byte[] uid, int terminal, int sequencial, byte[] dados)
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(uid, 0, uid.length);
		b.write(ByteBuffer.allocate(8).putInt(terminal).putInt(sequencial).array(), 0, 8);
		b.write(dados, 0, dados.length);
		return HashUtil.hex(Arrays.copyOf(HashUtil.sha256(b.toByteArray()), 8));
	}
}
