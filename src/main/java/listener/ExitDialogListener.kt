/*
 * ExitConfirmDialog calls onSure from its positive button, onCancel from its negative.
 */
package listener

interface ExitDialogListener {
    fun onSure()

    fun onCancel()
}
