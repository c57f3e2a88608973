/*
 * Response envelope for message 167, built like the 153 envelope: the constructor creates an empty
 * RespostaMensagem, getRespostaMensagem returns it typed as SComMessageBase so generic code can
 * read its header fields, and toString nests the body's string among the inherited inbox and error
 * fields.
 */
package br.com.solsaza.scom.message.dto.sptrans;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;
import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

import java.io.Serializable;

public class RecargaSptrans_167Response extends SComMessageResponse implements Serializable {

    public RecargaSptrans_167Response$RespostaMensagem respostaMensagem;

    public RecargaSptrans_167Response() {
        super();
        this.respostaMensagem = new RecargaSptrans_167Response$RespostaMensagem();
    }

    @Override
    public SComMessageBase getRespostaMensagem() {
        return this.respostaMensagem;
    }

    @Override
    public String toString() {
        return "RecargaSptrans_167Response [respostaMensagem=" + respostaMensagem
                + ", inbox=" + inbox + ", pendencias=" + pendencias
                + ", descricaoErro=" + descricaoErro + ", idSistemaErro="
                + idSistemaErro + "]";
    }
}
