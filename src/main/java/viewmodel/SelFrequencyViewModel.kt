/*
 * Sends App.User.Frequency with the stored uid; the answer is handed back unchanged, since the
 * parse step returns its input.
 */
package viewmodel

import callback.ResultCallback
import manager.UserManager
import org.json.JSONObject

class SelFrequencyViewModel<V : Any> : BaseViewModel<V>() {
    /** Sends the signed-in user's reading preference to the server. */
    fun submitFrequency(frequency: String, callback: ResultCallback<V, JSONObject>) {
        request(callback, "App.User.Frequency", "uid" to UserManager.getUser().id, "frequency" to frequency) { it }
    }
}
