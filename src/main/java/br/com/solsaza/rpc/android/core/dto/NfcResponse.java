package br.com.solsaza.rpc.android.core.dto;

import br.com.solsaza.mobileservercommons.dto.SComMessageResponse;

/**
 * Abstract: each subclass supplies getRespostaMensagem with its own fixed message code.
 */
abstract public class NfcResponse extends SComMessageResponse
{
    //PARAMETROS AUXILIARES
    public int statusTransacao = 0;

    public String retorno;
    public String chaveB;

    //CAMPOS PARA AJUSTAR USANDO A CAMADA SCOMMESSAGE
    public int sequencial;
    public String descricaoStatus;
    public String recibo;
    public String id;
}
