/*
 * Adds no fields and carries only the inherited base request fields.
 */
package br.com.solsaza.rpc.android.core.dto.lojavirtual;

public class RequestPedidoInicializacaoDTO extends RequestLojaVirtualDTO {

}
