/*
 * Records when a terminal joined the pull list and how long it has waited there. Entries sort
 * oldest first, with ties broken by terminal id, while equality and hashing use only the terminal
 * id. resetDataAdd restarts the clock, which changes both getSecondsInCache and the sort position.
 */
package br.com.solsaza.ecommerce.dto;

import java.util.GregorianCalendar;

/**
 * Class used as DTO by the application to store information about the pull connection of a terminal.
 */
public class TerminalWebPull implements Comparable<TerminalWebPull> {

	public GregorianCalendar dataAddPull;
	public int idEndereco;
	public int idTerminal;

	/**
	 * Stamps the current time, and idEndereco stays 0 until assigned.
	 */
	public TerminalWebPull(int codigoTerminal) {
		super();
		this.idTerminal = codigoTerminal;
		this.dataAddPull = new GregorianCalendar();
	}

	@Override
	public int compareTo(TerminalWebPull o) {
		// An earlier dataAddPull sorts first. For equal times the lower idTerminal comes first,
		// and 0 is returned only when both time and id match.
		if (this.dataAddPull.before(o.dataAddPull)) {
			return -1;
		} else if (this.dataAddPull.after(o.dataAddPull)) {
			return 1;
		} else if (this.idTerminal < o.idTerminal) {
			return -1;
		} else if (this.idTerminal > o.idTerminal) {
			return 1;
		}
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TerminalWebPull other = (TerminalWebPull) obj;
		// Only idTerminal is compared, so two entries with different times but the same id are
		// equal.
		if (this.idTerminal != other.idTerminal)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Derived from idTerminal alone, matching equals: id 7 gives 38.
		return this.idTerminal + 31;
	}

	/**
	 * Seconds elapsed since the entry was added or last reset.
	 */
	public long getSecondsInCache() {
		long now = System.currentTimeMillis();
		// Integer division drops fractions, so 2999 ms elapsed gives 2 seconds.
		long time = (now - this.dataAddPull.getTimeInMillis()) / 1000;
		return time;
	}

	public void resetDataAdd() {
		this.dataAddPull = new GregorianCalendar();
	}

	@Override
	public String toString() {
		// Prints only the terminal id, for example "7".
		return String.valueOf(this.idTerminal);
	}
}
