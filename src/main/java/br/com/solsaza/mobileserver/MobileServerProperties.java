/*
 * Keeps one lazily created shared instance that loads mobile-server.properties on first use and
 * builds versioned context names from it.
 */
package br.com.solsaza.mobileserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MobileServerProperties {

	private static final String MOBILESERVER_PROPERTIES_FILE = "mobile-server.properties";
	
	private static MobileServerProperties instance = null;

	private Properties p;

	MobileServerProperties() {
		try (InputStream in = MobileServerProperties.class.getResourceAsStream(MOBILESERVER_PROPERTIES_FILE)) {
			p = new Properties();
			// The name has no leading slash, so it is looked up in the br/com/solsaza/mobileserver
			// package.
			p.load(in);

		} catch (IOException e) {
			// p was created before load, so after a read error the getters still run, and any
			// missing key comes back as null.
			System.out.println("Erro ao carregar properties Geral");
			e.printStackTrace();
		}
	}

	public static MobileServerProperties getInstance() {
		if (instance == null) {
			instance = new MobileServerProperties();
		}
		return instance;
	}
	
	public String getEcommerceContext() {
		// Appends version.ecommerce; for example, a value of 2 gives ecommerce2, and a missing key
		// gives ecommercenull.
		return "ecommerce" + p.getProperty("version.ecommerce");
	}
	
	public String getMobileServerContext() {
		// Built the same way from version.mobileserver; for example, 3 gives mobile-server3.
		return "mobile-server" + p.getProperty("version.mobileserver");
	}
}
