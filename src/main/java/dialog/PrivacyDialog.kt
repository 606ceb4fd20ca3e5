/*
 * Builds a vertical list of seven tappable titles and places it under the message in a
 * non-cancelable AlertDialog. Each title calls its own listener method and leaves the dialog open.
 */
package dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.TextView
import com.belvalix.novel.R
import listener.PrivacyDialogListener

// 隐私弹框: the documents to read, agree, and disagree, which leaves this dialog open.
object PrivacyDialog {
    fun show(activity: Activity, listener: PrivacyDialogListener): AlertDialog {
        // Pairs each title with a bound method reference; this order is the order of the rows.
        val documents = listOf(
            R.string.user_agreement to listener::onUserAgreement,
            R.string.set_account_agreement to listener::onAccountAgreement,
            R.string.set_instructions_for_use to listener::onInstructionsForUse,
            R.string.set_novel_reader_children to listener::onChildrenAgreement,
            R.string.privacy_policy to listener::onPrivacyPolicy,
            R.string.set_general_rules_for_activities to listener::onActivityRules,
            R.string.set_ugc_terms to listener::onUgcTerms
        )
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        for ((title, open) in documents) {
            list.addView(TextView(activity).apply {
                setText(title)
                setPadding(48, 16, 48, 16)
                setOnClickListener { open() }
            })
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_title)
            .setMessage(R.string.privacy_message)
            .setView(list)
            .setCancelable(false)
            .setPositiveButton(R.string.agree) { _, _ -> listener.onSure() }
            .setNegativeButton(R.string.disagree, null)
            .show()
        // getButton returns the button only after show, so this step comes last; the new click
        // listener replaces the one that would dismiss the dialog, so onCancel runs with it still
        // showing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { listener.onCancel() }
        return dialog
    }
}
