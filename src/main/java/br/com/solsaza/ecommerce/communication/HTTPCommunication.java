/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as text, adding JSON
 * conversion with a shared Gson configuration. The POST helpers and send write the body, and then
 * all of them hand the connection to getResponseBody. That method picks the normal or the error
 * stream by status code, gunzips when asked, and can throw on any non-200 status. Timeouts are
 * fixed per method, and the class keeps no state between calls besides the logger and the static
 * GsonBuilder.
 */
package br.com.solsaza.ecommerce.communication;

import br.com.solsaza.ecommerce.exception.EcommerceErro;
import br.com.solsaza.ecommerce.exception.EcommerceException;
import br.com.solsaza.ecommerce.gson.IntegerDeserializer;
import br.com.solsaza.ecommerce.gson.LongDeserializer;
import br.com.solsaza.ecommerce.gson.ShortDeserializer;
import br.com.solsaza.ecommerce.gson.StringDeserializer;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class HTTPCommunication {
	Logger logger = LoggerFactory.getLogger(HTTPCommunication.class);
	/**
	 * One builder shared by all instances; its adapters are registered once in the static block,
	 * and each JSON call builds its own Gson from it with create().
	 */
	private static final GsonBuilder ginstance = new GsonBuilder();
	static {
		ginstance.registerTypeAdapter(String.class, new StringDeserializer());
		ginstance.registerTypeAdapter(Long.class, new LongDeserializer());
		ginstance.registerTypeAdapter(Integer.class, new IntegerDeserializer());
		ginstance.registerTypeAdapter(Short.class, new ShortDeserializer());
	}

	private String doPost(String url, String type, String postData) throws IOException, ConnectException {
		return doPost(url, type, postData, null);
	}
	
	/**
	 * A null userPwd writes with the platform default encoding. A non-null one ("user:password") is
	 * sent as HTTP Basic credentials, and the body is then written as UTF-8.
	 */
	private String doPost(String url, String type, String postData, String userPwd) throws IOException, ConnectException {
		String ret = "";
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setDefaultUseCaches(false);
		// Waits up to 10 s to connect and 30 s for each read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);

		conn.setRequestProperty("Content-Type", type);
		// Required to tell the server that we can handle gzip compression.
		conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
		conn.setRequestProperty("Connection", "Keep-Alive");
		// Credentials are encoded as UTF-8 and then Base64 on a single line, since NO_WRAP adds no
		// line breaks.
		if (userPwd != null)
			conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userPwd.getBytes("UTF-8"), Base64.NO_WRAP));
		PrintWriter out = null;
		if (userPwd == null)
			out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
		else
			out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));

		logger.debug("HttpCommmunicationRequest: " + postData.length() + " caracteres");
		
		// The writer is only flushed here; reading the response in getResponseBody is what
		// completes the request.
		out.write(postData);
		out.flush();

		ret = getResponseBody(conn);

		return ret;
	}

	/**
	 * Waits up to 10 s to connect and 30 s for each read. Any status other than 200 throws.
	 */
	public String doGet(String url) throws IOException, ConnectException {
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		return getResponseBody(conn, true);
	}

	/**
	 * Sends param as JSON with no credentials and parses the reply into t. Any status other than
	 * 200 throws before parsing, because getResponseBody is called with fail set to true.
	 */
	public <T> T doPostJson(String url, Object param, Class<T> t) throws UnsupportedEncodingException, IOException, ConnectException, EcommerceException {

		Gson gson = ginstance.create();
		String params = gson.toJson(param);

		try {
			String s = doPost(url, "application/json", params);
			T ret = gson.fromJson(s, t);
			return ret;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	/**
	 * Thread.sleep takes milliseconds, so a sleepSegundos of 5 waits 5 ms. If interrupted, the
	 * flag is restored and the POST still goes ahead.
	 */
	public <T> T doPostJson(final String url, final Object param, final Class<T> t, final long sleepSegundos) throws UnsupportedEncodingException, IOException, ConnectException, EcommerceException {
		try {
			Thread.sleep(sleepSegundos);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return doPostJson(url, param, t);
	}
	
	/**
	 * Works like the three-argument form, but sends userPwd as Basic credentials and writes the
	 * body as UTF-8.
	 */
	public <T> T doPostJson(String url, String userPwd, Object param, Class<T> t) throws UnsupportedEncodingException, IOException, ConnectException,
			EcommerceException {

		Gson gson = ginstance.create();
		String params = gson.toJson(param);

		try {
			String s = doPost(url, "application/json", params, userPwd);
			T ret = gson.fromJson(s, t);
			return ret;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * The body is sent unchanged under a form-urlencoded content type. No credentials are sent, so
	 * it uses the platform default encoding.
	 */
	public String doPostXml(String endPoint, String param) throws IOException {
		return doPost(endPoint, "application/x-www-form-urlencoded", param);
	}

	/**
	 * Same as calling the two-argument form with fail set to true.
	 */
	public String getResponseBody(HttpURLConnection con) throws IOException {
		return getResponseBody(con, true);
	}

	/**
	 * Lê o conteúdo do corpo da resposta de uma execução. A resposta é descomprimida se o cabeçalho Content-Encoding da resposta
	 * tem o valor "gzip".
	 * 
	 * @return String o conteúdo do corpo descomprimido da resposta como String.
	 */
	public String getResponseBody(HttpURLConnection con, boolean fail) throws IOException {
		InputStream in = null;
		// A 200 or 201 reply reads the normal stream and any other status reads the error stream.
		// If the error stream is null there is nothing to read, so an IOException is thrown.
		if (con.getResponseCode() == HttpURLConnection.HTTP_OK || con.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
			in = con.getInputStream();
		} else {
			in = con.getErrorStream();
		}
		if (in == null)
			throw new IOException("Erro na execução do request.");

		BufferedReader reader = null;
		try {
			// Only an exact "gzip" header value is decompressed. The reader always decodes as
			// UTF-8.
			if (!"gzip".equals(con.getContentEncoding())) {
				reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			} else {
				reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(in), "UTF-8"));
			}

			// With fail set, every status but 200 throws, a 201 included. The finally block still
			// closes the reader.
			if(con.getResponseCode() != HttpURLConnection.HTTP_OK && fail){
				throw new EcommerceException("Erro HTTP: " + con.getResponseCode(), Integer.valueOf(EcommerceErro.FALHA_COMUNICACAO_AUTORIZADORA.codigoErro));
			}
			String line;
			StringBuilder sb = new StringBuilder();
			// readLine strips line terminators, so a body of several lines comes back joined
			// without newlines.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			String s = sb.toString();
			logger.debug("HttpCommmunicationResponse:" + s);
			return s;
		} finally {
			// Closing the reader also closes the stream it wraps, so in is closed directly only
			// when no reader was built.
			if (reader != null)
				reader.close();
			else
				in.close();
		}
	}

	/**
	 * Sends any method with the given headers, which must not be null, and waits up to 20 s to
	 * connect and 30 s for each read. fnGetResponseBody is passed on as the fail flag of
	 * getResponseBody.
	 */
	public String send(String urlStr, Map<String, String> headers, String metodo, String params, boolean fnGetResponseBody) throws IOException {
		URL u = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setRequestMethod(metodo);
		conn.setRequestProperty("Connection", "Keep-Alive");

		for (Entry<String, String> e : headers.entrySet()) {
			conn.setRequestProperty(e.getKey(), e.getValue());
		}
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(30000);
		// A body is set only for methods other than GET.
		if (!metodo.equalsIgnoreCase("GET")) {
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setDefaultUseCaches(false);

			// Written with the platform default encoding.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
			out.write(params);
			out.flush();
		}
		return getResponseBody(conn, fnGetResponseBody);

	}

}
