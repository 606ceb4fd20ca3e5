/*
 * Sends App.Book.Select with the stored user id; the callback gets the server's JSON on the main
 * thread, and nothing on failure.
 */
package com.belvalix.novel

import manager.UserManager
import net.ApiClient
import org.json.JSONObject

class BookRepository {
    /** Reports the user's choice of a first book to the server. */
    fun reportBookSelection(textCount: Int, callback: (JSONObject) -> Unit) {
        ApiClient.get("App.Book.Select", "uid" to UserManager.getUser().id, "text_count" to textCount, callback = callback)
    }
}
