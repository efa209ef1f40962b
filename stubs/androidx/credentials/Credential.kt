// Stands in for androidx.credentials (Credential Manager, androidx.credentials:credentials), which no registry
// here serves. A credential: its type and the data that type defines.
package androidx.credentials

import android.os.Bundle

abstract class Credential(val type: String, val data: Bundle)

/** A credential of a type that a provider library defines (such as a Google ID token). */
open class CustomCredential(type: String, data: Bundle) : Credential(type, data)
