package com.cm.webos.meet.db;

import android.content.Context;
import android.util.Log;

public final class DaoMaster
extends org.a.a.b_2
{
    public static abstract class CreateOpenHelper
    extends org.a.a.a.b
    {
        @Override
        public final void a(org.a.a.a.a_2 db)
        {
            Log.i("greenDAO", (new StringBuilder("Creating tables for schema version ")).append(1001).toString());
            UserBeanDao.createTable(db);
        }

		public CreateOpenHelper(Context context, String name)
		{
	        super(context, name);
		}
    }

    public static final class UpgradeOpenHelper
    extends CreateOpenHelper
    {
        @Override
        public final void a(org.a.a.a.a_2 db, int oldVersion, int newVersion)
        {
            Log.i("greenDAO", (new StringBuilder("Upgrading schema from version ")).append(oldVersion).append(" to ").append(newVersion).append(" by dropping all tables").toString());
            UserBeanDao.dropTable(db);
            a(db);
        }

		public UpgradeOpenHelper(Context context, String name)
		{
			super(context, name);
		}
    }

    public DaoMaster(org.a.a.a.a_2 db)
    {
        super(db);
        a(UserBeanDao.class);
    }

    public final DaoSession newSession()
    {
        return new DaoSession(a, org.a.a.b.d.Session, c);
    }
}
