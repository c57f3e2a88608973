package br.com.solsaza.android.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Permissive {@link X509HostnameVerifier}
 */
class PermissiveHostnameVerifier implements X509HostnameVerifier {

  final PinnedSslSocketFactory factory;
  
  /**
   * @param factory owning SSL socket factory.
   */
  PermissiveHostnameVerifier(final PinnedSslSocketFactory factory) {
    this.factory = factory;
  }
  
  @Override
  public void verify(final String host, final X509Certificate cert) {
    // no check
  }

  @Override
  public void verify(final String host, final SSLSocket ssl) {
    // no check
  }

  @Override
  public void verify(final String host, final String[] cns, final String[] subjectAlts) {
    // no check
  }
  
  @Override
  public boolean verify(final String host, final SSLSession session) {
    // any hostname is valid
    return true;
  }
  
}
