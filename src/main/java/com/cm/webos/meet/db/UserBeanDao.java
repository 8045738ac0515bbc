/*
 * Maps UserBean objects to the USER_BEAN table for greenDAO. The Properties ordinals 0 to 3 give
 * the column order, the bind methods write a bean into statement parameters 1 to 4 in that order,
 * and readEntity and readKey read the same columns back from a cursor. After an insert, the new
 * row id is written back into the bean. Table creation and dropping are exposed for the open
 * helpers.
 */
package com.cm.webos.meet.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserBeanDao
extends AbstractDao<UserBean, Long>
{
    public static class Properties
    {
    	/**
    	 * The first argument is the ordinal, which must match the cursor column read below and the
    	 * bind index minus one.
    	 */
    	public static final Property id = new Property(0, Long.class, "id", true, "_id");
    	public static final Property user = new Property(1, String.class, "user", false, "USER");
    	public static final Property pwd = new Property(2, String.class, "pwd", false, "PWD");
    	public static final Property type = new Property(3, Integer.class, "type", false, "TYPE");
    }
    
    public static final String TABLENAME = "USER_BEAN";
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean bean)
    {
        // Clearing first means a null field, whose bind is skipped, leaves its parameter NULL
        // rather than a value from an earlier use of the statement.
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
        // type is a primitive int, so it is always bound and is 0 when never set.
        stmt.bindLong(4, bean.type);
    }
    
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean bean)
    {
        stmt.clearBindings();
        Long id = bean.id;
        if (id != null)
        {
            stmt.bindLong(1, id.longValue());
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
    
    // 创建表
    public static void createTable(Database db)
    {
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted.
        db.execSQL((new StringBuilder()).append("CREATE TABLE ").append("")
        		.append("\"USER_BEAN\" (").append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,").append("\"USER\" TEXT,").append("\"PWD\" TEXT,")
        		.append("\"TYPE\" INTEGER);").toString());
    }
    
    // 删除表
    public static void dropTable(Database db)
    {
        db.execSQL((new StringBuilder("DROP TABLE IF EXISTS ")).append("\"USER_BEAN\"").toString());
    }
    
    @Override
    public final Long getKey(UserBean bean)
    {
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
    public final UserBean readEntity(Cursor cursor, int offset)
    {
    	// Reads fixed column indexes 0 to 3 rather than offset-based ones, so the cursor must
    	// begin with the _id, USER, PWD and TYPE columns.
    	UserBean bean = new UserBean(
        		!cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null,
        				!cursor.isNull(1) ? cursor.getString(1) : null,
        						!cursor.isNull(2) ? cursor.getString(2) : null,
        								cursor.getInt(3));
        return bean;
    }
    
    @Override
    public final void readEntity(Cursor cursor, UserBean bean, int offset)
    {
        bean.id = !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : null;
        bean.user = !cursor.isNull(1) ? cursor.getString(1) : null;
        bean.pwd = !cursor.isNull(2) ? cursor.getString(2) : null;
        bean.type = cursor.getInt(3);
    }
    
    @Override
    public final Long readKey(Cursor cursor, int offset)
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
    protected final Long updateKeyAfterInsert(UserBean bean, long rowId)
    {
        // A bean inserted with a null id gets the row id SQLite picks, for example 5, copied back
        // so it can later be updated or deleted by key.
        bean.id = rowId;
        return Long.valueOf(rowId);
    }
    
    @Override
    public final boolean hasKey(UserBean entity)
    {
        // A bean made with the no-argument constructor has a null id, so it reports no key until
        // it is inserted.
        return entity.id != null;
    }
    
    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
    
	public UserBeanDao(DaoConfig daoConfig, DaoSession daoSession)
	{
        super(daoConfig, daoSession);
	}

}
