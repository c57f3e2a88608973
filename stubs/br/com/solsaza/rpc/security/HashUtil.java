// Stand-in for the maker's native hash helper, which is not served.
package br.com.solsaza.rpc.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex SHA-256 of the text it is given, used for the location hash and the order hash; the hex
 * helpers serve the other native stand-ins and the backend stand-in.
 */
public final class HashUtil
{
	private HashUtil()
	{
	}

	public static String hash(String texto)
	{
		return hex(sha256(texto.getBytes(StandardCharsets.UTF_8)));
	}

	public static String generate(String texto)
	{
		return hash(texto);
	}

	public static byte[] sha256(byte[] dados)
	{
		try
		{
			return MessageDigest.getInstance("SHA-256").digest(dados);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String hex(byte[] dados)
	{
		StringBuilder sb = new StringBuilder(dados.length * 2);
		for (byte b : dados)
		{
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/** The bytes of a hex text; none for null or an odd length. */
	public static byte[] bytes(String hex)
	{
		if (hex == null || hex.length() % 2 != 0)
		{
			return new byte[0];
		}
		byte[] dados = new byte[hex.length() / 2];
		for (int i = 0; i < dados.length; i++)
		{
			dados[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return dados;
	}
}
