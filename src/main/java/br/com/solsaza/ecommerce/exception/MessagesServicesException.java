/*
 * Checked exception that extends Exception directly, so unlike the EcommerceException types beside
 * it, it carries no error or system id; each constructor only forwards a message and/or cause.
 */
package br.com.solsaza.ecommerce.exception;

public class MessagesServicesException
  extends Exception
{
  private static final long serialVersionUID = 1057034613382928665L;

  public MessagesServicesException()
  {
  }

  public MessagesServicesException(String msg)
  {
    super(msg);
  }
  public MessagesServicesException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public MessagesServicesException(Throwable cause) {
    super(cause);
  }
}
