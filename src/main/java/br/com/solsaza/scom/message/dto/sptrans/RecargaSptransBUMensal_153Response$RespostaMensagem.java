/*
 * Message body for code 153, which the constructor passes to SComMessageBase, carrying the
 * response fields declared here next to the header fields it inherits. All fields are public and
 * mutable with no checks, so callers fill and read them directly. toString prints the local fields
 * first and then inherited ones such as codigoTerminal, sequencial and checksum, so it needs
 * updating whenever either set changes.
 */
package br.com.solsaza.scom.message.dto.sptrans;

import br.com.solsaza.mobileservercommons.dto.SComMessageBase;

public class RecargaSptransBUMensal_153Response$RespostaMensagem extends SComMessageBase {
        public String ultimosSaldos;
        public String recargaCarteiraRecarregada;
        public int valorCarga;
        /**
         * Declared as byte, so it only holds values from -128 to 127.
         */
        public byte carteiraRecarregada;
        public byte flag;
        public String dadosGerais;
        public String chaveB;
        public String comandos;

        public RecargaSptransBUMensal_153Response$RespostaMensagem() {
            super(153);
        }

        @Override
        public String toString() {
            return "RespostaMensagem [ultimosSaldos=" + ultimosSaldos
                    + ", recargaCarteiraRecarregada="
                    + recargaCarteiraRecarregada + ", valorCarga=" + valorCarga
                    + ", carteiraRecarregada=" + carteiraRecarregada
                    + ", flag=" + flag + ", dadosGerais=" + dadosGerais
                    + ", chaveB=" + chaveB + ", comandos=" + comandos
                    + ", codigoTerminal=" + codigoTerminal + ", codigoMensagem="
                    + codigoMensagem + ", sequencial=" + sequencial
                    + ", statusTransacao=" + statusTransacao + ", checksum="
                    + checksum + ", id=" + id + ", descricaoStatus="
                    + descricaoStatus + ", recibo=" + recibo + "]";
        }

    }
