/*
 * Room DAO for the Account table: the LiveData queries stay observable as rows change, while the
 * suspend calls look up one account by id or overwrite fields.
 */
package com.mirinix.luckymoney.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query

import com.mirinix.luckymoney.base.BaseDao
import com.mirinix.luckymoney.local.entity.Account

@Dao
interface AccountDao: BaseDao<Account> {

    @Query("select * from Account")
    fun findAll(): LiveData<List<Account>>

    /**
     * With no where clause, this sets the amount on every row.
     */
    @Query("update account set amount = :amount")
    suspend fun updateAmount(amount: Long)

    @Query("update account set ticket = :ticket")
    suspend fun updateTicket(ticket: Long)

    /**
     * Email and password must both match; the LiveData holds null when no row does.
     */
    @Query("select * from Account where email =:email and password=:pass")
    fun findAccountByEmail(email: String, pass: String): LiveData<Account>

    @Query("select * from Account where phone =:phone and password=:pass")
    fun findAccountByPhone(phone: String, pass: String): LiveData<Account>

    /**
     * Returns null when no row has that id.
     */
    @Query("select * from Account where id = :accountId limit 1")
    suspend fun findAccountId(accountId: Int): Account?

    @Query("select * from Account limit 1")
    fun getCurrentAccount(): LiveData<Account>
}
