/*
 * Stores drafts (title, description, tags, photos, video cover) in one SQLite table and wraps the
 * basic insert, delete, update, query and count operations. Each operation opens writableDatabase,
 * runs one statement, logs any exception through Logger and closes the database in finally, so no
 * connection stays open between calls. Query results are only reachable inside the supplied block,
 * because the cursor is closed once the block returns.
 */
package app.draft

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.longimage.Logger

class DraftDatabase(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version:Int):SQLiteOpenHelper(context, name, factory, version) {

    companion object {
        fun obtain(mContext: Context):DraftDatabase {
            // Each call builds a new helper on the same file with schema version 1.
            return DraftDatabase(mContext, "draft_db_neo.db", null, 1)
        }
        private var CREATE_TABLE_SQL =
                "create table if not exists draft_table (_id integer primary key autoincrement, title TEXT, desc TEXT, tags TEXT, coverIdx integer, photo TEXT, photos_desc TEXT, videocover TEXT, createData DATETIME DEFAULT (datetime('now','localtime')) )"
        private var DROP_TABLE_SQL =
                "drop table if exists draft_table"
    }

    override fun onCreate(database: SQLiteDatabase?) {
        database?.execSQL(CREATE_TABLE_SQL)
    }

    /**
     * A version change drops the table and recreates it empty, so saved drafts do not survive an
     * upgrade.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        database?.execSQL(DROP_TABLE_SQL)
        onCreate(database)
    }

    /**
     * 插入一行数据
     */
    fun insertRow(tableName: String, contentValues: ContentValues): Long {
        val db = writableDatabase
        // -1 is also what SQLiteDatabase.insert returns on failure, so callers get the same value
        // whether the insert fails or throws.
        var id = -1L
        try {
            id = db.insert(tableName, null, contentValues)
        } catch (e: Exception) {
            Logger.log("sql exception: $e")
        } finally {
            db?.close()
        }
        return id
    }

    /**
     * 根据条件删除列表
     */
    fun deleteRows(tableName: String, whereCluse: String, whereArgs: Array<String>): Int {
        val db = writableDatabase
        // -1 marks an exception, which keeps it distinct from 0 rows matched.
        var count = -1
        try {
            count = db.delete(tableName, whereCluse, whereArgs)
        } catch (e: Exception) {
            Logger.log("sql exception: $e")
        } finally {
            db?.close()
        }
        return count
    }

    /**
     * 根据条件更新列表
     */
    fun updateRows(tableName: String, contentValues: ContentValues, whereCluse: String, whereArgs: Array<String>): Int {
        val db = writableDatabase
        var count = -1
        try {
            count = db.update(tableName, contentValues, whereCluse, whereArgs)
        } catch (e: Exception) {
            Logger.log("sql exception: $e")
        } finally {
            db?.close()
        }
        return count
    }

    /**
     * 查找所有
     */
    fun queryAll(tableName: String, block:((cursor:Cursor)->Unit)?) {
        val db = writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.query(tableName, null, null, null, null, null, null)
            if (cursor != null) {
                // The block runs while the cursor is open and must read everything it needs before
                // returning; a null block only runs the query.
                block?.invoke(cursor)
            }
        } catch (e: Exception) {
            Logger.log("sql exception: $e")
        } finally {
            cursor?.close()
            db?.close()
        }
    }

    /**
     * 根据条件查找列表
     */
    fun queryWith(tableName: String, columns: Array<String>?, selection: String?,
                                selectionArgs: Array<String>?, groupBy: String?, having: String?,
                                orderBy: String?, block:((cursor: Cursor)->Unit)?) {
        val db = writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy)
            if (cursor != null) {
                block?.invoke(cursor)
            }
        } catch (e: Exception) {
            Logger.log("sql exception: $e")
        } finally {
            cursor?.close()
            db?.close()
        }
    }

    fun countRows(tableName: String): Int {
        val db = writableDatabase
        var num :Int = 0
        try {
            // The count comes back as one row and one column, read with getInt(0). An empty table
            // gives 0, and so does an exception, so 0 alone does not show success.
            var cursor = db.rawQuery("select count(*) from $tableName;", null)
            if(cursor.moveToNext()) {
                num = cursor.getInt(0)
            }
            cursor.close()
        } catch (e: Exception) {
            Logger.log("sql exception: $e")
        } finally {
            db?.close()
        }
        return num
    }
}
