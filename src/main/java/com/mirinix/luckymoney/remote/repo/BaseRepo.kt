/*
 * Wraps remote calls through BaseApi into Resource results and keeps the local account's cash and
 * ticket totals through AccountDao. Each fetch method makes one API call and returns Success with
 * its list, or Failure carrying a DomainError chosen from the thrown exception. HTTP errors become
 * ApiError with the error body decoded when possible, the listed connection and socket exceptions
 * become NetworkException, and anything else becomes SystemException. The save methods look up
 * account id 0 and either add to its stored total or create the row.
 */
package com.mirinix.luckymoney.remote.repo

import com.google.gson.JsonSyntaxException
import com.mirinix.luckymoney.local.dao.AccountDao
import com.mirinix.luckymoney.local.entity.Account
import com.mirinix.luckymoney.remote.gson
import com.mirinix.luckymoney.remote.Resource
import com.mirinix.luckymoney.remote.api.BaseApi
import com.mirinix.luckymoney.remote.dto.AppDto
import com.mirinix.luckymoney.remote.dto.TopUserDto
import com.mirinix.luckymoney.remote.erros.BackendTypedError
import com.mirinix.luckymoney.remote.erros.DomainError
import com.mirinix.luckymoney.remote.erros.DotaStandardError
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

class BaseRepo (
    val baseApi : BaseApi,
    private val accountDao: AccountDao,

    ) {

    /**
     * Read once, when the repo is built, from accountDao.getCurrentAccount(); what it holds
     * depends entirely on that DAO method.
     */
    val currentAccount = accountDao.getCurrentAccount()

    /**
     * Loads app details via getAppDetail. The HttpException catch comes before the general one, so
     * replies that carry a status code are kept apart from transport failures.
     */
    suspend fun fetchConfig(): Resource<List<AppDto>> {
        return try {
            val app = baseApi.getAppDetail()
            Resource.Success(app)
        } catch (http: HttpException) {
            val code = http.code()
            val message = http.message ?: ""
            try {
                // The error body may be absent, giving a null json; in that case the ApiError is
                // built from the code and message alone.
                val json = http.response()?.errorBody()?.string()
                val err: BackendTypedError? = try { gson.fromJson(json, DotaStandardError::class.java) } catch (syntax: JsonSyntaxException) { gson.fromJson(json, DotaStandardError::class.java) }
                val failure = if (json == null) DomainError.ApiError(code, message) else DomainError.ApiError(code, message, err)
                Resource.Failure(failure)
            } catch (e: Exception) {
                // Reached when reading or parsing the body throws. A body that is not valid JSON
                // on a status of 500 or more, such as 502, still reports ApiError with no decoded
                // error, while a 404 with a bad body becomes SystemException instead.
                val exception = if (e is JsonSyntaxException && code >= 500) DomainError.ApiError(code, message, null) else DomainError.SystemException(e)
                Resource.Failure(exception)
            }

        } catch (e: Exception) {
            // Only these four exception types count as network failures; any other exception is
            // wrapped as SystemException.
            val exception = when (e) {
                is UnknownHostException, is ConnectException, is SocketTimeoutException, is SocketException -> DomainError.NetworkException(e)
                else -> DomainError.SystemException(e)
            }
            Resource.Failure(exception)
        }
    }

    /**
     * Same error handling as fetchConfig, applied to getAppLink.
     */
    suspend fun fetchAppLink() : Resource<List<AppDto>>{
        return try {
            val appLink = baseApi.getAppLink()
            Resource.Success(appLink)
        } catch (http: HttpException) {
            val code = http.code()
            val message = http.message ?: ""
            try {
                val json = http.response()?.errorBody()?.string()
                val err: BackendTypedError? = try { gson.fromJson(json, DotaStandardError::class.java) } catch (syntax: JsonSyntaxException) { gson.fromJson(json, DotaStandardError::class.java) }
                val failure = if (json == null) DomainError.ApiError(code, message) else DomainError.ApiError(code, message, err)
                Resource.Failure(failure)
            } catch (e: Exception) {
                val exception = if (e is JsonSyntaxException && code >= 500) DomainError.ApiError(code, message, null) else DomainError.SystemException(e)
                Resource.Failure(exception)
            }

        } catch (e: Exception) {
            val exception = when (e) {
                is UnknownHostException, is ConnectException, is SocketTimeoutException, is SocketException -> DomainError.NetworkException(e)
                else -> DomainError.SystemException(e)
            }
            Resource.Failure(exception)
        }
    }

    /**
     * Same error handling again, applied to getTopUsers; only the success type differs.
     */
    suspend fun fetchTopUsers() : Resource<List<TopUserDto>>{
        return try {
            val topUser = baseApi.getTopUsers()
            Resource.Success(topUser)
        } catch (http: HttpException) {
            val code = http.code()
            val message = http.message ?: ""
            try {
                val json = http.response()?.errorBody()?.string()
                val err: BackendTypedError? = try { gson.fromJson(json, DotaStandardError::class.java) } catch (syntax: JsonSyntaxException) { gson.fromJson(json, DotaStandardError::class.java) }
                val failure = if (json == null) DomainError.ApiError(code, message) else DomainError.ApiError(code, message, err)
                Resource.Failure(failure)
            } catch (e: Exception) {
                val exception = if (e is JsonSyntaxException && code >= 500) DomainError.ApiError(code, message, null) else DomainError.SystemException(e)
                Resource.Failure(exception)
            }

        } catch (e: Exception) {
            val exception = when (e) {
                is UnknownHostException, is ConnectException, is SocketTimeoutException, is SocketException -> DomainError.NetworkException(e)
                else -> DomainError.SystemException(e)
            }
            Resource.Failure(exception)
        }
    }



    /**
     * Adds amount to the stored cash of account 0 and passes the full new sum to updateAmount, not
     * the increment: a stored 500 plus 200 passes 700. If no row with id 0 exists, one is saved
     * with empty text fields and this amount.
     */
    suspend fun saveAccount(amount: Long /*tiền mặt*/){
        val currentAccount = accountDao.findAccountId(0)
        //tiền mới = tiền cũ + trúng gần nhất
        if(currentAccount != null){
            val sumOfAmount = currentAccount.amount + amount
            accountDao.updateAmount(sumOfAmount)
        }else{
            accountDao.save(Account(0,"","","", amount))
        }
    }
    /**
     * Same pattern for tickets: a stored 3 plus 2 passes 5 to updateTicket, and a new row gets 0
     * for amount and these tickets.
     */
    suspend fun saveTicket(ticket: Long /*vé*/){
        val currentAccount = accountDao.findAccountId(0)
        //vé mới = vé cũ + tổng vé
        if(currentAccount != null){
            val sumOfTicket = currentAccount.ticket + ticket
            accountDao.updateTicket(sumOfTicket)
        }else{
            accountDao.save(Account(0,"","","",0, ticket))
        }
    }

    /**
     * Returns whatever accountDao.findAll() yields, without mapping.
     */
    fun allAccounts() = accountDao.findAll()


}
