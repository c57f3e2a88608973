package br.com.solsaza.rpc.android.core.database;

import br.com.solsaza.rpc.android.core.domain.Agendamento;
import br.com.solsaza.rpc.android.core.domain.Resumo;

import java.util.List;

/**
 * Storage for actions and their responses. Lookups, inserts and listings report storage failures
 * as DatabaseException, and so may endTransaction, which ends the transaction; the clear methods
 * and the other transaction calls declare no checked exception.
 */
public interface ServiceDao
{
	public void clearActions();

	public void beginTransaction();

	public void clearResponses();
	public void endTransaction() throws DatabaseException;
	public Agendamento findAction(long parAction) throws DatabaseException;
	public void insertResponse(Resumo parResume) throws DatabaseException;
	public List<Resumo> listResponses(long parAction) throws DatabaseException;
	public void insertAction(Agendamento parAction) throws DatabaseException;
	public void setTransactionSuccessful();
}
