/*
 * Empties holder-data sections in message text. Each step finds a start marker, keeps the marker
 * itself, and deletes everything from just after it up to the next closing token, acting on the
 * first occurrence only. limpaMensagemEntrada handles the JSON dadosPortadorDTO key;
 * limpaMensagemEnvio handles an XML dados-portador element and then the JSON DebitCard and
 * CreditCard keys.
 */
package br.com.solsaza.ecommerce.helper;

public class LimpaTextoHelper
{
  public static String limpaMensagemEntrada(String mensagem)
  {
    // Null and empty input are returned as they are.
    if ((mensagem == null) || (mensagem.equalsIgnoreCase("")))
      return mensagem;
    StringBuilder st = new StringBuilder(mensagem);

    int indiceInicialDadosPortador = st.indexOf("\"dadosPortadorDTO\":");
    // The search starts at the key, so it finds the first } after it, which closes the first
    // object nested under the key.
    int indiceFinalDadosPortador = st.indexOf("}", indiceInicialDadosPortador);
    if (indiceInicialDadosPortador > 0) {
      // Moves past the quoted key but not the colon, so the colon is deleted too:
      // {"a":1,"dadosPortadorDTO":{"n":"x"}} becomes {"a":1,"dadosPortadorDTO"}}.
      indiceInicialDadosPortador += "\"dadosPortadorDTO\"".length();
      st = st.delete(indiceInicialDadosPortador, indiceFinalDadosPortador);
    }

    return st.toString();
  }
  public static String limpaMensagemEnvio(String mensagem) { if ((mensagem == null) || (mensagem.equalsIgnoreCase("")))
      return mensagem;
    StringBuilder st = new StringBuilder(mensagem);

    int indiceInicialDadosPortador = st.indexOf("<dados-portador>");
    int indiceFinalDadosPortador = st.indexOf("</dados-portador>", indiceInicialDadosPortador);
    if (indiceInicialDadosPortador > 0) {
      // Keeps the opening tag and removes only the content:
      // <x><dados-portador>123</dados-portador></x> becomes
      // <x><dados-portador></dados-portador></x>.
      indiceInicialDadosPortador += "<dados-portador>".length();
      st = st.delete(indiceInicialDadosPortador, indiceFinalDadosPortador);
    }

    // Indexes are searched again on the text already shortened by the XML step;
    // "DebitCard":{"Number":"1"} becomes "DebitCard"}.
    int indiceInicialDadosPortadorDebit = st.indexOf("\"DebitCard\"");
    int indiceFinalDadosPortadorDebit = st.indexOf("}", indiceInicialDadosPortadorDebit);
    if (indiceInicialDadosPortadorDebit > 0) {
      indiceInicialDadosPortadorDebit += "\"DebitCard\"".length();
      st = st.delete(indiceInicialDadosPortadorDebit, indiceFinalDadosPortadorDebit);
    }

    // The same cut for CreditCard, applied after the DebitCard step and only to the first
    // CreditCard key.
    int indiceInicialDadosPortadorCredit = st.indexOf("\"CreditCard\"");
    int indiceFinalDadosPortadorCredit = st.indexOf("}", indiceInicialDadosPortadorCredit);
    if (indiceInicialDadosPortadorCredit > 0) {
      indiceInicialDadosPortadorCredit += "\"CreditCard\"".length();
      st = st.delete(indiceInicialDadosPortadorCredit, indiceFinalDadosPortadorCredit);
    }

    return st.toString();
  }
}
