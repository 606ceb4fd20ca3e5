/*
 * Loads the manifest label through the package manager and returns it as a String.
 */
package util

import android.content.Context

object PackageInfoHelper {
    /** The app's name, as its manifest labels it. */
    fun getAppName(context: Context) = context.applicationInfo.loadLabel(context.packageManager).toString()
}
