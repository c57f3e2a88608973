/*
 * EcommerceException subtype that also records a final transaction status, which callers read
 * through getStatusTransacao.
 */
package br.com.solsaza.ecommerce.exception;

public class MobileServerException
  extends EcommerceException
{
  private static final long serialVersionUID = 2505642973861025063L;
  /**
   * Defaults to 2; only the (msg, idErro, statusFinalTransacao) constructor replaces it, so every
   * other constructor leaves 2.
   */
  private Integer statusTransacao = Integer.valueOf(2);

  public MobileServerException() {
  }

  public MobileServerException(String msg) {
    super(msg);
  }

  public MobileServerException(String msg, Integer idErro, Integer statusFinalTransacao)
  {
    // Passes 50 to EcommerceException ahead of the caller's error id.
    super(msg, Integer.valueOf(50), idErro);
    this.statusTransacao = statusFinalTransacao;
  }

  public MobileServerException(String msg, Integer idErro, Throwable cause) {
    super(msg, cause, idErro);
  }

  public Integer getStatusTransacao() {
    return this.statusTransacao;
  }
}
