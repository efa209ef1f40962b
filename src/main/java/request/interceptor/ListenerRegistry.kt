/*
 * Process-wide mutable set of RegisteredListener entries, so equal entries are stored only once.
 */
package request.interceptor

import model.RegisteredListener

val registeredListeners = mutableSetOf<RegisteredListener>()
