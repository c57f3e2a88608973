/*
 * Message body for code 167 holding statusSPTrans, valorCarga, chaveB and a list of command
 * entries, on top of the header fields inherited from SComMessageBase. The command list is final
 * and starts empty in the constructor, so its reference never changes and callers add entries to
 * it rather than replacing it. toString prints the list through the list's own toString.
 */
package br.com.solsaza.scom.message.dto.sptrans;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

import java.util.ArrayList;
import java.util.List;

public class RecargaSptrans_167Response$RespostaMensagem extends SComMessageBase {

        public int statusSPTrans;
        public int valorCarga;
        public String chaveB;
        public final List<RecargaSptrans_167Response$RecargaSptransComandos_167Response> comandos;

        public RecargaSptrans_167Response$RespostaMensagem() {
            super(167);
            this.comandos = new ArrayList<RecargaSptrans_167Response$RecargaSptransComandos_167Response>();
        }

        @Override
        public String toString() {
            return "RespostaMensagem [statusSPTrans=" + statusSPTrans
                    + ", valorCarga=" + valorCarga + ", chaveB=" + chaveB
                    + ", comandos=" + comandos + ", codigoTerminal="
                    + codigoTerminal + ", codigoMensagem=" + codigoMensagem
                    + ", sequencial=" + sequencial + ", statusTransacao="
                    + statusTransacao + ", checksum=" + checksum + ", id=" + id
                    + ", descricaoStatus=" + descricaoStatus + ", recibo="
                    + recibo + "]";
        }
    }
