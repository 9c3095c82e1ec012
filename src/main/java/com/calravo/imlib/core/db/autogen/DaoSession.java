/*
 * Holds one DAO for each of the four entity types, all sharing the same database, and registers
 * them so generic session calls can route an entity to its DAO. Each DAO gets its own copy of the
 * configuration from DaoMaster's map, with an identity cache set up by the scope type passed in.
 * clear empties those caches.
 */
package com.calravo.imlib.core.db.autogen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session (greenDAO session, written in the form its generator gives).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig draftDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig userDaoConfig;

    private final DraftDao draftDao;
    private final MessageDao messageDao;
    private final ConversationDao conversationDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from the template configs and from
        // other sessions. The map must hold every DAO class used here, or get returns null and the
        // constructor fails.
        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // Built after the configs because each DAO takes its config; each also receives this
        // session.
        draftDao = new DraftDao(draftDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Maps entity classes to DAOs, which AbstractDaoSession methods such as insert(entity) use
        // to find the right DAO.
        registerDao(Draft.class, draftDao);
        registerDao(Message.class, messageDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(User.class, userDao);
    }

    /**
     * Drops cached entities so later loads read fresh rows; the database stays open.
     */
    public void clear() {
        draftDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }
}
