/*
 * Exception whose four constructors all pass the static idSistemaAutorizador to
 * EcommerceException; three of them attach the TRANSACAO_NAO_AUTORIZADA_RPC error code. Only the
 * (msg, idErro, boolean) constructor takes a caller-chosen code and sets the useDescription flag
 * that isUseDescription returns.
 */
package br.com.solsaza.ecommerce.exception;

public class RPCException
  extends EcommerceException
{
  private static final long serialVersionUID = 3964921800816769112L;
  /**
   * Static and mutable; getIdSistema reads it on each call, so a reassignment affects existing
   * instances too.
   */
  public  static Integer idSistemaAutorizador = Integer.valueOf(1);
  /**
   * Stays false unless set by the three-argument constructor.
   */
  private boolean useDescription;

  public RPCException(String msg)
  {
    super(msg, idSistemaAutorizador, Integer.valueOf(EcommerceErro.TRANSACAO_NAO_AUTORIZADA_RPC.codigoErro));
  }

  public RPCException(String msg, int idErro, boolean userDescription) {
    super(msg, idSistemaAutorizador, Integer.valueOf(idErro));
    this.useDescription = userDescription;
  }

  public RPCException(String msg, Throwable cause) {
    super(msg, cause, idSistemaAutorizador, Integer.valueOf(EcommerceErro.TRANSACAO_NAO_AUTORIZADA_RPC.codigoErro));
  }

  public RPCException(Throwable throwable) {
    super(throwable, idSistemaAutorizador, Integer.valueOf(EcommerceErro.TRANSACAO_NAO_AUTORIZADA_RPC.codigoErro));
  }

  public int getIdSistema() {
    return idSistemaAutorizador.intValue();
  }

  public boolean isUseDescription() {
    return this.useDescription;
  }
}
