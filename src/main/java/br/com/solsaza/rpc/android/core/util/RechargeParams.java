package br.com.solsaza.rpc.android.core.util;

import br.com.solsaza.rpc.android.core.enums.FareType;

/**
 * Options of an SPTrans card recharge (message 153): list recharge or a benefit with its quota
 * count and load value, and the student fee that only the ESTUDANTE fare carries.
 */
public class RechargeParams
{
    public boolean recargaLista;
    public int codigoBeneficio;
    public int quantidadeCota;
    public int valorCarga;
    public FareType tipoTarifa;
    public int valorTaxaEstudante;
}
