package studioflags

/** Entry type that the app component exposes for the studio's flags; no code reads anything from it yet. */
class StudioFlags
