/*
 * Reads typed values from JVM system properties keyed by the parametro of a
 * ParametrosSistemaConst. Any missing or unparsable value becomes a checked Exception whose
 * message names the key and its raw value.
 */
package br.com.solsaza.ecommerce.communication;

import br.com.solsaza.ecommerce.constantes.ParametrosSistemaConst;

import org.springframework.stereotype.Component;

@Component
public class SystemPropertiesHelper {
	
	public Integer getInteger(final ParametrosSistemaConst param) throws Exception {
		try {
			// A missing property makes parseInt(null) throw, which surfaces as "Valor: null". A
			// value of "abc" fails the same way and shows "Valor: abc".
			return Integer.parseInt(System.getProperty(param.parametro.toString()));
		} catch (final Exception e) {
			throw new Exception("Parametro: " + param.parametro + " configurado incorretamente. Valor: "
					+ System.getProperty(param.parametro));
		}
	}
	
	public Long getLong(final ParametrosSistemaConst param) throws Exception {
		try {
			// A missing property fails at toString() with a NullPointerException, which ends in
			// the same message.
			return Long.parseLong(System.getProperty(param.parametro).toString());
		} catch (final Exception e) {
			throw new Exception("Parametro: " + param.parametro + " configurado incorretamente. Valor: "
					+ System.getProperty(param.parametro));
		}
	}

	public String getString(final ParametrosSistemaConst param) throws Exception {
		try {
			// Null and empty values are both treated as misconfigured, and the empty exception is
			// turned into the descriptive one below.
			if (System.getProperty(param.parametro) == null || System.getProperty(param.parametro).toString().equals("")) {
				throw new Exception();
			}
			return System.getProperty(param.parametro).toString();
		} catch (final Exception e) {
			throw new Exception("Parametro: " + param.parametro + " configurado incorretamente. Valor: "
					+ System.getProperty(param.parametro));
		}
	}

	public String getString(final ParametrosSistemaConst param, final String defaultValue) throws Exception {
		try {
			// Null or empty returns defaultValue, so for a missing key the result is exactly the
			// caller's default.
			if (System.getProperty(param.parametro) == null || System.getProperty(param.parametro).toString().equals("")) {
				return defaultValue;
			}
			return System.getProperty(param.parametro).toString();
		} catch (final Exception e) {
			throw new Exception("Parametro: " + param.parametro + " configurado incorretamente. Valor: "
					+ System.getProperty(param.parametro));
		}
	}
}
