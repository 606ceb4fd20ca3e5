/*
 * Reads only close_language_switch from the config; getBoolean throws JSONException when that key
 * is missing, and nothing is stored then.
 */
package manager

import android.content.Context
import org.json.JSONObject

object ServiceConfigManager {
    /** Keeps the service config that the server sent in ConfigManager. */
    @Suppress("UNUSED_PARAMETER")
    fun handleServiceConfig(config: JSONObject, context: Context) {
        ConfigManager.getInstance().isCloseLanguageSwitch = config.getBoolean("close_language_switch")
    }
}
