/*
 * Plain enum of fourteen field kinds with no data attached, told apart only by name and order.
 */
package br.com.solsaza.rpc.android.core.enums;

public enum FieldType {

    ANEXO,
    DIGITAR,
    DIGITAR_IMAGEM,
    IMAGEM,
    LOCALIZACAO,
    LINK,
    MULTIPLA_ESCOLHA,
    NULO,
    STRING,
    IMAGEM_MULTIPLA,
    STRING_MULTIPLA,
    CLASSIFICACAO,
    PROCESSO,
    COMBO_BOX
}
