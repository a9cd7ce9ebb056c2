/*
 * Implements the Room database for a single `members` table. createOpenHelper hands Room a
 * delegate that creates or drops the table, forwards create and open events to registered
 * callbacks, and checks the table's real schema against the expected one after a migration.
 * clearAllTables deletes every row inside a transaction, and the invalidation tracker watches only
 * `members`. membersDao lazily builds one DAO per database instance and shares it between threads.
 * On open, the database handle is stored and the tracker set up before any user callback runs.
 */
package com.renvarex.wukong.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.renvarex.wukong.dao.MembersDao;
import com.renvarex.wukong.dao.MembersDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class MembersDatabase_Impl extends MembersDatabase {
    /**
     * Volatile so the unlocked read in membersDao sees a fully built DAO once another thread has
     * published it.
     */
    private volatile MembersDao _membersDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1; the first hash string equals the one written into
        // room_master_table by createAllTables, and RoomOpenHelper compares them to detect a
        // schema change.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL with `id` as primary key; this column list must stay
                // identical to the one built in validateMigration, or every migration check will
                // fail.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `members` (`id` INTEGER NOT NULL, `accid` TEXT NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `realname` TEXT NOT NULL, `email` TEXT NOT NULL, `mobile` TEXT NOT NULL, `gender` INTEGER NOT NULL, `score` INTEGER NOT NULL, `avatar` TEXT NOT NULL, `area_code` INTEGER NOT NULL, `area` TEXT NOT NULL, `province` TEXT NOT NULL, `city` TEXT NOT NULL, `address` TEXT NOT NULL, `balance` TEXT NOT NULL, `puRchCaseAmount` TEXT NOT NULL, `rewardAmount` TEXT NOT NULL, `purchase_money` TEXT NOT NULL, `commission` TEXT NOT NULL, `recommend_code_invite_url` TEXT NOT NULL, `recommend_code_invite_title` TEXT NOT NULL, `recommend_code_invite_description` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed row id 42 lets a repeated create overwrite the
                // stored hash instead of failing on the key.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"52564ff3f45f16f39e7a0784d664f783\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only `members` is dropped; room_master_table keeps its row.
                _db.execSQL("DROP TABLE IF EXISTS `members`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so the loop is skipped
                // entirely.
                if (MembersDatabase_Impl.this.mCallbacks != null) {
                    int _size = MembersDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MembersDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before internalInitInvalidationTracker and the callbacks run, so both can
                // already use the open database.
                MembersDatabase_Impl.this.mDatabase = _db;
                MembersDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MembersDatabase_Impl.this.mCallbacks != null) {
                    int _size = MembersDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        MembersDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Capacity 23 matches the column count; the last Column argument is the
                // primary-key position, 1 for `id` and 0 for every other column.
                HashMap<String, TableInfo.Column> _columnsMembers = new HashMap(23);
                _columnsMembers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsMembers.put("accid", new TableInfo.Column("accid", "TEXT", true, 0));
                _columnsMembers.put("username", new TableInfo.Column("username", "TEXT", true, 0));
                _columnsMembers.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
                _columnsMembers.put("realname", new TableInfo.Column("realname", "TEXT", true, 0));
                _columnsMembers.put("email", new TableInfo.Column("email", "TEXT", true, 0));
                _columnsMembers.put("mobile", new TableInfo.Column("mobile", "TEXT", true, 0));
                _columnsMembers.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
                _columnsMembers.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
                _columnsMembers.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
                _columnsMembers.put("area_code", new TableInfo.Column("area_code", "INTEGER", true, 0));
                _columnsMembers.put("area", new TableInfo.Column("area", "TEXT", true, 0));
                _columnsMembers.put("province", new TableInfo.Column("province", "TEXT", true, 0));
                _columnsMembers.put("city", new TableInfo.Column("city", "TEXT", true, 0));
                _columnsMembers.put("address", new TableInfo.Column("address", "TEXT", true, 0));
                _columnsMembers.put("balance", new TableInfo.Column("balance", "TEXT", true, 0));
                _columnsMembers.put("puRchCaseAmount", new TableInfo.Column("puRchCaseAmount", "TEXT", true, 0));
                _columnsMembers.put("rewardAmount", new TableInfo.Column("rewardAmount", "TEXT", true, 0));
                _columnsMembers.put("purchase_money", new TableInfo.Column("purchase_money", "TEXT", true, 0));
                _columnsMembers.put("commission", new TableInfo.Column("commission", "TEXT", true, 0));
                _columnsMembers.put("recommend_code_invite_url", new TableInfo.Column("recommend_code_invite_url", "TEXT", true, 0));
                _columnsMembers.put("recommend_code_invite_title", new TableInfo.Column("recommend_code_invite_title", "TEXT", true, 0));
                _columnsMembers.put("recommend_code_invite_description", new TableInfo.Column("recommend_code_invite_description", "TEXT", true, 0));
                // The two empty sets mean the expected table has no foreign keys and no indices.
                TableInfo _infoMembers = new TableInfo("members", _columnsMembers, new HashSet(0), new HashSet(0));
                TableInfo _existingMembers = TableInfo.read(_db, "members");
                // Any difference in names, types, nullability or key position throws, and the
                // message prints both the expected and the found table.
                if (!_infoMembers.equals(_existingMembers)) {
                    throw new IllegalStateException("Migration didn't properly handle members(com.renvarex.wukong.mvp.bean.UserInfoBean).\n Expected:\n" + _infoMembers + "\n Found:\n" + _existingMembers);
                }
            }
        }, "52564ff3f45f16f39e7a0784d664f783", "c24f46526baf8e1c9dc3761f63eb8bea")).build());
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, since the delete runs synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // endTransaction in finally commits only if setTransactionSuccessful was reached; if
            // the delete throws, the transaction is rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `members`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only `members` is tracked, so observers are notified only of changes to that table.
        return new InvalidationTracker(this, "members");
    }

    @Override
    public MembersDao membersDao() {
        MembersDao membersDao;
        // Fast path without locking; the synchronized block re-checks the field, so two racing
        // threads still create just one MembersDaoImpl.
        if (this._membersDao != null) {
            return this._membersDao;
        }
        synchronized (this) {
            if (this._membersDao == null) {
                this._membersDao = new MembersDaoImpl(this);
            }
            membersDao = this._membersDao;
        }
        return membersDao;
    }
}
