/*
 * Keeps three buttons and lazily builds the debug-logs database and repository from the activity.
 * On close, it drops the button references.
 */
package ads.debug.panel

import javax.inject.Inject
import android.app.Activity
import android.widget.Button
import app.debuglogs.ui.DebugLogsModule
import listener.BaseListener

/**
 * The constructor is injectable, so a DI container can supply the activity.
 */
internal class DebugLogsPanel @Inject constructor(
    private val activity: Activity
) : BaseListener() {

    private var firstButton: Button? = null
    private var secondButton: Button? = null
    private var thirdButton: Button? = null

    /**
     * Neither the database nor the repository is created until .value is first read.
     */
    private val logsDatabaseLazy = lazy { DebugLogsModule.provideDatabase(activity) }
    private val logsRepositoryLazy = lazy { DebugLogsModule.provideLogsRepository(activity) }
    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Only the references are nulled; no click listeners are detached here.
     */
    override fun onClosed() {
        firstButton = null
        secondButton = null
        thirdButton = null

        super.onClosed()
    }
}
