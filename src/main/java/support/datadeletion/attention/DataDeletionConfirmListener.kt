/*
 * Receives which of three buttons ended the deletion confirmation.
 */
package support.datadeletion.attention

interface DataDeletionConfirmListener {
    fun onConfirmed()
    fun onCanceled()
    fun onClosed()
}
