/*
 * Uses the base network list and initializers without additions.
 */
package quanofen

class BasicAdNetworkInitializers: AdNetworkInitializers()
