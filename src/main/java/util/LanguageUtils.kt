/*
 * saveLanguage stores a language and country; wrap reads them on every call, and screens call it
 * from attachBaseContext, so each screen takes the language it finds when it is created.
 */
package util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import storage.PreferenceStore

/** The language that the user chose; screens opened after the choice show it. */
object LanguageUtils {
    @Suppress("UNUSED_PARAMETER")
    fun saveLanguage(context: Context, language: String, country: String?) {
        PreferenceStore.getInstance().putString("language", language)
        PreferenceStore.getInstance().putString("country", country ?: "")
    }

    /** The context in the saved language, or as it is while none was chosen. */
    fun wrap(context: Context): Context {
        val language = PreferenceStore.getInstance().getString("language", "")
        if (language.isEmpty()) {
            return context
        }
        val configuration = Configuration(context.resources.configuration)
        // Example: after saving zh and HK the locale is zh_HK; a null country was saved blank,
        // giving a locale with the language alone.
        configuration.setLocale(Locale(language, PreferenceStore.getInstance().getString("country", "")))
        return context.createConfigurationContext(configuration)
    }
}
