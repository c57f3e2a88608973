// Stand-in for a device: a MIFARE Classic 1K transit card held to the phone's NFC antenna.
package br.com.solsaza.rpc.recharge.device;

import android.content.Intent;
import android.nfc.ErrorCodes;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * The card answers the NFC service calls (android.nfc.INfcTag) behind a Tag, so the platform's
 * MifareClassic reads and writes its memory with the card's own key checks. Every sector carries
 * the public transport key (MifareClassic.KEY_DEFAULT) as key A and key B; data blocks are read
 * with either key and written with key B. Its memory lives in this object.
 */
public class VirtualMifareCard extends INfcTag.Stub
{
	private static final int HANDLE = 1;

	/** Access bytes of every trailer: data blocks read A|B, write B; keys never read. */
	private static final byte[] ACESSO = { 0x78, 0x77, (byte) 0x88, 0x69 };

	private final byte[] uid;

	private final byte[] memoria = new byte[1024];

	private boolean presente = true;

	private int setorAutenticado = -1;

	private boolean chaveBAutenticada;

	private Tag ultimaTag;

	private VirtualMifareCard(int uid)
	{
		this.uid = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(uid).array();
		System.arraycopy(this.uid, 0, memoria, 0, 4);
		memoria[4] = (byte) (this.uid[0] ^ this.uid[1] ^ this.uid[2] ^ this.uid[3]);
		memoria[5] = 0x08;
		memoria[6] = 0x04;
		for (int setor = 0; setor < 16; setor++)
		{
			int trailer = (setor * 4 + 3) * 16;
			System.arraycopy(MifareClassic.KEY_DEFAULT, 0, memoria, trailer, 6);
			System.arraycopy(ACESSO, 0, memoria, trailer + 6, 4);
			System.arraycopy(MifareClassic.KEY_DEFAULT, 0, memoria, trailer + 10, 6);
		}
	}

	/**
	 * A Prodata card as issued: header (system 2, card type 1, number, application count), the
	 * application directory in block 5 and an empty record for each application, in sectors 2, 3...
	 */
	public static VirtualMifareCard prodata(int uid, long numeroCartao, int... aplicacoes)
	{
		VirtualMifareCard cartao = new VirtualMifareCard(uid);
		ByteBuffer m = ByteBuffer.wrap(cartao.memoria);
		m.put(64, (byte) 2).put(65, (byte) 1).putInt(66, (int) numeroCartao).put(71, (byte) aplicacoes.length);
		for (int i = 0; i < aplicacoes.length && i < 5; i++)
		{
			int setor = 2 + i;
			m.putShort(80 + i * 3, (short) aplicacoes[i]).put(82 + i * 3, (byte) setor);
			m.putShort(setor * 64, (short) aplicacoes[i]);
		}
		return cartao;
	}

	/**
	 * An SPTrans card as issued: header (system 1, card type, logical number, temporal type) and
	 * empty wallets (block 8) and temporal quotas (blocks 9 and 10).
	 */
	public static VirtualMifareCard sptrans(int uid, int numeroLogico, int tipoCartao, int tipoTemporal)
	{
		VirtualMifareCard cartao = new VirtualMifareCard(uid);
		ByteBuffer.wrap(cartao.memoria).put(64, (byte) 1).put(65, (byte) tipoCartao).putInt(66, numeroLogico)
				.put(70, (byte) tipoTemporal);
		return cartao;
	}

	/**
	 * The Tag the phone sees while the card is held to it, with MIFARE Classic already selected:
	 * under Robolectric the framework's ShadowBasicTagTechnology keeps connect()/isConnected() to
	 * itself and never selects the technology, which transceive checks. So there isConnected()
	 * follows connect()/close(), and a removed card shows as TagLostException on the next command.
	 */
	public Tag tag()
	{
		Bundle nfcA = new Bundle();
		nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x08);
		nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[] { 0x04, 0x00 });
		ultimaTag = new Tag(uid.clone(), new int[] { TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC },
				new Bundle[] { nfcA, new Bundle() }, HANDLE, 0, this);
		ultimaTag.setConnectedTechnology(TagTechnology.MIFARE_CLASSIC);
		return ultimaTag;
	}

	/** The intent the platform delivers when the card is tapped. */
	public Intent tapIntent()
	{
		presente = true;
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag());
	}

	/** Takes the card away from the phone: the connection is lost. */
	public void remove()
	{
		presente = false;
		setorAutenticado = -1;
	}

	/** A copy of one block as stored (trailers included). */
	public byte[] block(int bloco)
	{
		return Arrays.copyOfRange(memoria, bloco * 16, bloco * 16 + 16);
	}

	@Override
	public int connect(int handle, int tecnologia)
	{
		setorAutenticado = -1;
		if (ultimaTag != null)
		{
			// The platform's own connect selects the technology itself.
			ultimaTag.setTechnologyDisconnected();
		}
		return presente ? ErrorCodes.SUCCESS : ErrorCodes.ERROR_CONNECT;
	}

	@Override
	public int reconnect(int handle)
	{
		return connect(handle, TagTechnology.MIFARE_CLASSIC);
	}

	@Override
	public int[] getTechList(int handle)
	{
		return new int[] { TagTechnology.NFC_A, TagTechnology.MIFARE_CLASSIC };
	}

	@Override
	public boolean isNdef(int handle)
	{
		return false;
	}

	@Override
	public boolean isPresent(int handle)
	{
		return presente;
	}

	/** MIFARE Classic commands: 0x60/0x61 authenticate, 0x30 read, 0xA0 write. */
	@Override
	public TransceiveResult transceive(int handle, byte[] comando, boolean raw)
	{
		if (!presente)
		{
			return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
		}
		int codigo = comando[0] & 0xFF;
		int bloco = comando.length > 1 ? comando[1] & 0xFF : -1;
		if (bloco < 0 || bloco >= 64)
		{
			return falha();
		}
		int setor = bloco / 4;
		int trailer = (setor * 4 + 3) * 16;
		if ((codigo == 0x60 || codigo == 0x61) && comando.length == 12)
		{
			int chave = codigo == 0x60 ? trailer : trailer + 10;
			if (Arrays.equals(Arrays.copyOfRange(comando, 2, 6), uid)
					&& Arrays.equals(Arrays.copyOfRange(comando, 6, 12), Arrays.copyOfRange(memoria, chave, chave + 6)))
			{
				setorAutenticado = setor;
				chaveBAutenticada = codigo == 0x61;
				return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
			}
			setorAutenticado = -1;
			return falha();
		}
		if (setor != setorAutenticado)
		{
			return falha();
		}
		if (codigo == 0x30 && comando.length == 2)
		{
			byte[] dados = block(bloco);
			if (bloco * 16 == trailer)
			{
				Arrays.fill(dados, 0, 6, (byte) 0);
				Arrays.fill(dados, 10, 16, (byte) 0);
			}
			return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, dados);
		}
		if (codigo == 0xA0 && comando.length == 18 && chaveBAutenticada && bloco != 0 && bloco * 16 != trailer)
		{
			System.arraycopy(comando, 2, memoria, bloco * 16, 16);
			return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
		}
		return falha();
	}

	private TransceiveResult falha()
	{
		return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
	}

	@Override
	public NdefMessage ndefRead(int handle)
	{
		return null;
	}

	@Override
	public int ndefWrite(int handle, NdefMessage mensagem)
	{
		return ErrorCodes.ERROR_NOT_SUPPORTED;
	}

	@Override
	public int ndefMakeReadOnly(int handle)
	{
		return ErrorCodes.ERROR_NOT_SUPPORTED;
	}

	@Override
	public boolean ndefIsWritable(int handle)
	{
		return false;
	}

	@Override
	public int formatNdef(int handle, byte[] chave)
	{
		return ErrorCodes.ERROR_NOT_SUPPORTED;
	}

	@Override
	public Tag rediscover(int handle)
	{
		return presente ? tag() : null;
	}

	@Override
	public int setTimeout(int tecnologia, int timeout)
	{
		return ErrorCodes.SUCCESS;
	}

	@Override
	public int getTimeout(int tecnologia)
	{
		return 0;
	}

	@Override
	public void resetTimeouts()
	{
	}

	@Override
	public boolean canMakeReadOnly(int tipoNdef)
	{
		return false;
	}

	@Override
	public int getMaxTransceiveLength(int tecnologia)
	{
		return 253;
	}

	@Override
	public boolean getExtendedLengthApdusSupported()
	{
		return false;
	}

	@Override
	public boolean isTagUpToDate(long cookie)
	{
		return true;
	}
}
