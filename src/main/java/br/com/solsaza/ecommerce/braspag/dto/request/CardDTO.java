package br.com.solsaza.ecommerce.braspag.dto.request;

import java.io.Serializable;

/**
 * Every field starts non-null. Text fields default to "" and SaveCard to false.
 */
public class CardDTO implements Serializable {

	public String CardNumber = "";                      //informação obrigatória;Número do cartão.
	public String Holder = "";                          //informação obrigatória;Nome do portador impresso no cartão.
	public String ExpirationDate = "";                  //informação obrigatória;Validade do cartão. Ex.: 10/2018.
	public String SecurityCode = "";                    //informação obrigatória;Código de segurança do cartão. 
	public Boolean SaveCard = false;                    //informação opcional;Valor padrão  “false”.Indica armazenamento dos dados do cartão após autorização. “true” ou “false”.
	public String Brand = "";                           //informação opcional;Deverá ser informado quando o Provider especificar uma instituição financeira que opera com mais de uma bandeira. Caso o Provider não possua bandeiras, preencher com o seu próprio nome; Deverá ser informado em caso de Elo;
	public String CardToken = "";                       //informação opcional;Se informado, os demais campos (exceto  CVV) serão ignorados.

}
