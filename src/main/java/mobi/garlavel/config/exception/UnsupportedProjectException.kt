/*
 * Runtime exception whose message names the current AppFlavor, read when each instance is built.
 */
package mobi.garlavel.config.exception

import ads3.AppFlavor

class UnsupportedProjectException : RuntimeException("Unsupported project: ${AppFlavor.currentFlavor()}")
