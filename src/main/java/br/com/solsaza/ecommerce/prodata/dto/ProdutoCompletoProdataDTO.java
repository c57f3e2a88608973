/*
 * Product entry carrying the card balance, its date and time, and the recharge still available on
 * the card.
 */
package br.com.solsaza.ecommerce.prodata.dto;

import br.com.solsaza.ecommerce.sptrans.dto.ProdutoDTO;

import com.google.gson.Gson;

public class ProdutoCompletoProdataDTO  extends ProdutoDTO  implements Cloneable {

    public String dataSaldoCartao;
    public String horaSaldoCartao;
    public Integer recargaDisponivelCartao;
    public Integer saldoCartao;
    
    /**
     * Narrows the return type so callers get this class without a cast.
     */
    @Override
    public ProdutoCompletoProdataDTO clone() throws CloneNotSupportedException {
        return (ProdutoCompletoProdataDTO) super.clone();
    }
    
    @Override
    public String toString() {
        // Gson writes this object's fields as JSON, inherited ones included, and leaves out null
        // fields by default.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
