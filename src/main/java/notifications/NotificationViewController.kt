package notifications

import android.view.View
import co.briroto.x.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Provider
import mobi.garlavel.rest.content.User
import mobi.garlavel.rest.retrofit.Retrofit

/**
 * The bell on another user's profile: tapped, it subscribes the viewer to that user's new posts
 * (or ends the subscription); it shows as selected while the viewer is subscribed. A failed call
 * puts the bell back as it was.
 */
class NotificationViewController @Inject constructor(
    private val funRestInterface: Provider<Retrofit.FunRestInterface>
) {
    private var bell: View? = null
    private var user: User? = null
    private val requests = CompositeDisposable()

    fun attachView(view: View) {
        bell = view.findViewById<View>(R.id.notification_bell)?.apply { setOnClickListener { toggle() } }
        render()
    }

    fun detachView() {
        bell?.setOnClickListener(null)
        bell = null
        requests.clear()
    }

    fun bindUser(user: User) {
        this.user = user
        render()
    }

    private fun toggle() {
        val user = user ?: return
        val uid = user.uid ?: return
        val subscribe = !user.is_subscribed_to_updates
        user.is_subscribed_to_updates = subscribe
        render()
        val rest = funRestInterface.get()
        val call = if (subscribe) rest.subscribeToUserUpdates(uid, FROM) else rest.unsubscribeFromUserUpdates(uid, FROM)
        requests.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    user.is_subscribed_to_updates = !subscribe
                    render()
                })
        )
    }

    private fun render() {
        bell?.isSelected = user?.is_subscribed_to_updates == true
    }

    private companion object {
        const val FROM = "profile"
    }
}
