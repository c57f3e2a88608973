/*
 * Exception whose message constructors always attach the TOKEN_CARTAO_JA_CADASTRADO error code,
 * whatever the message text says; the no-argument constructor passes no code.
 */
package br.com.solsaza.ecommerce.exception;

public class ValidacaoSegurancaoException
  extends EcommerceException
{
  private static final long serialVersionUID = 3964921800816769112L;

  public ValidacaoSegurancaoException()
  {
  }

  public ValidacaoSegurancaoException(String msg)
  {
    super(msg, Integer.valueOf(EcommerceErro.TOKEN_CARTAO_JA_CADASTRADO.codigoErro));
  }

  public ValidacaoSegurancaoException(String msg, Throwable cause)
  {
    super(msg, cause, Integer.valueOf(EcommerceErro.TOKEN_CARTAO_JA_CADASTRADO.codigoErro));
  }
}
