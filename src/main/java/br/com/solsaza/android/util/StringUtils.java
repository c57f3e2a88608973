package br.com.solsaza.android.util;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Stateless helper reached through getInstance(). The constructor is private, so only the static
 * instance exists.
 */
public final class StringUtils  implements Serializable {

	private static final long serialVersionUID = -5381261769255192105L;

    /** Gerador de números randômicos (static) */
    private static final transient SecureRandom random = new SecureRandom();
    /** Nossa instância Singleton */
    private static final StringUtils instance = new StringUtils();

    /**
     * Construtor privativo para o Singleton
     * 
     */
    private StringUtils() {
        super();
    }

    /**
     * Retorna a instância singleton
     * 
     * @return instância de {@link StringUtils}. Nunca null.
     */
    public static StringUtils getInstance() {
        return instance;
    }

    /**
     * Trunca a String informada
     * 
     * @param s
     *            String a ser truncada
     * @param max
     *            máximo de caracteres para a String. Deve ser > 0, senão ela devolve a String
     *            sem tratamento.
     * @return String truncada
     */
    public String truncate(String s, int max) {
        if ((s != null) && (max > 0) && (s.length() > max)) {
            return s.substring(0, max);
        }
        return s;
    }

    /**
     * Preenche a String com caracteres esquerda
     * 
     * @param s
     *            String original. Se for null, tratada como String em branco.
     * @param totalLength
     *            quantidade total de caracteres, geralmente par manter alinhamento. Se for 0,
     *            devolve String em branco
     * @param pad
     *            String a ser usada no padding. Se for null ou em branco, usa o espaço (' ') como
     *            padder. Normalmente 1 caractere, mas pode ser qualquer sequência.
     * @return String completa com preenchimento
     */
    public String padLeft(String s, int totalLength, String pad) {
		if (s == null)
			s = "";
		if ((pad == null) || (pad.equals("")))
			pad = " ";
		StringBuilder result = new StringBuilder();
		if (totalLength > 0) {
			// Longer input keeps its leftmost totalLength characters.
			result.append(truncate(s, totalLength));
			// A multi-character pad is inserted whole, so the result can overshoot. padLeft("7",
			// 4, "ab") gives "abab7", five characters.
			while (result.length() < totalLength)
				result.insert(0, pad);
		}
		return result.toString();
	}

    /**
     * Transforma um byte[] em String hexadecimal, separada por (espaços)
     * 
     * @param input
     *            byte[] a ser formatado
     * @param separator
     *            separador a ser usado entre os elementos do byte[]
     * @return String hexadecimal correspondente, com cada byte separado pelo separador
     */
    public String bytesToHex(byte[] input, String separator) {
		if (input == null)
			return "";
		return bytesToHexSeparated(input, input.length, separator);
	}

    /**
     * BYTES EM STRING HEX
     */
	public String bytesToHexSeparated(byte[] input, int maxBytes, String separator) {
		// maxBytes must not exceed input.length, or indexing throws. Null input gives "".
		StringBuilder result = new StringBuilder();
		String separador = "";
		if (input != null)
			for (int index = 0; index < maxBytes; index++) {
				// Maps the signed byte to 0..255, so -1 becomes 255 and prints as "ff". Hex digits
				// are lower case.
				int v = (input[index] < 0) ? 256 + input[index] : input[index];
				result.append(separador).append(padLeft(Integer.toHexString(v), 2, "0"));
				// The separator goes only between bytes, never before the first one.
				separador = separator;
			}
		return result.toString();
	}

	/**
	 * HEX STRING EM BYTES
	 */
	public byte[] hexToBytes(String hex) {
		// Null or odd-length input throws. A pair that is not hex makes BigInteger throw
		// NumberFormatException.
		if ((hex == null) || (hex.length() % 2 != 0))
			throw new RuntimeException("Invalid Argument");
		ByteArrayOutputStream retorno = new ByteArrayOutputStream();
		for (int index = 0; index < hex.length(); index += 2) {
			String entrada = hex.substring(index, index + 2);
			BigInteger integer = new BigInteger(entrada, 16);
			// byteValue() keeps the low 8 bits, so "ff" is written as the byte 0xff.
			retorno.write(integer.byteValue());
		}
		return retorno.toByteArray();
	}

	/**
	 * CENTAVOS PARA REAIS
	 */
	public double centsToReais(int centsValue){
		// For example, 150 cents gives 1.5 and -5 gives -0.05.
		return centsValue / (double) 100;
	}
	
	/**
	 * HEX STRING EM STRING
	 */
	   public String hexToString(String hex) {
	        // build the StringBuilder
	        StringBuilder builder = new StringBuilder();
	        // sanity check
	        if ((hex == null) || (hex.length() % 2 != 0))
	            throw new RuntimeException("Invalid Argument");
	        // one char per pair of hex digits
	        for (int c = 0; c < hex.length(); c += 2) {
	            // Each pair of hex digits becomes one char through its byte value.
	            String toHex = hex.substring(c, c + 2);
	            BigInteger b = new BigInteger(toHex, 16);
	            builder.append((char) (b.byteValue() & 0xff));
	        }
	        return builder.toString();
	    }
	
	}
