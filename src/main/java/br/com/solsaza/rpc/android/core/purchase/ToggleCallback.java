/*
 * Callback that reports one boolean outcome, named success, through onToggle.
 */
package br.com.solsaza.rpc.android.core.purchase;

public interface ToggleCallback {
	void onToggle(boolean success);
}
