/*
 * Static entry point, callable from Java, that passes a name to b_2.j.
 */
package logging

import ff1.a_2
import ff1.b_2

object LoggerFactory {

    /**
     * Kotlin logger factory
     */
    @JvmStatic
    fun getLogger2(name: String): a_2 = b_2.j(name)
}
