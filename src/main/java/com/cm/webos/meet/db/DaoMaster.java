/*
 * Sets up the greenDAO schema at version 1001, which holds only the USER_BEAN table. The open
 * helpers create that table on a fresh database and drop and recreate it on upgrade. A DaoMaster
 * built over an opened database registers UserBeanDao, so each newSession call passes the shared
 * config map to a new DaoSession.
 */
package com.cm.webos.meet.db;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class DaoMaster
extends AbstractDaoMaster
{
    public static abstract class CreateOpenHelper
    extends DatabaseOpenHelper
    {
        @Override
        public final void onCreate(Database db)
        {
            Log.i("greenDAO", "Creating tables for schema version 1001");
            UserBeanDao.createTable(db);
        }

		public CreateOpenHelper(Context context, String name)
		{
	        super(context, name, 1001);
		}
    }

    public static final class UpgradeOpenHelper
    extends CreateOpenHelper
    {
        @Override
        public final void onUpgrade(Database db, int oldVersion, int newVersion)
        {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            UserBeanDao.dropTable(db);
            // Recreating right after the drop leaves an empty table, so every stored row is lost
            // on each upgrade.
            onCreate(db);
        }

		public UpgradeOpenHelper(Context context, String name)
		{
			super(context, name);
		}
    }

    public DaoMaster(Database db)
    {
        super(db, 1001);
        registerDaoClass(UserBeanDao.class);
    }

    public final DaoSession newSession()
    {
        // Defaults to a session identity scope, so repeated loads of the same id within one
        // session return the same UserBean object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public final DaoSession newSession(IdentityScopeType type)
    {
        return new DaoSession(db, type, daoConfigMap);
    }
}
