package br.com.solsaza.rpc.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the maker's native hash helper (not served): hex SHA-256 of the text it is given,
 * used for the location hash and the order hash.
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
}
