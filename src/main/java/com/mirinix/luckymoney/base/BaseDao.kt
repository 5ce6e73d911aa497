/*
 * Shared suspending Room methods to update, insert and delete rows, which each concrete DAO
 * inherits for its own entity type.
 */
package com.mirinix.luckymoney.base

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<in E> {

    @Update
    suspend fun update(entity: E)

    @Update
    suspend fun update(entities: List<E>)

    /**
     * REPLACE lets save overwrite any row whose key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(entity: E)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(entities: List<E>)

    @Delete
    suspend fun delete(entity: E)

}
