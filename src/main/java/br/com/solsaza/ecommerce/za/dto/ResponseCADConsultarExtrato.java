/*
 * Response to a CAD statement query, carrying an array of transaction entries plus the inherited
 * status fields.
 */
package br.com.solsaza.ecommerce.za.dto;

import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import java.util.Arrays;

public class ResponseCADConsultarExtrato extends ResponseLojaVirtualDTO {
	
	private static final long serialVersionUID = 6111392178657225565L;
	public ExtratoTransacaoDTO[] extratoVo;
	
	@Override
	public String toString() {
		// Labeled ConsultarExtratoCADResponse rather than the class name; Arrays.toString prints
		// null for a missing array.
		return "ConsultarExtratoCADResponse [extratoVo=" + Arrays.toString(extratoVo) + ", idSistema=" + idSistema
				+ ", idErro=" + idErro + ", mensagem=" + mensagem + ", statusTransacao=" + statusTransacao + ", tid="
				+ tid + "]";
	}
	
	
	
}
