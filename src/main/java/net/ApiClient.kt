/*
 * Every request is a GET whose whole answer body is read as one JSON object.
 */
package net

import android.util.Log
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Requests to the app's API server, in its query style: `?s=App.Something.Action&key=value`. */
object ApiClient {
    /** The API server's address: the stand-in in stubs/ on this machine. */
    var baseUrl = "http://127.0.0.1:8080/"

    /** Asks the server off the main thread; the callback gets its JSON answer on the main thread. */
    fun get(action: String, vararg params: Pair<String, Any>, callback: (JSONObject) -> Unit) {
        // Only the values are URL-encoded. Example: App.Book.Select with uid u1 and text_count
        // 260000 gives ?s=App.Book.Select&uid=u1&text_count=260000.
        val query = params.joinToString("") { "&" + it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }
        MainScope().launch {
            val answer = withContext(Dispatchers.IO) {
                runCatching { JSONObject(URL("$baseUrl?s=$action$query").readText()) }
            }
            // Network errors and a body that is not a JSON object end here: a warning is logged
            // under the action name and the callback is never called.
            answer.onSuccess(callback).onFailure { Log.w("ApiClient", action, it) }
        }
    }
}
