/*
 * Lazily builds and caches one Room database named Members.db, from which callers obtain the
 * members DAO.
 */
package com.renvarex.wukong.database

import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.renvarex.wukong.dao.MembersDao

abstract class MembersDatabase : RoomDatabase() {
    companion object {

        /**
         * Volatile so a thread checking outside the lock sees an instance another thread
         * published.
         */
        @Volatile
        private var instance: MembersDatabase? = null

        // Double-checked locking so only one database instance is ever built
        fun getDatabase(context: Context): MembersDatabase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * Alias that returns the same cached instance.
         */
        fun getInstance(context: Context): MembersDatabase = getDatabase(context)

        private fun buildDatabase(context: Context): MembersDatabase {
            // Using the application context keeps the cached singleton from holding onto an
            // Activity.
            return Room.databaseBuilder(
                context.applicationContext,
                MembersDatabase::class.java, "Members.db"
            )
                .build()
        }
    }

    abstract fun membersDao(): MembersDao

}
