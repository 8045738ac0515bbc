package com.cm.webos.meet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.a.a.f;

public class UserBeanDao
extends org.a.a.a_2
{
    public static class Properties
    {
    	public static final f id = new f(0, Long.class, "id", true, "_id");
    	public static final f user = new f(1, String.class, "user", false, "USER");
    	public static final f pwd = new f(2, String.class, "pwd", false, "PWD");
    	public static final f type = new f(3, Integer.class, "type", false, "TYPE");
    }
    
    public static final String TABLENAME = "USER_BEAN";
    
    @Override
    protected final void a(SQLiteStatement stmt, Object entity)
    {
    	UserBean bean = (UserBean)entity;
        stmt.clearBindings();
        Long id = bean.id;
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        String user = bean.user;
        if (user != null)
        {
            stmt.bindString(2, user);
        }
        String pwd = bean.pwd;
        if (pwd != null)
        {
            stmt.bindString(3, pwd);
        }
        stmt.bindLong(4, bean.type);
    }
    
    @Override
    protected final void a(org.a.a.a.c stmt, Object entity)
    {
    	UserBean bean = (UserBean)entity;
        stmt.c();
        Long id = bean.id;
        if (id != null)
        {
            stmt.a(1, id.longValue());
        }
        String user = bean.user;
        if (user != null)
        {
            stmt.a(2, user);
        }
        String pwd = bean.pwd;
        if (pwd != null)
        {
            stmt.a(3, pwd);
        }
        stmt.a(4, bean.type);
    }
    
    // 创建表
    public static void createTable(org.a.a.a.a_2 db)
    {
        db.a((new StringBuilder()).append("CREATE TABLE ").append("")
        		.append("\"USER_BEAN\" (").append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,").append("\"USER\" TEXT,").append("\"PWD\" TEXT,")
        		.append("\"TYPE\" INTEGER);").toString());
    }
    
    // 删除表
    public static void dropTable(org.a.a.a.a_2 db)
    {
        db.a((new StringBuilder("DROP TABLE IF EXISTS ")).append("\"USER_BEAN\"").toString());
    }
    
    @Override
    public final Object a(Object obj)
    {
    	UserBean bean = (UserBean)obj;
        if (bean != null)
        {
            return bean.id;
        } 
        else
        {
            return null;
        }
    }
    
    @Override
    public final Object b(Cursor cursor)
    {
    	UserBean bean = new UserBean(
        		!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null,
        				!cursor.isNull(1) ? cursor.getString(1) : null,
        						!cursor.isNull(2) ? cursor.getString(2) : null,
        								cursor.getInt(3));
        return bean;
    }
    
    @Override
    public final Object a(Cursor cursor)
    {
        if (cursor.isNull(0))
        {
            return null;
        } 
        else
        {
            return Long.valueOf(cursor.getLong(0));
        }
    }
    
    @Override
    protected final Object a(Object entity, long rowId)
    {
    	UserBean bean = (UserBean)entity;
        bean.id = rowId;
        return Long.valueOf(rowId);
    }
    
	public UserBeanDao(org.a.a.c.a_2 daoConfig, DaoSession daoSession)
	{
        super(daoConfig, daoSession);
	}

}
