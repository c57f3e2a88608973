package br.com.solsaza.rpc.security;

/**
 * Stand-in for the maker's native order-hash helper (not served): hex SHA-256 of the text.
 */
public final class SecurityHash
{
	private SecurityHash()
	{
	}

	public static String hash(String texto)
	{
		return HashUtil.hash(texto);
	}
}
