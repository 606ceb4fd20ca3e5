/*
 * Looks each view up once, when built from the root view, and holds it for the screen's use after
 * that.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvalix.novel.R

/** The views of activity_enter_book that EnterBookActivity uses. */
class ActivityEnterBookBinding(root: View) {
    val rvTopBooks: RecyclerView = root.findViewById(R.id.rv_top_books)
    val rvBottomBooks: RecyclerView = root.findViewById(R.id.rv_bottom_books)
    val btnEnterMain: View = root.findViewById(R.id.btn_enter_main)
}
