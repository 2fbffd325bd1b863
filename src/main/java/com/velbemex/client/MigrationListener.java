/*
 * Lets MigrationHelper rebuild the schema during DbOpenHelper's upgrade by forwarding its create
 * and drop requests to DaoMaster, passing the ifNotExists and ifExists flags through unchanged.
 */
package com.velbemex.client;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import com.greendao.DaoMaster;

/**
 * Table callbacks for the migration helper: onCreateAllTables() creates all tables, and onDropAllTables() drops them.
 */
class MigrationListener implements MigrationHelper.ReCreateAllTableListener {

    final DbOpenHelper dbOpenHelper;

    MigrationListener(DbOpenHelper dbOpenHelper) {
        this.dbOpenHelper = dbOpenHelper;
    }

    @Override
    public void onCreateAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        DaoMaster.createAllTables(db, ifNotExists);
    }

    @Override
    public void onDropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        DaoMaster.dropAllTables(db, ifExists);
    }
}
