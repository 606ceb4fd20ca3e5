/*
 * Builds and shows the dialog at once and returns it; as it is not cancelable, back and outside
 * touches cannot close it, only one of its two buttons.
 */
package dialog

import android.app.Activity
import android.app.AlertDialog
import com.belvalix.novel.R
import listener.ExitDialogListener

// 退出提示框: onSure goes back to reading, onCancel leaves.
object ExitConfirmDialog {
    fun show(activity: Activity, listener: ExitDialogListener): AlertDialog = AlertDialog.Builder(activity)
        .setMessage(R.string.exit_message)
        .setCancelable(false)
        .setPositiveButton(R.string.exit_back) { _, _ -> listener.onSure() }
        .setNegativeButton(R.string.exit_leave) { _, _ -> listener.onCancel() }
        .show()
}
