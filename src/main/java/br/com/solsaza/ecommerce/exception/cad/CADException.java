/*
 * EcommerceException subtype whose argument constructors all pass the static idSistemaAutorizador
 * together with an error id, using 99 when the caller supplies no id, as in CADException(String).
 */
package br.com.solsaza.ecommerce.exception.cad;

import br.com.solsaza.ecommerce.exception.EcommerceException;

public class CADException
  extends EcommerceException
{
  private static final long serialVersionUID = 3964921800816769112L;
  /**
   * Static and mutable; reassigning it changes the id passed by every later argument constructor.
   */
  public static Integer idSistemaAutorizador = 57;

  public CADException()
  {
  }

  public CADException(Integer idMobile, Throwable throwable, Integer idErro)
  {
    super(throwable, idSistemaAutorizador, idErro);
  }

  public CADException(String msg) {
    super(msg, idSistemaAutorizador, Integer.valueOf(99));
  }

  public CADException(String msg, Integer idErro) {
    super(msg, idSistemaAutorizador, idErro);
  }

  public CADException(String msg, Throwable cause, Integer idErro) {
    super(msg, cause, idSistemaAutorizador, idErro);
  }
}
