package gdpr.list

/** The GDPR lists' spacing by item type: the same job as [decoration.PaddingItemDecoration]. */
typealias TypedSpacingDecoration = decoration.PaddingItemDecoration
