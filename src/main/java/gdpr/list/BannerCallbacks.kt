package gdpr.list

import adapter.AdapterDiffCallback

/** Diff rule of the GDPR screens' lists: the base rule, equal items are the same unchanged row. */
class BannerCallbacks : AdapterDiffCallback()
