package br.com.solsaza.rpc.android.core.util;

/**
 * A transit fare by benefit type: its name and the days one quota stays valid.
 */
class TarifaItem
{
    final String nome;
    final int dias;

    TarifaItem(String nome, int dias)
    {
        this.nome = nome;
        this.dias = dias;
    }
}
