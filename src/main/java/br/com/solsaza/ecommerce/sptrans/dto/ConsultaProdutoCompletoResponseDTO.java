package br.com.solsaza.ecommerce.sptrans.dto;

import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.ResponseLojaVirtualDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the product queries: payment forms, banks, the user's saved cards and the data of
 * the last transfer, so the screen can offer them again. Subclasses add their product list.
 */
public class ConsultaProdutoCompletoResponseDTO extends ResponseLojaVirtualDTO {

	private static final long serialVersionUID = 1L;

	public List<ConfiguracaoFormaPagamento> listaFormaPagamento = new ArrayList<ConfiguracaoFormaPagamento>();
	public List<Banco> listaBancos = new ArrayList<Banco>();
	public List<UsuarioCartaoDTO> cartoes = new ArrayList<UsuarioCartaoDTO>();

	public int ultimoIdBancoUtilizado;
	public String ultimoFavorecidoUtilizado;
	public String ultimaAgenciaUtilizada;
	public String ultimaContaUtilizada;
	public String ultimoCpf;

	/**
	 * 1 asks the user for the CPF, or the phone number, before paying. Read unboxed, so the server
	 * must send them.
	 */
	public Integer semCpf;
	public Integer semTelefone;

}
