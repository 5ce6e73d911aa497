/*
 * Checks how BaseRepo turns failed backend replies into Resource.Failure errors. It uses AppTest's
 * MockWebServer, whose answers are keyed by the last path segment. Most HTTP error codes become
 * ApiError, with a JSON error body parsed into DotaStandardError and a null body otherwise. A 400
 * with an HTML body, a reply that is not JSON, and a stopped server give the other two cases.
 */
package com.mirinix.luckymoney

import com.mirinix.luckymoney.remote.Resource
import com.mirinix.luckymoney.remote.erros.DomainError
import com.mirinix.luckymoney.remote.erros.DotaStandardError

import kotlinx.coroutines.runBlocking

import okhttp3.mockwebserver.MockResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BaseRepoTest : AppTest() {

    /**
     * The cast fails the test if the call succeeded.
     */
    private fun <T> failure(resource: Resource<T>) = (resource as Resource.Failure).error

    private fun reply(code: Int, body: String?) = MockResponse().setResponseCode(code).apply { body?.let { setBody(it) } }

    @Test
    fun httpErrorsBecomeApiErrorsWithTheirParsedBody() {
        val repo = repo()
        answers["getDetail.php"] = reply(500, """{"error":"down","message":"try later"}""")
        val withBody = failure(runBlocking { repo.fetchConfig() }) as DomainError.ApiError
        assertEquals(500, withBody.code)
        assertEquals(DotaStandardError("down", "try later"), withBody.error)
        // Only the code has to appear in the message. The exact wording is asserted only for the
        // bodyless and HTML replies below.
        assertTrue(withBody.message.contains("500"))

        answers["getDetail.php"] = reply(404, null)
        assertEquals(DomainError.ApiError(404, "HTTP 404 Client Error", null), failure(runBlocking { repo.fetchConfig() }))

        answers["getDetail.php"] = reply(502, "<html>bad gateway</html>")
        assertEquals(DomainError.ApiError(502, "HTTP 502 Server Error", null), failure(runBlocking { repo.fetchConfig() }))

        // Unlike the 502 case, a 400 with an HTML body is expected to be a SystemException, not an
        // ApiError.
        answers["getDetail.php"] = reply(400, "<html>bad request</html>")
        assertTrue(failure(runBlocking { repo.fetchConfig() }) is DomainError.SystemException)

        answers["getLinks.php"] = reply(403, """{"error":"denied"}""")
        // Each fetch reads its own path: fetchAppLink reads getLinks.php and fetchTopUsers reads
        // reward.php. Fields missing from the JSON stay null, so here message is null.
        assertEquals(DotaStandardError("denied"), (failure(runBlocking { repo.fetchAppLink() }) as DomainError.ApiError).error)
        answers["reward.php"] = reply(401, """{"error":"who"}""")
        assertEquals(DotaStandardError("who"), (failure(runBlocking { repo.fetchTopUsers() }) as DomainError.ApiError).error)
    }

    @Test
    fun otherFailuresAreSystemOrNetworkErrors() {
        val repo = repo()
        answer("reward.php", "{not json")
        assertTrue(failure(runBlocking { repo.fetchTopUsers() }) is DomainError.SystemException)

        // With the server stopped, the connection itself fails, which the repo reports as
        // NetworkException.
        backend.shutdown()
        assertTrue(failure(runBlocking { repo.fetchConfig() }) is DomainError.NetworkException)
    }
}
