/*
 * Sums every file under cacheDir, however deep, and rounds down to whole 1024-byte units: 1500
 * bytes gives 1kb.
 */
package util

import android.content.Context

object CacheUtils {
    /** The size of the app's cache folder, where Glide keeps its disk cache. */
    fun getCacheSize(context: Context): String {
        return "${context.cacheDir.walk().filter { it.isFile }.sumOf { it.length() } / 1024}kb"
    }
}
