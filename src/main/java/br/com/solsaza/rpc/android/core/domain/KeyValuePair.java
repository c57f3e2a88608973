/*
 * Serializable pair of strings set and read through accessors; both parts start null and no value
 * is checked.
 */
package br.com.solsaza.rpc.android.core.domain;

import java.io.Serializable;

public class KeyValuePair  implements Serializable{

	private static final long serialVersionUID = 2854171151821892219L;
	private String key;
	private String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}
}
