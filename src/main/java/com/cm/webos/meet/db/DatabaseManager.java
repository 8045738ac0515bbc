/*
 * Gives the app one lazily opened greenDAO database named meet_db, plus static shortcuts for
 * adding, deleting, querying and counting stored users. getInstance must run first because it
 * stores the context the helper needs. getDaoMaster then opens a writable database once, and
 * getDaoSession wraps it in a single session-scoped DaoSession that every static method reuses.
 * Each lazy field uses a null check, a lock on the class and a second null check, so concurrent
 * first calls create only one object.
 */
package com.cm.webos.meet.db;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import com.cm.webos.meet.utils.LogUtil;

public class DatabaseManager
{

	public final int maxUsers = 100;

	// 数据库管理器对象
	private static DatabaseManager instance = null;

	private static Context appContext = null;

	private static DaoMaster daoMaster = null;

	private static DaoSession daoSession = null;

	private static DaoMaster.UpgradeOpenHelper openHelper = null;

	private UserBeanDao userBeanDao = null;

	private DatabaseManager(Context context)
	{
		// Kept static because the static getDaoMaster reads it; only the context from the first
		// getInstance call is kept, and later ones are ignored.
		appContext = context;
		openHelper = new DaoMaster.UpgradeOpenHelper(appContext,
				"meet_db");
	}

	// 获取数据库管理器单例
	public static DatabaseManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (DatabaseManager.class)
			{
				if (instance == null)
				{
					instance = new DatabaseManager(context);
				}
			}
		}
		return instance;
	}

	private static DaoMaster getDaoMaster()
	{
		if (daoMaster == null)
		{
			synchronized (DatabaseManager.class)
			{
				if (daoMaster == null)
				{
					if (openHelper == null)
					{
						openHelper = new DaoMaster.UpgradeOpenHelper(
								appContext, "meet_db");
					}
					// The database file is opened or created here, which runs onCreate or
					// onUpgrade on the first call.
					Database db = openHelper.getWritableDb();
					daoMaster = new DaoMaster(db);
				}
			}
		}
		return daoMaster;
	}

	public static DaoSession getDaoSession()
	{
		if (daoSession == null)
		{
            synchronized (DatabaseManager.class)
            {
                if (daoSession == null)
                {
                    daoSession = getDaoMaster().newSession();
                }
            }
		}
		return daoSession;
	}

	/**
	 * 插入用户数据
	 * 
	 */
	public static void insertUser(UserBean bean)
	{
		LogUtil.logInfo("DBManager", "insertUser");
		getDaoSession().userBeanDao.insert(bean);
	}

	/**
	 * 删除用户数据
	 * 
	 */
	public static void deleteUser(UserBean bean)
	{
		LogUtil.logInfo(
				"DBManager",
				"deleteUser id:" + bean.id + "," + bean.user);
		getDaoSession().userBeanDao.delete(bean);
	}

	/**
	 * 根据用户名删除用户数据
	 * 
	 */
	public static void deleteUserByName(String userName)
	{
		LogUtil.logInfo("DBManager", "deleteUser user:" + userName);
		QueryBuilder qb = getDaoSession().userBeanDao.queryBuilder();
		qb.where(UserBeanDao.Properties.user.eq(userName));
		// Issues one DELETE for every row whose USER matches, without loading those rows or
		// removing already cached entities from the session.
		qb.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 查询用户列表
	 * 
	 */
	public static List<UserBean> queryUsersByName(String username)
	{
		LogUtil.logInfo("DBManager", "queryUserList");
		QueryBuilder qb = getDaoSession().userBeanDao.queryBuilder();
		qb.where(UserBeanDao.Properties.user.eq(username)).orderAsc(
				UserBeanDao.Properties.id);
		// Returns an empty list when nothing matches; rows come back in ascending id order.
		return qb.list();
	}

	public static List<UserBean> queryUsersByType(int type)
	{
		LogUtil.logInfo("DBManager", "queryUserTypeList");
		QueryBuilder qb = getDaoSession().userBeanDao.queryBuilder();
		qb.where(UserBeanDao.Properties.type.eq(type)).orderAsc(
				UserBeanDao.Properties.id);
		return qb.list();
	}

	public static int  countUsers()
	{
	    // Loads every row into entities just to take the list size.
	    return getDaoSession().userBeanDao.queryBuilder().list().size();
	}
}
