/*
 * Package-private enum of six question kinds, with no data or behavior.
 */
package br.com.solsaza.rpc.android.core.purchase;

enum QuestionType {
    OBJETIVO, DISSERTATIVO, ANEXO, CLASSIFICAO, COMBO, IDLE
}
