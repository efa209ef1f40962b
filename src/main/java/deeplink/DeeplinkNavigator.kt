package deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import explore.deeplink.ExploreNavigation
import exploredeeplink.DeeplinkResolver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

/**
 * Opens the deep links that explore's rows carry. A link the resolver knows (a search tab of the
 * open explore screen) stays in the screen: it is emitted on [navigationObservable] for the screen
 * to act on. Any other link leaves through a view intent, as the app's deep links do.
 */
class DeeplinkNavigator(
    private val activity: Activity,
    private val resolver: DeeplinkResolver,
) {

    @Inject
    constructor(activity: Activity) : this(activity, DeeplinkParser())

    private val navigations = PublishSubject.create<ExploreNavigation>()

    val navigationObservable: Observable<ExploreNavigation> = navigations.hide()

    fun navigate(deeplink: String) {
        val navigation = resolver.resolveUri(Uri.parse(deeplink))
        if (navigation != null) {
            navigations.onNext(navigation)
        } else {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))
        }
    }
}
