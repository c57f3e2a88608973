/*
 * Holds per-operation values in a String-keyed map, with a generic setValue and getValue and typed
 * getters that apply defaults for a few fixed keys.
 */
package br.com.solsaza.ecommerce.context;

import java.util.HashMap;
import java.util.Map;

public class EcommerceContext {

	private Map<String, Object> entries = new HashMap<String, Object>();

	public EcommerceContext() {
	}

	/**
	 * Keeps the given map itself rather than a copy, so changes made here or by the caller are
	 * seen by both.
	 */
	public EcommerceContext(Map<String, Object> entries) {
		this.entries = entries;
	}
	
	public void clear() {
		this.entries.clear();
	}
	
	public String getCelularMensagemOperadora() {
		// A missing or null entry gives "", and a non-String value fails the cast with
		// ClassCastException.
		return this.entries.get("TELEFONIA_MENSAGEM_OPERADORA") != null ? (String) this.entries.get("TELEFONIA_MENSAGEM_OPERADORA") : "";
	}

	public Long getTransacaoRPC() {
		return this.entries.get("ID_TRANSACAO_RPC") != null ? (Long) this.entries.get("ID_TRANSACAO_RPC") : null;
	}
	
	/**
	 * The cast is unchecked, so a wrong type only fails where the caller uses the result.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String key) {
		return (T) this.entries.get(key);
	}

	public boolean isCredenciado() {
		// A missing key defaults to false, and a stored null is treated the same way.
		return this.entries.get("IS_CREDENCIADO") != null ? (Boolean) this.entries.get("IS_CREDENCIADO") : false;
	}
	
	public <T> void setValue(String key, T value) {
		this.entries.put(key, value);
	}
}
