package cleanup

import io.reactivex.rxjava3.disposables.CompositeDisposable

/** The subscriptions an ad opened while it initialized, disposed together when the ad is invalidated. */
typealias DisposableGroup = CompositeDisposable
