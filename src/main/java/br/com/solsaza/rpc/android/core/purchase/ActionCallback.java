/*
 * Declares a single no-argument action that callers run through execute.
 */
package br.com.solsaza.rpc.android.core.purchase;

public interface ActionCallback {
	void execute();
}
