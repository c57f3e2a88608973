package br.com.solsaza.rpc.android.core.database;

import br.com.solsaza.rpc.android.core.domain.Agendamento;
import br.com.solsaza.rpc.android.core.domain.Resumo;

import java.util.List;

/**
 * Storage for actions and their responses. Lookups, inserts and listings report storage failures
 * as DatabaseException, and so may clearActions, which ends the transaction; the other clear
 * methods declare no checked exception.
 */
public interface ServiceDao
{
	public void clearAlerts();

	public void clearMessages();

	public void clearTemplates();
	public void clearActions() throws DatabaseException;
	public Agendamento findAction(long parAction) throws DatabaseException;
	public void insertResponse(Resumo parResume) throws DatabaseException;
	public List<Resumo> listResponses(long parAction) throws DatabaseException;
	public void insertAction(Agendamento parAction) throws DatabaseException;
	public void clearResponses();
}
