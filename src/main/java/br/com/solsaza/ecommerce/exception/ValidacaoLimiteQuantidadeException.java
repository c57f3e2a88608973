/*
 * Exception that tags its message, and an optional cause, with the VALIDACAO_LIMITES error code;
 * the no-argument constructor passes no code. ValidacaoLimiteValorException uses the same code, so
 * the code alone does not tell them apart.
 */
package br.com.solsaza.ecommerce.exception;

public class ValidacaoLimiteQuantidadeException
  extends EcommerceException
{
  private static final long serialVersionUID = 3964921800816769112L;

  public ValidacaoLimiteQuantidadeException()
  {
  }

  public ValidacaoLimiteQuantidadeException(String msg)
  {
    super(msg, Integer.valueOf(EcommerceErro.VALIDACAO_LIMITES.codigoErro));
  }

  public ValidacaoLimiteQuantidadeException(String msg, Throwable cause)
  {
    super(msg, cause, Integer.valueOf(EcommerceErro.VALIDACAO_LIMITES.codigoErro));
  }
}
