package com.cm.webos.meet.db;

import java.util.Map;

import org.a.a.c_2;

public final class DaoSession extends c_2
{
    
    private final org.a.a.c.a_2 userBeanDaoConfig;
    public final UserBeanDao userBeanDao;    
    
    public DaoSession(org.a.a.a.a_2 db, org.a.a.b.d type,
            Map<Class<? extends org.a.a.a_2<?, ?>>, org.a.a.c.a_2> daoConfigMap)
    {
        super(db);
        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class)
                .a();
        org.a.a.c.a_2 dc = userBeanDaoConfig;
        if (type == org.a.a.b.d.None)
        {
            dc.j = null;
        } 
        else if (type == org.a.a.b.d.Session)
        {
            if (dc.h)
            {
                dc.j = new org.a.a.b.b();
            } 
            else
            {
                dc.j = new org.a.a.b.c();
            }               
        }
        else
        {
            throw new IllegalArgumentException((new StringBuilder(
                    "Unsupported type: ")).append(type).toString());
        }
        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        b.put(UserBean.class, userBeanDao);
    }
    
}
