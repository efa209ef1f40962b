package netstats

/**
 * Entry type that the app component exposes for the network statistics; no code reads anything
 * from it yet.
 */
class NetStatsProvider
