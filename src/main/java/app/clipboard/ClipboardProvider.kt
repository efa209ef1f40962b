package app.clipboard

/** What the app module hands out for clipboard access (ClipboardManagerHolder). */
interface ClipboardProvider
