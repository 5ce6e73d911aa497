// Stand-in for the app's backend, which can't be had: serves getDetail.php, getLinks.php and
// reward.php from a JSON data file kept beside it (backend.json), over okhttp's MockWebServer.
// A path whose entry in the file is an object is filtered by the request's package query.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendServer(dataFile: File) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = MockWebServer()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
                var answer = data.get(url.pathSegments.last()) ?: return MockResponse().setResponseCode(404)
                if (answer.isJsonObject) answer = answer.asJsonObject.get(url.queryParameter("package")) ?: JsonArray()
                return MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString())
            }
        }
    }

    /**
     * Starts the server on this machine and returns its base URL.
     */
    fun start(): String {
        server.start()
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()
}
