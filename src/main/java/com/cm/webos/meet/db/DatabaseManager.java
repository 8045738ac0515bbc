package com.cm.webos.meet.db;

import android.content.Context;

import java.util.List;

import org.a.a.d.g;
import org.a.a.d_2;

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
					org.a.a.a.a_2 db = org.a.a.a.b.a(openHelper
							.getWritableDatabase());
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
                daoSession = getDaoMaster().newSession();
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
		getDaoSession().userBeanDao.b(bean);
	}

	/**
	 * 删除用户数据
	 * 
	 */
	public static void deleteUser(UserBean bean)
	{
		LogUtil.logInfo(
				"DBManager",
				(new StringBuilder("deleteUser id:")).append(bean.id)
						.append(",").append(bean.user).toString());
		getDaoSession().userBeanDao.c(bean);
	}

	/**
	 * 根据用户名删除用户数据
	 * 
	 */
	public static void deleteUserByName(String userName)
	{
		LogUtil.logInfo("DBManager", (new StringBuilder("deleteUser user:"))
				.append(userName).toString());
		g qb = g.a(getDaoSession().userBeanDao);
		qb.a(UserBeanDao.Properties.user.a(userName));

        if (!qb.d_3.isEmpty())
        {
            throw new d_2("JOINs are not supported for DELETE queries");
        }
        String tablename = qb.e.a();
        String baseSql = org.a.a.c.d.a(tablename, null);
                StringBuilder builder = new StringBuilder(baseSql);
                qb.a(builder, qb.f_2);
        String sql = builder.toString();
        sql = sql.replace((new StringBuilder(qb.f_2)).append(".\"").toString(),
                (new StringBuilder("\"")).append(tablename).append("\".\"").toString());
        qb.a(sql);
        org.a.a.d.d.a(qb.e, sql, qb.c.toArray()).b();
	}

	/**
	 * 查询用户列表
	 * 
	 */
	public static List<UserBean> queryUsersByName(String username)
	{
		LogUtil.logInfo("DBManager", "queryUserList");
		g qb = g.a(getDaoSession().userBeanDao);
		qb.a(UserBeanDao.Properties.user.a(username)).a(
				UserBeanDao.Properties.id);
		return qb.a();
	}

	public static List<UserBean> queryUsersByType(int type)
	{
		LogUtil.logInfo("DBManager", "queryUserTypeList");
		g qb = g.a(getDaoSession().userBeanDao);
		qb.a(UserBeanDao.Properties.type.a(type)).a(
				UserBeanDao.Properties.id);
		return qb.a();
	}

	public static int  countUsers()
	{
	    return g.a(getDaoSession().userBeanDao).a().size();
	}
}
