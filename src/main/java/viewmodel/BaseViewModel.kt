/*
 * attach must run before an answer arrives, since request reads the lateinit view inside the
 * callback; BaseActivity calls attach right after building the model.
 */
package viewmodel

import callback.ResultCallback
import net.ApiClient
import org.json.JSONObject

/** The requests of a screen V; each answer is parsed and handed back with the screen. */
open class BaseViewModel<V : Any> {
    lateinit var view: V

    @Suppress("UNCHECKED_CAST")
    fun attach(view: Any) {
        this.view = view as V
    }

    fun <T> request(callback: ResultCallback<V, T>, action: String, vararg params: Pair<String, Any>, parse: (JSONObject) -> T) {
        ApiClient.get(action, *params) { callback.onResult(view, parse(it)) }
    }
}
