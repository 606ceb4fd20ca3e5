/*
 * Holds the settings screen's requests. deleteAccount ignores the body of the answer; the blank
 * UserInfo is handed back only when the request succeeds.
 */
package presenter

import callback.ResultCallback
import com.belvalix.novel.UserInfo
import manager.UserManager
import viewmodel.BaseViewModel

class SettingPresenter<V : Any> : BaseViewModel<V>() {
    /**
     * Asks the server to delete the signed-in user's records; the callback gets the blank user that
     * is left.
     */
    fun deleteAccount(callback: ResultCallback<V, UserInfo>) {
        request(callback, "App.User.Delete", "uid" to UserManager.getUser().id) { UserInfo() }
    }
}
