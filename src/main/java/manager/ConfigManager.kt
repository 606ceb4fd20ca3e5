/*
 * One shared instance whose flag is read from and written to the close_language_switch preference
 * on every access, false when never set.
 */
package manager

import storage.PreferenceStore

/** The server's service config, kept in PreferenceStore for later starts. */
class ConfigManager private constructor() {
    var isCloseLanguageSwitch: Boolean
        get() = PreferenceStore.getInstance().getBoolean("close_language_switch", false)
        set(value) = PreferenceStore.getInstance().putBoolean("close_language_switch", value)

    companion object {
        private val instance = ConfigManager()

        fun getInstance() = instance
    }
}
