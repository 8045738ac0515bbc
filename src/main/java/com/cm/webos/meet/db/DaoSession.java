/*
 * Builds a session-level UserBeanDao from a copy of the master's config. It attaches the
 * identity-scope cache the caller asks for, then creates the DAO and registers it for UserBean.
 */
package com.cm.webos.meet.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession
{
    
    private final DaoConfig userBeanDaoConfig;
    public final UserBeanDao userBeanDao;    
    
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);
        // Cloning keeps the identity scope set below local to this session instead of changing the
        // entry shared in the master's map; if the map had no UserBeanDao entry, clone would throw
        // here.
        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class)
                .clone();
        DaoConfig dc = userBeanDaoConfig;
        if (type == IdentityScopeType.None)
        {
            dc.setIdentityScope(null);
        } 
        else if (type == IdentityScopeType.Session)
        {
            // The Long id makes the key numeric, so the session gets a long-keyed cache; other key
            // types fall back to an object-keyed one.
            if (dc.keyIsNumeric)
            {
                dc.setIdentityScope(new IdentityScopeLong());
            } 
            else
            {
                dc.setIdentityScope(new IdentityScopeObject());
            }               
        }
        else
        {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        registerDao(UserBean.class, userBeanDao);
    }
    
}
