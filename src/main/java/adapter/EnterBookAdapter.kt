/*
 * Shows a fixed list of NovelInfo as plain TextView rows in a RecyclerView, reading the list by
 * position only. Each bound row sends its book's id and textCount to the single listener set
 * through setOnBookClickListener, which may be set or replaced at any time.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvalix.novel.entity.NovelInfo

/** A row of books, each shown by its name; a click goes to the OnBookClickListener. */
class EnterBookAdapter(private val context: Context, private val books: List<NovelInfo>) :
    RecyclerView.Adapter<EnterBookAdapter.BookHolder>() {
    private var listener: OnBookClickListener? = null

    interface OnBookClickListener {
        fun onBookClick(bookId: Int, textCount: Int)
    }

    class BookHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun setOnBookClickListener(listener: OnBookClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookHolder(TextView(context).apply { setPadding(24, 24, 24, 24) })

    override fun getItemCount() = books.size

    override fun onBindViewHolder(holder: BookHolder, position: Int) {
        val book = books[position]
        holder.name.text = book.name
        // Set again on every bind, so a recycled row reports the book now at its position; while
        // no listener is set, a click does nothing.
        holder.name.setOnClickListener { listener?.onBookClick(book.id, book.textCount) }
    }
}
