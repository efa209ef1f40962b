/*
 * Callback that receives data as a map of string keys to string values.
 */
package app.callbacks

interface DataListener {
    fun onDataReceived(data: Map<String, String>)
}
