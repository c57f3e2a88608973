/*
 * Defines notification storage: counting unread entries, deleting one entry, all entries or old
 * read ones, listing every entry, inserting one, and setting an entry's read flag. NotificationDao
 * implements it over SQLite.
 */
package br.com.solsaza.rpc.android.core.database;

import br.com.solsaza.rpc.android.core.domain.Notificacao;

import java.util.List;

public interface NotificationRepository {

    long countUnread() throws DatabaseException;

    void deleteAll() throws DatabaseException;

    void delete2(Notificacao notificationClass) throws DatabaseException;

    void deleteRead();

    List<Notificacao> getAll() throws DatabaseException;

    void insert2(Notificacao notificationClass) throws DatabaseException;

    void updateReadStatus(Notificacao notificationClass, boolean status) throws DatabaseException;

}
