/*
 * Stores only the id, under user_id; getIsLogin is true while that id is non-empty, and
 * getUserSpace prefixes other keys with it, so user u1's sel_frequency is kept as u1sel_frequency.
 */
package manager

import com.belvalix.novel.UserInfo
import storage.PreferenceStore

/** The signed-in user, kept in PreferenceStore; a blank UserInfo while nobody is signed in. */
object UserManager {
    fun getUser() = UserInfo(PreferenceStore.getInstance().getString("user_id", ""))

    fun saveUser(user: UserInfo) = PreferenceStore.getInstance().putString("user_id", user.id)

    fun clearUser() = saveUser(UserInfo())

    fun getIsLogin() = getUser().id.isNotEmpty()

    /** The start of the keys that belong to the current user. */
    fun getUserSpace() = getUser().id
}
