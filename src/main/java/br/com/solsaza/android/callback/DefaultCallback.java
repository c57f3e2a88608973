/*
 * Implements every Callback method as an empty body, so a subclass overrides only the events it
 * cares about and ignores the rest.
 */
package br.com.solsaza.android.callback;

public class DefaultCallback<T> implements Callback<T> {

  @Override
  public void onStart() {
    // empty
  }

  @Override
  public void onProgress(Integer... progress) {
    // empty
  }

  @Override
  public void onError(Throwable t, T data) {
    // empty
  }

  @Override
  public void onFinish() {
    // empty
  }

  @Override
  public void onSuccess(T data) {
    // empty
  }

  @Override
  public void onNext(T data) {
    // empty
  }

}
