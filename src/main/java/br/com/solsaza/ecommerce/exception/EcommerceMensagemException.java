/*
 * Exception that adds fixed identifiers to EcommerceException: getIdErro always returns 9999, and
 * getIdSistema returns the protected idSistema, 50 unless a subclass or same-package code
 * reassigns it.
 */
package br.com.solsaza.ecommerce.exception;

public class EcommerceMensagemException
  extends EcommerceException
{
  private static final long serialVersionUID = 3964921800816769112L;
  private final int idErro = 9999;
  protected int idSistema = 50;

  public EcommerceMensagemException() {
  }

  public EcommerceMensagemException(String msg) {
    super(msg);
  }

  public EcommerceMensagemException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public int getIdErro()
  {
    return this.idErro;
  }

  public int getIdSistema() {
    return this.idSistema;
  }
}
