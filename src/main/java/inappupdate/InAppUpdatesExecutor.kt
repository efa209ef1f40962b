/*
 * Drives Google Play in-app updates for the store: a check action fetches update info and turns it
 * into a phase, the Start signal launches a flexible or immediate update flow, and activity
 * results for that flow come back through the result dispatcher. Flexible launches also register
 * an install-state listener, kept in a shared field so a cancelled result or failed launch can
 * unregister it. The listener's Downloaded action is what lets the Complete signal install the
 * update. Every Play Core lookup goes through a suspending wrapper that turns failures into null,
 * and every caller ends the flow with Finished on null.
 */
package inappupdate

import android.app.Activity
import android.content.Context
import ads.state.AdStateProvider
import app.activityresult.ActivityResultDispatcher
import app.update.AppUpdateType
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import mvi.BaseExecutor
import inappupdate.InAppUpdatesStore.Action
import inappupdate.InAppUpdatesStore.Message
import inappupdate.InAppUpdatesStore.Signal
import inappupdate.InAppUpdatesStore.UiEvent
import inappupdate.InAppUpdatesStore.UpdateState
import inappupdate.InAppUpdatesStore.UpdateState.Phase
import inappupdate.InAppUpdatesStore.UpdateState.UpdateAction
import inappupdate.InAppUpdatesStore.UiEvent.UiEventAction
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * State is passed to helpers as the ::state getter rather than a value, so each helper reads it
 * after its suspending fetch and sees messages reduced in the meantime.
 */
internal class InAppUpdatesExecutor(
    context: Context,
    coroutinesDispatchersProvider: AdStateProvider,
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val activity: Activity
) : BaseExecutor<Signal, Action, UpdateState, Message, UiEvent>(
    mainContext = coroutinesDispatchersProvider.fallbackState,
) {

    private val appUpdateManager = AppUpdateManagerFactory.create(context)

    /**
     * Holds the listener of the last flexible launch so a failed launch or a cancelled result can
     * unregister it.
     */
    private var installStateListener: InstallStateUpdatedListener? = null

    private fun releaseInstallStateListener() {
        installStateListener?.let { appUpdateManager.unregisterListener(it) }
        installStateListener = null
    }

    override fun executeAction(action: Action) {

        // Loading is set after every check that got update info and is cleared only by Finished,
        // so both actions are ignored after such a check. ObserveUpdateResults must arrive before
        // then to take effect.
        if (state.isLoading) return

        when (action) {
            is Action.CheckUpdate -> checkUpdate(::state)
            // Results of the update flow started with the in-app update request code
            is Action.ObserveUpdateResults -> rxActivityResultManager
                .observeActivityResults(IN_APP_UPDATE_VIEW_MODEL_REQUEST_CODE)
                .asFlow()
                .onEach { handleUpdateResult(it.resultCode, ::state) }
                .launchIn(scope)
        }
    }

    override fun handleIntent(intent: Signal) {
        when (intent) {
            is Signal.Start -> startUpdate(::state)
            is Signal.Complete -> completeDownloadedUpdate(::state)
        }
    }

    private fun checkUpdate(getState: () -> UpdateState) {
        scope.launch {
            val updateManager = appUpdateManager
            val updateInfo = updateManager.getAppUpdateInfoOrNull()

            if (updateInfo == null) {
                emit(Message.Finished)
                return@launch
            }

            val currentState = getState()

            when {
                currentState.updateType == AppUpdateType.FLEXIBLE
                        && updateInfo.installStatus() == InstallStatus.DOWNLOADED ->
                    emit(Message.PhaseChanged(Phase.Downloaded))

                // && binds tighter than ||, so UPDATE_AVAILABLE gives Available for either update
                // type, while an update already in progress counts only for IMMEDIATE.
                currentState.updateType == AppUpdateType.IMMEDIATE
                        && updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                        || updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ->
                    emit(Message.PhaseChanged(Phase.Available))

                else -> Unit
            }

            emit(Message.Loading)
        }
    }

    private fun startUpdate(getState: () -> UpdateState) {
        scope.launch {
            val updateManager = appUpdateManager
            val updateInfo = updateManager.getAppUpdateInfoOrNull()

            if (updateInfo == null) {
                emit(Message.Finished)
                return@launch
            }

            // Phase is read after the fetch. Downloaded skips launching and sets the action that a
            // later Complete signal needs, and any phase other than Available does nothing.
            val currentState = getState()
            when (currentState.phase) {
                Phase.Downloaded -> {
                    emit(Message.ActionChanged(UpdateAction.Downloaded))
                    emit(Message.PhaseChanged(Phase.Done))
                }

                Phase.Available -> {
                    when (currentState.updateType) {
                        AppUpdateType.FLEXIBLE -> startFlexibleUpdateWithListener(
                            updateInfo,
                            activity
                        )

                        AppUpdateType.IMMEDIATE -> startUpdateFlow(
                            updateInfo,
                            activity,
                            currentState.updateType
                        )
                    }

                    // Done is set as soon as the flow is launched, before any activity result
                    // arrives for it.
                    emit(Message.PhaseChanged(Phase.Done))
                }

                else -> Unit
            }
        }
    }

    private fun startFlexibleUpdateWithListener(updateInfo: AppUpdateInfo, activity: Activity) {
        val updateListener = object : InstallStateUpdatedListener {
            override fun onStateUpdate(state: InstallState) {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    emit(Message.ActionChanged(UpdateAction.Downloaded))
                }
                // The listener is no longer needed once the download has ended
                when (state.installStatus()) {
                    InstallStatus.FAILED,
                    InstallStatus.CANCELED,
                    InstallStatus.DOWNLOADED -> {
                        appUpdateManager.unregisterListener(this)
                    }
                    else -> Unit
                }
            }
        }

        // Registered before the flow starts so no install-state updates from the new flow are
        // missed, and stored so it can be released later.
        appUpdateManager.registerListener(updateListener)
        installStateListener = updateListener

        startUpdateFlow(updateInfo, activity, AppUpdateType.FLEXIBLE)
    }

    /**
     * Viewed is published before the launch, so it is sent even when launching throws. An
     * exception releases any stored listener and ends the flow with Finished.
     */
    private fun startUpdateFlow(
        updateInfo: AppUpdateInfo,
        activity: Activity,
        updateType: AppUpdateType
    ) {
        publish(UiEventAction.Viewed(updateType))

        try {
            appUpdateManager.startUpdateFlowForResult(
                updateInfo,
                updateType.getUpdateRequestCode(),
                activity,
                IN_APP_UPDATE_VIEW_MODEL_REQUEST_CODE
            )
        } catch (e: Exception) {
            releaseInstallStateListener()
            emit(Message.Finished)
        }
    }

    /**
     * Maps the store's update type to the int passed as the update type argument of
     * startUpdateFlowForResult; the request code is the separate constant passed last.
     */
    private fun AppUpdateType.getUpdateRequestCode(): Int {
        return when (this) {
            AppUpdateType.FLEXIBLE -> FLEXIBLE_UPDATE_REQUEST_CODE
            AppUpdateType.IMMEDIATE -> IMMEDIATE_UPDATE_REQUEST_CODE
        }
    }

    /**
     * Only the result code and current update type matter. Example: IMMEDIATE with RESULT_CANCELED
     * fetches fresh info and relaunches the immediate flow, publishing Viewed again. Any other
     * code with IMMEDIATE, and FLEXIBLE codes other than OK or CANCELED, are ignored.
     */
    private fun handleUpdateResult(resultCode: Int, currentState: () -> UpdateState) {
        val state = currentState()

        when {
            resultCode == Activity.RESULT_CANCELED
                    && state.updateType == AppUpdateType.IMMEDIATE -> scope.launch {
                val updateManager = appUpdateManager
                val updateInfo = updateManager.getAppUpdateInfoOrNull() ?: run {
                    emit(Message.Finished)
                    return@launch
                }
                startUpdateFlow(updateInfo, activity, AppUpdateType.IMMEDIATE)
            }

            resultCode == Activity.RESULT_CANCELED
                    && state.updateType == AppUpdateType.FLEXIBLE -> {
                // The flexible flow was declined, so its listener is removed before the skip is
                // reported.
                releaseInstallStateListener()
                emit(Message.UiEventPending)
                publish(UiEventAction.Skipped)
            }

            resultCode == Activity.RESULT_OK
                    && state.updateType == AppUpdateType.FLEXIBLE -> {
                publish(UiEventAction.Tapped)
            }
        }
    }

    /**
     * Any failure of the request other than cancellation becomes null, which callers treat as the
     * end of the flow.
     */
    private suspend fun AppUpdateManager.getAppUpdateInfoOrNull(): AppUpdateInfo? =
        runCatching {
            suspendCancellableCoroutine<AppUpdateInfo> { c ->
                appUpdateInfo.addOnSuccessListener { c.resume(it) }.addOnFailureListener { c.resumeWithException(it) }
            }
        }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()

    private fun completeDownloadedUpdate(getState: () -> UpdateState) {
        // State is read before ActionCleared is emitted, so the check below sees the prior action;
        // the action is cleared whether or not an install follows.
        val state = getState()
        emit(Message.ActionCleared)

        if (state.action is UpdateAction.Downloaded) {
            appUpdateManager.completeUpdate()
        }
    }

    companion object {
        /**
         * The same code launches the flow and filters activity results in ObserveUpdateResults, so
         * the two stay matched through this constant.
         */
        private const val IN_APP_UPDATE_VIEW_MODEL_REQUEST_CODE = 467

        // Play Core update type values for startUpdateFlowForResult
        private const val FLEXIBLE_UPDATE_REQUEST_CODE = 0
        private const val IMMEDIATE_UPDATE_REQUEST_CODE = 1
    }
}
