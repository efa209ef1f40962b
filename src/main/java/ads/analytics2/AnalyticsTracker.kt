package ads.analytics2

/** The ads debug overlay (AdDebugOverlay) keeps a panel per banner load controller, which it names this way. */
typealias AnalyticsTracker = co.`milavia`.bricks.ads.in_house_mediation.AdStateSource
