// Stand-in for the maker's native order-hash helper, which is not served: hex SHA-256 of the text.
package br.com.solsaza.rpc.security;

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
