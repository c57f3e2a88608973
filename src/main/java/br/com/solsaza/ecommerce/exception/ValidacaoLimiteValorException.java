/*
 * Exception that tags its message, and an optional cause, with the VALIDACAO_LIMITES error code,
 * the same code ValidacaoLimiteQuantidadeException uses; the no-argument constructor passes no
 * code.
 */
package br.com.solsaza.ecommerce.exception;

public class ValidacaoLimiteValorException
  extends EcommerceException
{
  private static final long serialVersionUID = 3964921800816769112L;

  public ValidacaoLimiteValorException()
  {
  }

  public ValidacaoLimiteValorException(String msg)
  {
    super(msg, Integer.valueOf(EcommerceErro.VALIDACAO_LIMITES.codigoErro));
  }

  public ValidacaoLimiteValorException(String msg, Throwable cause)
  {
    super(msg, cause, Integer.valueOf(EcommerceErro.VALIDACAO_LIMITES.codigoErro));
  }
}
