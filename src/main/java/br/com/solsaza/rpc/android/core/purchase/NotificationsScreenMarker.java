/*
 * Empty marker interface. Implementing it tags a class by type only.
 */
package br.com.solsaza.rpc.android.core.purchase;

public interface NotificationsScreenMarker {}
