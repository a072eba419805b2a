package app.network

import java.net.HttpURLConnection
import java.net.URL

object NetworkUtils {
    /**
     * Sends the request and returns the connection with the answer's status read, so redirects
     * have been followed and url is where the request ended. Blocks: call off the UI thread.
     */
    fun openConnection(url: String, method: String, headers: Map<String, String>): HttpURLConnection {
        // A malformed url throws here, and a url that does not open an HttpURLConnection fails the
        // cast.
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        // Reading responseCode sends the request and waits for the status. The value is dropped
        // here; callers read it again from the connection.
        connection.responseCode
        return connection
    }
}

/** [NetworkUtils.openConnection] for this url. */
fun String.openConnection(method: String, headers: Map<String, String>): HttpURLConnection =
    NetworkUtils.openConnection(this, method, headers)
