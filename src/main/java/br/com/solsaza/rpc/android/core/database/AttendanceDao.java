/*
 * Declares storage operations for attendance records held as Parametros, which are looked up by a
 * JSON id plus a protocol, and for process entries added as KeyValuePair and read back as integer
 * ids. The update, delete, insert, save, add and insertProcess methods declare DatabaseException,
 * while the lookups, clears and count do not.
 */
package br.com.solsaza.rpc.android.core.database;

import br.com.solsaza.rpc.android.core.domain.KeyValuePair;
import br.com.solsaza.rpc.android.core.domain.Parametros;

import java.util.List;

public interface AttendanceDao {

    void updateAttendance(Parametros params) throws DatabaseException;

    void deleteAttendance(Integer id) throws DatabaseException;

    Parametros findAttendance(Integer jsonId, Integer protocol);

    long insertAttendance(Parametros params) throws DatabaseException;

    long saveAttendance(Parametros params) throws DatabaseException;

    long addAttendance(Parametros params) throws DatabaseException;

    void clearAttendances();

    void insertProcess(KeyValuePair item) throws DatabaseException;

    List<Integer> getProcessIds();

    void clearProcesses();

    int countProcesses();

    void clearAll();
}
