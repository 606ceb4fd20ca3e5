/*
 * ConfirmDialog calls onConfirm from its positive button and onCancel from its negative.
 */
package listener

interface OnConfirmListener {
    fun onConfirm()

    fun onCancel()
}
