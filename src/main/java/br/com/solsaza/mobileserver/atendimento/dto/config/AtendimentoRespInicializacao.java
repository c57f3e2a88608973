/*
 * Holds a version, an update flag, a flow id and the actions array, printed as a tree by toString.
 */
package br.com.solsaza.mobileserver.atendimento.dto.config;

public class AtendimentoRespInicializacao {
	
	public String versao  = "";
	public boolean flAtualizaVersao = false;
	public AcaoVO[] acoes;
	public Integer idFluxo;

	public static void main(String[] args) {
		
		// trim drops the trailing newline, so the two lines print 7 and 6.
		String texto = "asdasd\n";
		
		String textoTrim = texto.trim();
		
		System.out.println(texto.length());
		System.out.println(textoTrim.length());
		
	}
	
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("AtendimentoRespInicializacao [versao=" + versao 
							+ ", flAtualizaVersao=" + flAtualizaVersao 
							+ ", idFluxo=" + idFluxo + "]").append("\n");

		// Null acoes or resposta arrays are swapped for empty ones, so a missing array prints only
		// the header line.
		for (AcaoVO vo : acoes != null ? acoes : new AcaoVO[]{}) {
			
			sb.append("\t").append(vo).append("\n");
			
			for (Resposta resp : vo.resposta != null ?  vo.resposta : new Resposta[]{}) {
				sb.append("\t\t").append(resp).append("\n");
			}
		}
		
		return sb.toString();
	}

}
