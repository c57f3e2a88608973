// Stand-in for the maker's native security library, which is not served.
package br.com.solsaza.rpc.security;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Keeps the terminal code the server assigns, the terminal serials, the control serial and the user
 * id in the data dir given to initialize.
 */
public final class SecurityRPC
{
	private static String serialAtual = "";

	private static String serialAnterior = "";

	private SecurityRPC()
	{
	}

	/**
	 * Opens the state kept in dataDir. The serial is a digest of the device id, model and an
	 * installation id made on the first run; the one kept from the run before stays as gUI2.
	 */
	public static boolean initialize(Context context, String dataDir)
	{
		if (dataDir == null || !TerminalState.abrir(new File(dataDir)))
		{
			return false;
		}
		String instalacao = TerminalState.get("instalacao");
		if (instalacao.isEmpty())
		{
			byte[] aleatorio = new byte[16];
			new SecureRandom().nextBytes(aleatorio);
			instalacao = HashUtil.hex(aleatorio);
			if (!TerminalState.put("instalacao", instalacao))
			{
				return false;
			}
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String origem = androidId + ";" + Build.MANUFACTURER + ";" + Build.MODEL + ";" + instalacao;
		serialAtual = HashUtil.hex(HashUtil.sha256(origem.getBytes(StandardCharsets.UTF_8))).substring(0, 32);
		serialAnterior = TerminalState.get("serial");
		if (serialAnterior.isEmpty())
		{
			serialAnterior = serialAtual;
		}
		return TerminalState.put("serial", serialAtual);
	}

	/** Terminal code, 0 until the server has given one through sTC. */
	public static int gTC()
	{
		return TerminalState.getInt("terminal");
	}

	/** Takes the terminal code the server sent: 1 to 4 bytes, most significant first. */
	public static boolean sTC(byte[] codigo)
	{
		if (codigo == null || codigo.length == 0 || codigo.length > 4)
		{
			return false;
		}
		int valor = 0;
		for (byte b : codigo)
		{
			valor = (valor << 8) | (b & 0xFF);
		}
		return TerminalState.put("terminal", Integer.toString(valor));
	}

	/** Takes the control serial the server sent; a negative one is refused. */
	public static boolean sSI(int codigoControleSerial)
	{
		if (codigoControleSerial < 0)
		{
			return false;
		}
		return TerminalState.put("controleSerial", Integer.toString(codigoControleSerial));
	}

	/** Keeps the signed-in user, which the user validation hash covers. */
	public static void sIU(int idUsuario)
	{
		TerminalState.put("usuario", Integer.toString(idUsuario));
	}

	public static String gUI()
	{
		return serialAtual;
	}

	public static String gUI2()
	{
		return serialAnterior;
	}
}
