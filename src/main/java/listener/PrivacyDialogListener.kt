/*
 * PrivacyDialog calls onSure on agree, onCancel on disagree, and one document method, such as
 * onPrivacyPolicy, per row tapped.
 */
package listener

import androidx.recyclerview.widget.RecyclerView

interface PrivacyDialogListener {
    fun onSure()

    fun onCancel()

    fun onUserAgreement()

    fun onAccountAgreement()

    fun onBindRecyclerView(view: RecyclerView?)

    fun onInstructionsForUse()

    fun onChildrenAgreement()

    fun onPrivacyPolicy()

    fun onActivityRules()

    fun onUgcTerms()
}
