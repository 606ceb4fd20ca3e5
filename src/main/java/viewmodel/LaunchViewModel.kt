/*
 * Asks App.Config.Service and passes the raw JSON answer to the callback, unparsed.
 */
package viewmodel

import net.ApiClient
import org.json.JSONObject

class LaunchViewModel<V : Any> : BaseViewModel<V>() {
    fun loadServiceConfig(callback: (JSONObject) -> Unit) {
        ApiClient.get("App.Config.Service", callback = callback)
    }
}
