package br.com.solsaza.rpc.android.core.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;

/**
 * The terminal parameters: the {chave, valor} list the server sent at initialization and, for a key
 * the server did not send, the value the app keeps under that key in its own preferences file
 * (VERSAO_ATENDIMENTO, FLUXO_ATENDIMENTO).
 */
public class ParametrosCliente
{

    private final Context context;
    private final Map<String, String> valores = new HashMap<String, String>();

    ParametrosCliente(Context context)
    {
        this.context = context;
    }

    void setParametros(List<ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse> parametros)
    {
        valores.clear();
        if (parametros != null)
        {
            for (ConsultaParametroTerminalResponse$ConsultaParametroTerminalParametrosResponse p : parametros)
            {
                valores.put(p.chave, p.valor);
            }
        }
    }

    private Object buscar(String chave)
    {
        if (valores.containsKey(chave))
        {
            return valores.get(chave);
        }
        RecargaNFCApplication app = (RecargaNFCApplication) context;
        if (app.getApplicationType() == null)
        {
            return null;
        }
        return context.getSharedPreferences(app.getApplicationType().getChannelCode(), Context.MODE_PRIVATE).getAll().get(chave);
    }

    /**
     * "" when the key is unknown.
     */
    public String getStringValue(String chave)
    {
        Object valor = buscar(chave);
        return valor == null ? "" : valor.toString();
    }

    /**
     * null when the key is unknown or its value is not a whole number.
     */
    public Integer getNumericValue(String chave)
    {
        Object valor = buscar(chave);
        if (valor instanceof Number)
        {
            return ((Number) valor).intValue();
        }
        try
        {
            return valor == null ? null : Integer.valueOf(valor.toString().trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
