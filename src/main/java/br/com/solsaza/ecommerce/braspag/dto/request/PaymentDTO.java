package br.com.solsaza.ecommerce.braspag.dto.request;

import java.io.Serializable;

/**
 * Also used inside RetornoVendaDTO. The fields from Eci on start null and are left for returned
 * values.
 */
public class PaymentDTO implements Serializable {

	/**
	 * Type has no default and starts null, unlike the other request fields.
	 */
	public String Type;
	public Integer Amount = 0;                                                             //Valor do pedido (ser  enviado em centavos). Ex.: R$ 1,00 = 100
	public String Currency = "BRL";                                                        //Sigla da moeda com 3 caracteres alfabéticos: “BRL”, “USD”, “EUR”
	public String Country = "BRA";                                                         //Código do país correspondente à moeda utilizada. Ex.: BRA (ISO-3)
	public String Provider = "Cielo";                                                      //Nome do Provider operacional                                           
	public Integer ServiceTaxAmount = 0;                                                   //Parcela do valor total da transação (já incluso no mesmo) ; Refere-se às transações de serviços.
	/**
	 * Defaults to a single installment.
	 */
	public Integer Installments = 1;                                                       //Número de parcelas da transação.
	public String Interest = "ByMerchant";                                                 //Indica quem vai assumir os juros da parcela. Padrão ByMerchant, ou seja, lojista assume. Esta variável só tem efeito neste momento se o Provider for Cielo.
	public Boolean Capture = false;                                                        //Dados para a captura
	public Boolean Authenticate = false;                                                   //Dados para autenticação        
	public Boolean Recurrent = false;                                                      //Indica recorrência. Ver manual de lojista Visa/Master
	public String SoftDescriptor = "";                                                     //Nome impresso na fatura/extrato do portador.
	/**
	 * Starts as a fresh CardDTO, so card fields can be set without creating one.
	 */
	public CardDTO Card = new CardDTO();                                                   //Informação de Cartão número e nome títular
	public Integer Eci = null;
	public String AuthenticationUrl = null;
	public Long AuthorizationCode = null;
	public String ProofOfSale = null;
	public String AcquirerTransactionId = null;
	public String PaymentId = null;
	public String ReceivedDate = null;
	public String ReturnUrl = null;
	public String CapturedDate = null;
	public Integer ReasonCode = null;
	public String ReasonMessage = null;	
	public Integer Status = null;
	public Integer ProviderReturnCode = null;
	public Integer ProviderReturnMessage = null;
	
}
