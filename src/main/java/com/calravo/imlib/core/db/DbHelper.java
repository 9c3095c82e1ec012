/*
 * Wraps one greenDAO session over im_chat.db behind a process-wide singleton and turns the app's
 * user, message, conversation and draft operations into queries on it. init must run before any
 * other method, since every method reads the session field and it stays null until then. Messages
 * are grouped by shop: loadHistory, markRead and unreadCount strip the agent suffix and match both
 * the bare shop id and shop#agent ids. Conversation and draft rows are looked up by the exact id
 * passed in, except in markRead, which strips it.
 */
package com.calravo.imlib.core.db;

import android.content.Context;

import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.db.autogen.Conversation;
import com.calravo.imlib.core.db.autogen.ConversationDao;
import com.calravo.imlib.core.db.autogen.DaoMaster;
import com.calravo.imlib.core.db.autogen.DaoSession;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.db.autogen.DraftDao;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.MessageDao;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.db.autogen.UserDao;
import com.calravo.imlib.core.message.ReadStatus;

import java.util.Collections;
import java.util.List;

/**
 * The IM service's database (greenDAO, file im_chat.db): users, messages, drafts and conversations.
 */
public class DbHelper {

    /**
     * Shared by all callers; it is null until init, so a call made before init ends in a
     * NullPointerException.
     */
    private DaoSession session;

    private DbHelper() {
    }

    /**
     * The nested holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class Holder {
        static final DbHelper INSTANCE = new DbHelper();
    }

    public static DbHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized and null-checked so concurrent or repeated calls open the database once; later
     * calls ignore their context. greenDAO's DevOpenHelper drops and recreates all tables when the
     * schema version changes, so stored rows do not survive such an upgrade.
     */
    public synchronized void init(Context context) {
        if (session == null) {
            session = new DaoMaster(new DaoMaster.DevOpenHelper(context, "im_chat.db").getWritableDb()).newSession();
        }
    }

    public User findUser(String userId) {
        return session.getUserDao().queryBuilder().where(UserDao.Properties.userId.eq(userId)).limit(1).unique();
    }

    /** Keeps the user under its user id (replacing the stored one). */
    public void saveUser(User user) {
        // Copies the stored row's key onto the incoming user so insertOrReplace overwrites that
        // row; with no stored row the key is null and the database assigns a new one. The caller's
        // object is changed in place.
        User stored = findUser(user.getUser_id());
        user.setId(stored == null ? null : stored.getId());
        session.getUserDao().insertOrReplace(user);
    }

    /** The message with this packet id, or null. */
    public Message findMessageByPacket(long packetId) {
        return session.getMessageDao().queryBuilder().where(MessageDao.Properties.packageId.eq(packetId)).limit(1).unique();
    }

    /** Creates or updates the conversation with uid: its latest message and time, and its unread count. */
    public void saveConversation(String uid, String name, String latest, long time, int unread) {
        // Matches uid exactly, with no suffix stripping; a missing row becomes a new one of type 0
        // with is_top false.
        Conversation c = session.getConversationDao().queryBuilder().where(ConversationDao.Properties.toUid.eq(uid)).limit(1).unique();
        if (c == null) {
            c = new Conversation(null, uid, 0, name, unread, latest, time, false);
        } else {
            // A null name keeps the stored one, but latest, time and unread replace the stored
            // values outright; unread is not added to the old count.
            if (name != null) {
                c.setName(name);
            }
            c.setLatest_message(latest);
            c.setLatest_message_time(time);
            c.setUnread_count(unread);
        }
        // The fetched row carries its key, so insertOrReplace rewrites it in place; a new row gets
        // its key written back by the DAO.
        session.getConversationDao().insertOrReplace(c);
    }

    public long saveMessage(Message message) {
        // A key of 0 or below is cleared so the database assigns a fresh one: for example, id 0
        // becomes a new row rather than replacing row 0. The return value is the row id the insert
        // produced.
        if (message.getId() != null && message.getId() <= 0) {
            message.setId(null);
        }
        return session.getMessageDao().insertOrReplace(message);
    }

    public void updateMessage(Message message) {
        session.getMessageDao().update(message);
    }

    public void deleteMessage(long id) {
        session.getMessageDao().deleteByKey(id);
    }

    /**
     * Up to count messages of the conversation older than lastMsgId (all when it is 0 or less), oldest
     * first. The conversation is the shop's (the id before "#", as received chats and synced recents
     * keep it): messages to or from the shop and its agents (shop#agent).
     */
    public List<Message> loadHistory(String uid, long lastMsgId, int count) {
        String shop = ImManager.stripHashSuffix(uid);
        org.greenrobot.greendao.query.QueryBuilder<Message> qb = session.getMessageDao().queryBuilder()
                .whereOr(MessageDao.Properties.toUid.eq(shop), MessageDao.Properties.fromUid.eq(shop),
                        MessageDao.Properties.toUid.like(shop + "#%"), MessageDao.Properties.fromUid.like(shop + "#%"));
        // lastMsgId is an exclusive upper bound that serves as the paging cursor.
        if (lastMsgId > 0) {
            qb.where(MessageDao.Properties.id.lt(lastMsgId));
        }
        // Takes the newest count rows below the bound, then reverses them so the page reads oldest
        // first. With ids 1 to 10, lastMsgId 8 and count 3, the query yields 7, 6, 5 and the
        // result is 5, 6, 7.
        List<Message> messages = qb.orderDesc(MessageDao.Properties.id).limit(count).list();
        Collections.reverse(messages);
        return messages;
    }

    public Message latestMessage(String uid) {
        // Reuses the paging query with no bound and a page of one, so it returns the newest
        // message in either direction, or null when none exists.
        List<Message> messages = loadHistory(uid, 0, 1);
        return messages.isEmpty() ? null : messages.get(0);
    }

    /** Marks the messages from the shop and its agents read (as loadHistory matches them), and its conversation's unread count 0. */
    public void markRead(String uid) {
        String shop = ImManager.stripHashSuffix(uid);
        org.greenrobot.greendao.query.QueryBuilder<Message> qb = session.getMessageDao().queryBuilder();
        // Only messages whose sender is the shop or one of its agents are touched; messages sent
        // to them keep their status. Each row is updated separately, one statement per message.
        for (Message message : qb.where(fromShopOrAgents(qb, shop),
                MessageDao.Properties.readStatus.eq(ReadStatus.UNREAD.getValue())).list()) {
            message.setRead_status(ReadStatus.READ.getValue());
            session.getMessageDao().update(message);
        }
        // The conversation is found by the stripped shop id, so a row saved under a shop#agent id
        // is not reset here; a missing row is skipped.
        Conversation c = session.getConversationDao().queryBuilder().where(ConversationDao.Properties.toUid.eq(shop)).limit(1).unique();
        if (c != null) {
            c.setUnread_count(0);
            session.getConversationDao().update(c);
        }
    }

    public long unreadCount(String uid) {
        org.greenrobot.greendao.query.QueryBuilder<Message> qb = session.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.readStatus.eq(ReadStatus.UNREAD.getValue()));
        // A null uid counts unread messages across all conversations.
        if (uid != null) {
            qb.where(fromShopOrAgents(qb, ImManager.stripHashSuffix(uid)));
        }
        return qb.count();
    }

    /** Messages from the shop or from one of its agents (shop#agent). */
    private static org.greenrobot.greendao.query.WhereCondition fromShopOrAgents(
            org.greenrobot.greendao.query.QueryBuilder<Message> qb, String shop) {
        return qb.or(MessageDao.Properties.fromUid.eq(shop), MessageDao.Properties.fromUid.like(shop + "#%"));
    }

    public List<Conversation> loadConversations() {
        // Newest first; SQLite sorts NULL lowest, so rows without a latest time come last.
        return session.getConversationDao().queryBuilder().orderDesc(ConversationDao.Properties.latestMessageTime).list();
    }

    public void deleteConversation(String uid) {
        // Bulk delete that leaves any Conversation objects already cached by the session in place;
        // messages and drafts for the uid are not removed.
        session.getConversationDao().queryBuilder().where(ConversationDao.Properties.toUid.eq(uid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public Draft findDraft(String uid) {
        return session.getDraftDao().queryBuilder().where(DraftDao.Properties.toUid.eq(uid)).limit(1).unique();
    }

    public void saveDraft(String uid, String content) {
        Draft draft = findDraft(uid);
        // One draft per uid: an existing one is overwritten and its time reset to now, so
        // create_time records the last save rather than the first.
        if (draft == null) {
            draft = new Draft(null, uid, content, System.currentTimeMillis());
        } else {
            draft.setContent(content);
            draft.setCreate_time(System.currentTimeMillis());
        }
        session.getDraftDao().insertOrReplace(draft);
    }

    public void deleteDraft(String uid) {
        session.getDraftDao().queryBuilder().where(DraftDao.Properties.toUid.eq(uid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
