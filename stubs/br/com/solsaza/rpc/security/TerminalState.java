// Stand-in for the state the maker's native security library keeps for the terminal (the library is not served).
package br.com.solsaza.rpc.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The terminal code, serials, control serial, user and session values, kept in a file of the data
 * dir given to SecurityRPC.initialize. Shared by SecurityRPC and RechargeMobile.
 */
public final class TerminalState
{
	private static final Properties valores = new Properties();

	private static File arquivo;

	private TerminalState()
	{
	}

	static synchronized boolean abrir(File dataDir)
	{
		arquivo = new File(dataDir, "rpc_terminal.properties");
		valores.clear();
		if (arquivo.exists())
		{
			try (InputStream in = new FileInputStream(arquivo))
			{
				valores.load(in);
			}
			catch (IOException e)
			{
				return false;
			}
		}
		return true;
	}

	public static synchronized String get(String chave)
	{
		return valores.getProperty(chave, "");
	}

	public static synchronized boolean put(String chave, String valor)
	{
		valores.setProperty(chave, valor);
		if (arquivo == null)
		{
			// Not initialized yet: the value lives in memory only.
			return true;
		}
		File dir = arquivo.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs())
		{
			return false;
		}
		try (OutputStream out = new FileOutputStream(arquivo))
		{
			valores.store(out, null);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static int getInt(String chave)
	{
		String v = get(chave);
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}
}
