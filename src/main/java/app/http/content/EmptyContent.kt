/*
 * Declares an empty singleton object that has no members or state of its own.
 */
package app.http.content

object EmptyContent
