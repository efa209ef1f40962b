package providers

import javax.inject.Provider

/**
 * Hands a service the instance it asks for at the moment it asks (the publish services take the
 * NotificationManagerCompat this way); a javax [Provider], so fields typed as one take it too.
 */
fun interface InstanceProvider<T> : Provider<T>
