package crashreport

import javax.inject.Inject

/**
 * The debug panel's handle on native crash reporting (Breakpad minidumps): CrashDebugPanel and the
 * debug modules take it, nothing asks it anything yet, and no native crash handler is part of the
 * build.
 */
class BreakpadManager
 @Inject constructor()