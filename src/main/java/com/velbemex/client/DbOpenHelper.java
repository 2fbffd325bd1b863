/*
 * Opens the greenDAO database through a DevOpenHelper subclass with its own upgrade handling: an
 * upgrade migrates the DailyMemoDao table through MigrationHelper, and a downgrade drops and
 * recreates every table.
 */
package com.velbemex.client;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import com.greendao.DailyMemoDao;
import com.greendao.DaoMaster;

class DbOpenHelper extends DaoMaster.DevOpenHelper {

    DbOpenHelper(BPlusApplication application, Context context, String name) {
        super(context, name);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A schema downgrade drops and recreates every table, so all local data is lost.
        DaoMaster.dropAllTables(wrap(db), true);
        onCreate(db);
    }

    @Override
    public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        // Equal versions skip migration; MigrationHelper calls the listener to recreate tables.
        if (oldVersion < newVersion) {
            MigrationListener migrationListener = new MigrationListener(this);
            MigrationHelper.migrate(db, migrationListener, DailyMemoDao.class);
        }
    }
}
