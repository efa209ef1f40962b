/*
 * Holds an optional, possibly null, message describing a network error.
 */
package mobi.garlavel.network

data class Error(val message: String?)
