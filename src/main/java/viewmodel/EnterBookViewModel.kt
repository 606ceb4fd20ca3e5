/*
 * Reads the stored gender and frequency under the user's key prefix, asks App.Book.Enter, and
 * turns the items array into a BookList of NovelInfo.
 */
package viewmodel

import callback.ResultCallback
import com.belvalix.novel.entity.NovelInfo
import manager.UserManager
import storage.PreferenceStore

class BookList(val items: List<NovelInfo>)

class EnterBookViewModel<V : Any> : BaseViewModel<V>() {
    /** Asks the server for the books that suit the stored gender and reading preference. */
    fun loadBooks(callback: ResultCallback<V, BookList>) {
        val store = PreferenceStore.getInstance()
        // With nothing stored, gender is 3 and frequency 0, the values the tests' unknown and
        // random buttons store.
        val gender = store.getString(UserManager.getUserSpace() + "sel_genter", "3")
        val frequency = store.getInt(UserManager.getUserSpace() + "sel_frequency", 0)
        request(callback, "App.Book.Enter", "gender" to gender, "frequency" to frequency) { json ->
            val items = json.getJSONArray("items")
            BookList((0 until items.length()).map {
                val book = items.getJSONObject(it)
                NovelInfo(book.getInt("id"), book.getString("name"), book.getInt("text_count"))
            })
        }
    }
}
