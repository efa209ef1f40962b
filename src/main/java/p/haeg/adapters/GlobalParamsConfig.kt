package p.haeg.adapters

import java.util.UUID

/** Values shared by every report of one app session; the session id is drawn once per process. */
object GlobalParamsConfig {
    val sessionUuid: UUID = UUID.randomUUID()
}
