/*
 * Statement response tagged at construction with the SISTEMA_ZONA_AZUL_FROTA system id, carrying
 * an array of transaction entries.
 */
package br.com.solsaza.ecommerce.za.frota.dto;

import br.com.solsaza.ecommerce.constantes.EcommerceConstantes;
import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;
import br.com.solsaza.ecommerce.za.dto.ExtratoTransacaoDTO;

import java.util.Arrays;

public class ResponseZAFrotaExtrato extends ResponseLojaVirtualDTO {
	private static final long serialVersionUID = 6111392178657225565L;
	public ExtratoTransacaoDTO[] extratoVo;
	
	public ResponseZAFrotaExtrato() {
		// Every new instance reports this system unless a caller overwrites the public field.
		this.idSistema = EcommerceConstantes.SISTEMA_ZONA_AZUL_FROTA;
	}
	
	@Override
	public String toString() {
		// Uses the same ConsultarExtratoCADResponse label as the CAD statement response, so the
		// two cannot be told apart by label alone.
		return "ConsultarExtratoCADResponse [extratoVo=" + Arrays.toString(extratoVo) + ", idSistema=" + idSistema
				+ ", idErro=" + idErro + ", mensagem=" + mensagem + ", statusTransacao=" + statusTransacao + ", tid="
				+ tid + "]";
	}
}
