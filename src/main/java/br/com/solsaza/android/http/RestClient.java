/*
 * Provides one shared Spring RestTemplate, built lazily. getRestTemplate stores the timeouts in
 * static fields and calls buildRestTemplate. That method wraps the request factory from
 * createRequestFactory and adds JSON and string converters. The factory trusts certificates from a
 * classpath key store for https, uses plain sockets for http, and converts the timeouts from
 * seconds to milliseconds. Timeouts take effect only on the first build. Later calls overwrite the
 * static fields, but the existing template keeps the timeouts it was built with.
 */
package br.com.solsaza.android.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * HTTP client prepared to support SSL restful access.
 */
public class RestClient {
  
  /** Static class logger. */
  private static final Logger logger = LoggerFactory.getLogger(RestClient.class.getSimpleName());
  /** HTTP client to perform JSON REST connections. */
  private static volatile RestTemplate restTemplate;
  /** Time-out de leitura em segundos. */
  private static Integer readTimeoutSeconds;
  /** Time-out de conexao em segundos. */
  private static Integer connectTimeoutSeconds;
  
  /**
   * Cria o request factory SSL, utilizado pelo client REST do Spring.
   */
  private static ClientHttpRequestFactory createRequestFactory() {
    try {
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
          .getDefaultAlgorithm());
      // The store must be a resource named keystore.bks at the classpath root. A missing resource
      // gives null, which is turned into a RuntimeException.
      InputStream keyStoreInputStream = ClientHttpRequestFactory.class.getClassLoader()
          .getResourceAsStream("keystore.bks");
      
      if (keyStoreInputStream == null) {
        throw new RuntimeException("The KeyStore [" + "keystore.bks" + "] cann't be found");
      }
      
      try {
        keyStore.load(keyStoreInputStream, "KEYSTORE_PASSWORD".toCharArray());
      } finally {
        // Closing in finally releases the stream even when load fails.
        keyStoreInputStream.close();
      }
      trustManagerFactory.init(keyStore);
      
      final HttpClient client = new DefaultHttpClient();
      
      SchemeRegistry registry = client.getConnectionManager().getSchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      // Https sockets come from the pinned factory, whose trust managers are built only from this
      // loaded key store.
      registry.register(new Scheme("https", PinnedSslSocketFactory.getInstance(keyStore), 443));
      
      HttpComponentsClientHttpRequestFactory factory =
          new HttpComponentsClientHttpRequestFactory(client);
      // Values are seconds, so 30 becomes 30000 ms. A null timeout fails on unboxing and ends up
      // in the catch below.
      factory.setReadTimeout(readTimeoutSeconds * 1000);
      factory.setConnectTimeout(connectTimeoutSeconds * 1000);
      return factory;
      
    } catch (Throwable t) {
      // Every failure is logged and rethrown unchecked, so callers of getRestTemplate never see a
      // checked exception.
      logger.error(t.getMessage(), t);
      throw new RuntimeException(t.getMessage(), t);
    }
  }
  
  private synchronized static RestTemplate buildRestTemplate() {
    
    // This is checked again under the class lock, so concurrent first callers build only one
    // template.
    if (restTemplate == null) {
      
      RestTemplate template = new RestTemplate();
      template.setRequestFactory(createRequestFactory());
      
      // The default converters are kept. Gson and then plain string are appended after them, and
      // RestTemplate uses the first converter that accepts a type.
      List<HttpMessageConverter<?>> converters = template.getMessageConverters();
      
      GsonHttpMessageConverter jsonConverter = new GsonHttpMessageConverter();
      List<MediaType> mediaTypes = new ArrayList<MediaType>();
      // Responses labelled text/javascript are also parsed as JSON.
      mediaTypes.add(new MediaType("text", "javascript"));
      mediaTypes.add(new MediaType("application", "json"));
      jsonConverter.setSupportedMediaTypes(mediaTypes);
      converters.add(jsonConverter);
      
      converters.add(new StringHttpMessageConverter());
      
      template.setMessageConverters(converters);
      // The volatile field is assigned only after full configuration, so the unlocked reads in
      // getRestTemplate never see a half-built template.
      restTemplate = template;
      
    }
    return restTemplate;
  }
  
  /**
   * Retorna o RestTemplate singleton, e caso ele ainda nao exista, sera construido e retornado.
   */
  public static RestTemplate getRestTemplate(Integer readTimeout, Integer connectTimeout) {
    // These are written on every call but only read when the template is first built.
    readTimeoutSeconds = readTimeout;
    connectTimeoutSeconds = connectTimeout;
    // Unlocked fast path. Only the first callers enter the synchronized builder.
    if (restTemplate == null) {
      buildRestTemplate();
    }
    return restTemplate;
  }
  
}
