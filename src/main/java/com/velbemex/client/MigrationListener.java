package com.velbemex.client;

import b.e.a.a.a.a_2;

import com.greendao.DaoMaster;

/**
 * Table callbacks for the migration helper: a() creates all tables, and b() drops them.
 */
class MigrationListener implements a_2.a_3 {

    final DbOpenHelper dbOpenHelper;

    MigrationListener(DbOpenHelper dbOpenHelper) {
        this.dbOpenHelper = dbOpenHelper;
    }

    @Override
    public void a(org.greenrobot.greendao.g.a_2 db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are kept.
        DaoMaster.createAllTables(db, ifNotExists);
    }

    @Override
    public void b(org.greenrobot.greendao.g.a_2 db, boolean ifExists) {
        DaoMaster.dropAllTables(db, ifExists);
    }
}
