/*
 * Checked exception that carries only a message and has no cause constructor.
 */
package br.com.solsaza.android.exception;

public class ValidationException extends Exception {
  private static final long serialVersionUID = 6336443287298161918L;
  
  public ValidationException(String message) {
    super(message);
  }
  
}
