/*
 * Enum that binds each constant to a dotted parameter key string, which getParametro returns.
 */
package br.com.solsaza.ecommerce.constantes;

public enum AplicacaoParametroEnum {
	DATA_TAXA_POR_USUARIO("data.taxa.usuario");
	
	private String parametro;

	private AplicacaoParametroEnum(String parametro){
		this.parametro = parametro;
	}
	
	public String getParametro(){
		return this.parametro;
	}
}
