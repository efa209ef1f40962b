package app.logging

/** Files that assert through "Assertions" reach the same front as [Logger]. */
typealias Assertions = Logger
