/*
 * Checked exception for client-side failures, with a message and an optional underlying cause.
 */
package br.com.solsaza.android.exception;

public class ClientException extends Exception {
  private static final long serialVersionUID = 6336443287298161918L;
  
  public ClientException(String message) {
      super(message);
  }
  
  public ClientException(String message, Throwable cause) {
      super(message, cause);
  }

}
