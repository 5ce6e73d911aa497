/*
 * Provides one shared Room database holding the Account table. It is built lazily on the first
 * getInstance call and reused afterwards, and callers reach account data through accountDao.
 */
package com.mirinix.luckymoney.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.mirinix.luckymoney.local.dao.AccountDao
import com.mirinix.luckymoney.local.entity.Account

@Database(entities = [Account::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    companion object {

        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(
            context: Context
        ): AppDatabase = instance ?: synchronized(this) {
            instance ?: buildDatabase(context)
                .also { instance = it }
        }

        private fun buildDatabase(
            context: Context
        ): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java, "luckeymoney_db"
            ).addCallback(object : RoomDatabase.Callback() {})
                .setJournalMode(JournalMode.TRUNCATE)
                .build()
        }
    }

    abstract fun accountDao(): AccountDao?

}
