package ids

import java.util.UUID

/** Ids made on the device for things the server has not named yet, such as a message being sent. */
object IdGenerator {

    fun generate(): String = UUID.randomUUID().toString()
}
