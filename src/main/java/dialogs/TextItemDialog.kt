/*
 * Builds one TextView per item in list order, in a vertical layout set as the dialog's content; a
 * click calls that item's own listener and leaves the dialog showing.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalix.novel.entity.TextItem

/** A list of text items, each in its own colour; a click goes to the item's listener. */
class TextItemDialog(context: Context, items: List<TextItem>) : Dialog(context) {
    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        for (item in items) {
            list.addView(TextView(context).apply {
                text = item.text
                textSize = 18f
                // colour is a resource id; getColor throws for an id that names no colour.
                setTextColor(context.getColor(item.colour))
                setPadding(48, 32, 48, 32)
                setOnClickListener { item.listener.click(item) }
            })
        }
        setContentView(list)
    }
}
