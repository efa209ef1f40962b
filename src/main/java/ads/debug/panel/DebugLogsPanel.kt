package ads.debug.panel

import android.app.Activity
import android.widget.Button
import app.debuglogs.ui.DebugLogsModule
import listener.BaseListener
import v50.l_2

internal class DebugLogsPanel(
    private val activity: Activity
) : BaseListener() {

    private var firstButton: Button? = null
    private var secondButton: Button? = null
    private var thirdButton: Button? = null

    /**
     * Both provider lambdas capture the activity passed to the constructor.
     */
    private val logsDatabaseLazy = l_2.a { DebugLogsModule.provideDatabase(activity) }
    private val logsRepositoryLazy = l_2.a { DebugLogsModule.provideLogsRepository(activity) }
    private val observers = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Only the button references are released here, and then the base close runs.
     */
    override fun onClosed() {
        firstButton = null
        secondButton = null
        thirdButton = null

        super.onClosed()
    }
}
