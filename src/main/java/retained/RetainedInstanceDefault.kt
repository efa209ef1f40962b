package retained

import androidx.lifecycle.ViewModelStoreOwner
import viewmodel.retained.InstanceRegistry
import viewmodel.retained.retainInstanceOwner

/** The owner's retained registry, keeping what it already holds (see [retainInstanceOwner]). */
fun ViewModelStoreOwner.retainInstanceDefault(): InstanceRegistry = retainInstanceOwner()
