/*
 * Shows the account-deletion question with two buttons; it stays cancelable, and closing it by
 * back or an outside touch calls neither listener method.
 */
package dialogs

import android.app.Activity
import android.app.AlertDialog
import com.belvalix.novel.R
import listener.OnConfirmListener

object ConfirmDialog {
    fun show(activity: Activity, listener: OnConfirmListener): AlertDialog = AlertDialog.Builder(activity)
        .setMessage(R.string.delete_account_confirm)
        .setPositiveButton(R.string.confirm) { _, _ -> listener.onConfirm() }
        .setNegativeButton(R.string.cancel) { _, _ -> listener.onCancel() }
        .show()
}
