package notificationsapi

/**
 * What the notifications screen's router side takes from its host; the screen reads no member of
 * it yet, the host only hands it over.
 */
interface RouterDependencies
