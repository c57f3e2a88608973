/*
 * Carries a uri string and a payload string alongside the base request fields.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestMobileServerDTO extends RequestLojaVirtualDTO {

	private static final long serialVersionUID = 3904493554206916080L;
	public String uri;
	public String payLoad;
}
