/*
 * Exception that passes a description, error id or cause up to MobileServerException and reports
 * the shared static idSistemaAutorizador as its system id through getIdSistema.
 */
package br.com.solsaza.ecommerce.exception;

import java.io.Serializable;

public class CelularRecargaException
  extends MobileServerException
  implements Serializable
{
  private static final long serialVersionUID = 7665320189093610759L;
  /**
   * Static and mutable, so reassigning it changes what getIdSistema returns for every instance,
   * including ones already thrown.
   */
  public  static Integer idSistemaAutorizador = Integer.valueOf(58);

  public CelularRecargaException() {
  }

  /**
   * Sets the final transaction status to 2, the same value MobileServerException holds by default.
   */
  public CelularRecargaException(String descricao, Integer idErro) { super(descricao, idErro, Integer.valueOf(2)); }

  public CelularRecargaException(String descricao, Throwable throwable, Integer idErro)
  {
    super(descricao, Integer.valueOf(99), throwable);
  }

  public CelularRecargaException(Throwable throwable, Integer idErro) {
    super(throwable.getMessage(), Integer.valueOf(99), throwable);
  }

  public int getIdSistema() {
    return idSistemaAutorizador.intValue();
  }
}
