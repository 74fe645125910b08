/*
 * Gives one unit of work its own DAO instances for the seven tables. The constructor copies each
 * DaoConfig from the master's map and sets up an identity scope of the requested type on the copy.
 * It then builds the DAO from that copy and registers it under its entity class, so the session's
 * generic entity operations can find it. clear empties those scopes, and the getters return the
 * same DAO objects for the life of the session.
 */
package com.taobao.message.orm_common.model;

import com.taobao.message.orm_common.model.tree.FolderModel;
import com.taobao.message.orm_common.model.tree.FolderModelDao;
import com.taobao.message.orm_common.model.tree.NodeModel;
import com.taobao.message.orm_common.model.tree.NodeModelDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
OrmManager for active entities. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageModelDaoConfig;
    private final DaoConfig sessionModelDaoConfig;
    private final DaoConfig configModelDaoConfig;
    private final DaoConfig folderModelDaoConfig;
    private final DaoConfig nodeModelDaoConfig;
    private final DaoConfig accountModelDaoConfig;
    private final DaoConfig mixInboxModelDaoConfig;

    private final MessageModelDao messageModelDao;
    private final SessionModelDao sessionModelDao;
    private final ConfigModelDao configModelDao;
    private final FolderModelDao folderModelDao;
    private final NodeModelDao nodeModelDao;
    private final AccountModelDao accountModelDao;
    private final MixInboxModelDao mixInboxModelDao;

    // AbstractDaoSession :子类去获取针对每张表的daoConfig
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope off the config shared through the master,
        // so sessions do not see each other's cached entities. If a DAO class is missing from the
        // map, get returns null and the clone call throws NullPointerException.
        messageModelDaoConfig = daoConfigMap.get(MessageModelDao.class).clone();
        messageModelDaoConfig.initIdentityScope(type);

        sessionModelDaoConfig = daoConfigMap.get(SessionModelDao.class).clone();
        sessionModelDaoConfig.initIdentityScope(type);

        configModelDaoConfig = daoConfigMap.get(ConfigModelDao.class).clone();
        configModelDaoConfig.initIdentityScope(type);


        folderModelDaoConfig = daoConfigMap.get(FolderModelDao.class).clone();
        folderModelDaoConfig.initIdentityScope(type);
        nodeModelDaoConfig = daoConfigMap.get(NodeModelDao.class).clone();
        nodeModelDaoConfig.initIdentityScope(type);

        accountModelDaoConfig = daoConfigMap.get(AccountModelDao.class).clone();
        accountModelDaoConfig.initIdentityScope(type);

        mixInboxModelDaoConfig = daoConfigMap.get(MixInboxModelDao.class).clone();
        mixInboxModelDaoConfig.initIdentityScope(type);

        // Every config must already have its identity scope set at this point, because each DAO is
        // constructed from its config together with this session.
        messageModelDao = new MessageModelDao(messageModelDaoConfig, this);
        sessionModelDao = new SessionModelDao(sessionModelDaoConfig, this);
        configModelDao = new ConfigModelDao(configModelDaoConfig, this);

        folderModelDao = new FolderModelDao(folderModelDaoConfig, this);
        nodeModelDao = new NodeModelDao(nodeModelDaoConfig, this);

        accountModelDao = new AccountModelDao(accountModelDaoConfig, this);

        mixInboxModelDao = new MixInboxModelDao(mixInboxModelDaoConfig, this);

        // Maps each entity class to its DAO. AbstractDaoSession's entity-based methods such as
        // insert or load pick the DAO by the entity's class, so an unregistered entity cannot be
        // handled through the session.
        registerDao(MessageModel.class, messageModelDao);
        registerDao(SessionModel.class, sessionModelDao);
        registerDao(ConfigModel.class, configModelDao);

        registerDao(FolderModel.class, folderModelDao);
        registerDao(NodeModel.class, nodeModelDao);
        registerDao(AccountModel.class, accountModelDao);

        registerDao(MixInboxModel.class, mixInboxModelDao);
    }
    
    /**
     * Empties each DAO's identity-scope cache, so later loads read rows from the database instead
     * of returning previously cached objects. The rows themselves are untouched, and with
     * IdentityScopeType.None there is no scope to clear.
     */
    public void clear() {
        messageModelDaoConfig.clearIdentityScope();
        sessionModelDaoConfig.clearIdentityScope();
        configModelDaoConfig.clearIdentityScope();
        folderModelDaoConfig.clearIdentityScope();
        nodeModelDaoConfig.clearIdentityScope();
        accountModelDaoConfig.clearIdentityScope();
        mixInboxModelDaoConfig.clearIdentityScope();
    }

    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }

    public SessionModelDao getSessionModelDao() {
        return sessionModelDao;
    }

    //get configModelDao
    public ConfigModelDao getConfigModelDao() {
        return configModelDao;
    }

    public FolderModelDao getFolderModelDao() {
        return folderModelDao;
    }

    public NodeModelDao getNodeModelDao() {
        return nodeModelDao;
    }

    public AccountModelDao getAccountModelDao() {
        return accountModelDao;
    }

    public MixInboxModelDao getMixInboxModelDao() {
        return mixInboxModelDao;
    }
}
