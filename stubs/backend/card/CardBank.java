// Stand-in for the card balances the app's backend (the transit card systems' server) keeps, which can't be had.
package backend.card;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the server knows of each card by its number (its digits: the dots and dash of the number as the
 * app's forms mask it don't count), kept in memory: the balance of each
 * application as the card last showed it, the credit paid and not yet loaded, and the blocked flag.
 */
public class CardBank
{
	private static final class Cartao
	{
		final Map<Integer, Long> saldos = new LinkedHashMap<>();
		long pendente;
		boolean bloqueado;
	}

	private final Map<String, Cartao> cartoes = new HashMap<>();

	private Cartao cartao(String numero)
	{
		return cartoes.computeIfAbsent(numero.trim().replaceAll("[.-]", ""), n -> new Cartao());
	}

	/** Sum of the balances of every application of the card, in cents. */
	public synchronized long balance(String numero)
	{
		long total = 0;
		for (long saldo : cartao(numero).saldos.values())
		{
			total += saldo;
		}
		return total;
	}

	public synchronized long balance(String numero, int codigoAplicacao)
	{
		Long saldo = cartao(numero).saldos.get(codigoAplicacao);
		return saldo == null ? 0 : saldo;
	}

	/** Balance per application code, in the order the card lists them. */
	public synchronized Map<Integer, Long> balances(String numero)
	{
		return new LinkedHashMap<>(cartao(numero).saldos);
	}

	/** Credit paid for the card, loaded onto it at its next recharge. */
	public synchronized void addPending(String numero, long centavos)
	{
		if (centavos <= 0)
		{
			throw new IllegalArgumentException("valor invalido: " + centavos);
		}
		cartao(numero).pendente += centavos;
	}

	public synchronized long pending(String numero)
	{
		return cartao(numero).pendente;
	}

	public synchronized void setBlocked(String numero, boolean bloqueado)
	{
		cartao(numero).bloqueado = bloqueado;
	}

	public synchronized boolean isBlocked(String numero)
	{
		return cartao(numero).bloqueado;
	}

	/** Records a balance as the card showed it. */
	synchronized void setBalance(String numero, int codigoAplicacao, long centavos)
	{
		cartao(numero).saldos.put(codigoAplicacao, centavos);
	}

	/** Moves the whole pending credit onto the application's balance; returns the amount moved. */
	synchronized long load(String numero, int codigoAplicacao)
	{
		Cartao c = cartao(numero);
		long valor = c.pendente;
		c.pendente = 0;
		c.saldos.merge(codigoAplicacao, valor, Long::sum);
		return valor;
	}
}
