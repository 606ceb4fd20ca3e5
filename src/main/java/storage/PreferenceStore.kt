/*
 * Wraps the app's private preferences file named novel with typed getters and setters; getInstance
 * builds a new wrapper on each call, which needs MyApplication's onCreate to have run.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import com.belvalix.novel.MyApplication

/** The app's saved values, kept in its shared preferences. */
class PreferenceStore private constructor(private val preferences: SharedPreferences) {
    fun getBoolean(key: String, default: Boolean) = preferences.getBoolean(key, default)

    /**
     * apply changes the in-memory value at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String, default: Int) = preferences.getInt(key, default)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getString(key: String, default: String): String = preferences.getString(key, default)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    companion object {
        fun getInstance() =
            PreferenceStore(MyApplication.getInstance().getSharedPreferences("novel", Context.MODE_PRIVATE))
    }
}
