package br.com.solsaza.android.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * SocketFactory that trusts only the certificates of a given KeyStore.
 */
public class PinnedSslSocketFactory extends SSLSocketFactory {

  /** 
   * A global index of PinnedSslSocketFactory instances keyed by the KeyStore instance they manage. 
   */
  private static final Map<KeyStore, PinnedSslSocketFactory> instances 
      = new ConcurrentHashMap<KeyStore, PinnedSslSocketFactory>();
  
  /** 
   * The SSLContext containing the TrustManagers that this PinnedSslSocketFactory 
   * TrustManagerFactory manages. 
   */
  private final SSLContext sslContext;
  
  /**
   * Creates a factory trusting the certificates of the given key store.
   * @param keyStore KeyStore to use to load certificate data.
   * @throws KeyManagementException when a trust manager cannot be resolved.
   * @throws KeyStoreException when no valid keystore can be found.
   * @throws NoSuchAlgorithmException when a specific trust algorithm is not supported.
   * @throws UnrecoverableKeyException when an encrypted private key cannot be recovered from 
   *         keystore.
   */
  private PinnedSslSocketFactory(final KeyStore keyStore) throws KeyManagementException, 
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    
    super(keyStore);
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(
        TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(keyStore);
    
    sslContext = SSLContext.getInstance("TLS");
    sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
    setHostnameVerifier(new PermissiveHostnameVerifier(this));
  }
  
  /**
   * Returns the <code>PinnedSslSocketFactory</code> indexed by the specified 
   * <code>KeyStore</code>, creating and storing it if absent.
   * 
   * @param keyStore a <code>KeyStore</code> of trusted certificates to pin against.
   * @return the <code>PinnedSslSocketFactory</code> instance for the key store.
   */
  private synchronized static PinnedSslSocketFactory createInstance(final KeyStore keyStore) {
    if (!instances.containsKey(keyStore)) {
      try {
        PinnedSslSocketFactory instance = new PinnedSslSocketFactory(keyStore);
        instances.put(keyStore, instance);
      } catch (Throwable t) {
    	throw new RuntimeException(t.getMessage(), t);
      }
      
    }
    return instances.get(keyStore);
  }
  
  /**
   * Returns the instance of PinnedSslSocketFactory configured to trust 
   * certificates contained in the specified <code>KeyStore</code>, creating it on first use.
   *
   * @param keyStore a <code>KeyStore</code> to pin trust to.
   * @return the instance of <code>PinnedSslSocketFactory</code>.
   */
  public static SSLSocketFactory getInstance(KeyStore keyStore) {
    PinnedSslSocketFactory instance = instances.get(keyStore);
    return instance == null ? createInstance(keyStore) : instance;
  }
  
  @Override
  public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, 
      int localPort, HttpParams params) throws IOException {
    int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
    int soTimeout = HttpConnectionParams.getSoTimeout(params);
    InetSocketAddress remoteAddr = new InetSocketAddress(host, port);
    SSLSocket sslsock = (SSLSocket) createSocket();
    try {
      if ((localAddress != null) || (localPort > 0)) {
        // we need to bind explicitly
        if (localPort < 0) {
          localPort = 0; // indicates "any"
        }
        InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
        sslsock.bind(isa);
      }
      sslsock.connect(remoteAddr, connTimeout);
      sslsock.setSoTimeout(soTimeout);
      getHostnameVerifier().verify(host, sslsock);
    } catch (IOException e) {
      try {
        sslsock.close();
      } catch (IOException ignored) {
        // keep the original exception
      }
      throw e;
    }
    return sslsock;
  }

  @Override
  public Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
  }

  @Override
  public boolean isSecure(Socket sock) {
    return true;
  }
  
}
