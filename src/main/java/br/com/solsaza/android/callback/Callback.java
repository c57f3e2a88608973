/*
 * Listener for one operation's lifecycle: start, progress, each item, success or error, then
 * finish.
 */
package br.com.solsaza.android.callback;

public interface Callback<T> {
  
  void onStart();
  
  void onProgress(Integer... progress);
  
  void onError(Throwable t, T data);
  
  void onFinish();
  
  void onSuccess(T data);
  
  void onNext(T data);
  
}
