package com.velbemex.client;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import b.e.a.a.a.a_2;

import com.greendao.DailyMemoDao;
import com.greendao.DaoMaster;

class DbOpenHelper extends DaoMaster.DevOpenHelper {

    DbOpenHelper(BPlusApplication application, Context context, String name) {
        super(context, name);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A schema downgrade drops every table, so all local data is lost.
        DaoMaster.dropAllTables(this.getReadableDb(), true);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.g.a_2 db, int oldVersion, int newVersion) {
        // Migration runs only when the version increases. The listener recreates the tables around
        // the DailyMemoDao migration.
        if (oldVersion < newVersion) {
            MigrationListener migrationListener = new MigrationListener(this);
            a_2.a(db, migrationListener, DailyMemoDao.class);
        }
    }
}
