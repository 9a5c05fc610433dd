/*
 * Holds one DAO per stored entity for a single session over a database. The constructor copies
 * each DAO's config from the master's map and gives the copy its own identity scope of the
 * requested type. It then builds the DAO on that config and registers it under its entity class.
 * clear empties those scopes.
 */
package com.gartebex.app.common.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.gartebex.app.common.entity.MessageEntity;
import com.gartebex.app.common.entity.Token;
import com.gartebex.app.common.entity.User;
import com.gartebex.app.common.entity.UserProfile;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig tokenDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userProfileDaoConfig;

    private final MessageEntityDao messageEntityDao;
    private final TokenDao tokenDao;
    private final UserDao userDao;
    private final UserProfileDao userProfileDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same master map.
        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        // With IdentityScopeType.None no cache is kept; Session caches entities by key.
        messageEntityDaoConfig.initIdentityScope(type);

        tokenDaoConfig = daoConfigMap.get(TokenDao.class).clone();
        tokenDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        tokenDao = new TokenDao(tokenDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);

        // Maps the entity class to its DAO, so the session's generic calls that take an entity or
        // class find the right DAO.
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(Token.class, tokenDao);
        registerDao(User.class, userDao);
        registerDao(UserProfile.class, userProfileDao);
    }
    
    /**
     * Empties only the in-memory entity caches; database rows stay, and later loads read them
     * again.
     */
    public void clear() {
        messageEntityDaoConfig.clearIdentityScope();
        tokenDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userProfileDaoConfig.clearIdentityScope();
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public TokenDao getTokenDao() {
        return tokenDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

}
