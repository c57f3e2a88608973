/*
 * Host-name verifier installed by PinnedSslSocketFactory. Each of its four verify overloads hands
 * the check straight to the library's browser-compatible verifier and adds no rule of its own. The
 * socket overload is the one connectSocket calls after connecting. On a mismatch the void
 * overloads throw an SSLException or IOException, and the session overload returns false.
 */
package br.com.solsaza.android.http;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * {@link X509HostnameVerifier} of the pinned factory: checks the host as the library's default
 * (browser-compatible) verifier does.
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
  public void verify(final String host, final X509Certificate cert) throws SSLException {
    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cert);
  }

  @Override
  public void verify(final String host, final SSLSocket ssl) throws IOException {
    // connectSocket closes the socket when this throws, so a host mismatch never leaves an open
    // connection.
    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
  }

  @Override
  public void verify(final String host, final String[] cns, final String[] subjectAlts)
      throws SSLException {
    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
  }
  
  @Override
  public boolean verify(final String host, final SSLSession session) {
    return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, session);
  }
  
}
