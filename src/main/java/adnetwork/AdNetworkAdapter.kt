package adnetwork

/** Entry type that the app component exposes for the ad network adapter; no code reads anything from it yet. */
class AdNetworkAdapter
