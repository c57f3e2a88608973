package br.com.solsaza.ecommerce;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EcommerceProperties {

	/** Arquivo de properties  */
	private static final String ECOMMERCE_PROPERTIES_FILE = "ecommerce.properties";

	/** Instance  */
	private static EcommerceProperties instance = null;

	/** Logger */
    private final Logger logger = LoggerFactory.getLogger(EcommerceProperties.class);
	
    /**
     * Properties configuracao 
     * */
	private Properties properties;
	
	EcommerceProperties() {
		super();
		try {
			properties = new Properties();
			// The name has no leading slash, so the file is resolved next to this class's package.
			try (InputStream in = EcommerceProperties.class.getResourceAsStream(ECOMMERCE_PROPERTIES_FILE)) {
				properties.load(in);
			}
		} catch (IOException e) {
            // On failure, properties stays empty and every lookup returns null.
            logger.error("Erro ao carregar properties Geral", e);
		}
	}
	
    /**
     * Retorna a instance atual. Se não existe, cria cria uma nova.
     * 
     * @return a instance de {@link EcommerceProperties}, nunca null
     */
	public static EcommerceProperties getInstance() {
		if (instance == null) {
			instance = new EcommerceProperties();
		}
		return instance;
	}
	
	/**
	 * CONTEXTO DO ECOMMERCE
	 */
	public String getEcommerceContext(){
		// The configured version is appended directly. For example, "2" gives "ecommerce2".
		return "ecommerce" + properties.getProperty("version.ecommerce");
	}

	
	
	
	
}
