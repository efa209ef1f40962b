package survey.store

import ads.state.AdStateProvider
import app.shorts.store.getOrCreateStore
import app.store.Reducer
import app.store.StoreFactory
import app.store.StoreHandle
import cache.PrefsEditor
import javax.inject.Inject
import mobi.garlavel.survey.SurveyCacheInfo
import mvi.BaseExecutor
import survey.ShareInfo
import viewmodel.retained.InstanceRegistry

/**
 * Makes the survey sheet's store once per retained owner, so a configuration change keeps the
 * page's state. The survey and its link come from the survey element ([ShareInfo]); answered
 * questions and the end go to the cache that the element reads (`SurveyElementCriterion`).
 */
class SurveyStoreFactory @Inject constructor(
    private val storeFactory: StoreFactory,
    private val instanceKeeper: InstanceRegistry,
    private val survey: ShareInfo,
    private val prefsEditor: PrefsEditor,
    private val dispatchersProvider: AdStateProvider,
) {

    fun create(): ScreenState = instanceKeeper.getOrCreateStore(RetainedStore::class) {
        RetainedStore(
            storeFactory.create(
                name = ScreenState::class.java.name,
                initialState = ScreenState.Content(
                    surveyId = survey.id,
                    url = survey.link,
                    isLoading = true,
                    isError = false,
                ),
                executorFactory = { Executor() },
                reducer = SurveyReducer,
            )
        )
    }

    /** Keeps the page's progress; every action but the progress ones goes on to the reducer. */
    private inner class Executor : BaseExecutor<ScreenState.Action, Unit, ScreenState.Content, ScreenState.Action, Nothing>(
        mainContext = dispatchersProvider.fallbackState
    ) {
        override fun handleIntent(intent: ScreenState.Action) {
            when (intent) {
                // -1 marks the survey as ended: the element no longer offers it.
                is ScreenState.Action.Dismissed -> saveProgress(state.surveyId, ENDED)
                is ScreenState.Action.QuestionSelected -> saveProgress(state.surveyId, intent.index)
                else -> emit(intent)
            }
        }

        private fun saveProgress(surveyId: String, index: Int) {
            val cache = prefsEditor.getObjectOrDefault(CACHE_KEY, SurveyCacheInfo::class.java, SurveyCacheInfo())
            cache.cachedIds[surveyId] = index
            prefsEditor.putObject(CACHE_KEY, cache)
        }
    }

    private object SurveyReducer : Reducer<ScreenState.Content, ScreenState.Action> {
        override fun ScreenState.Content.reduce(msg: ScreenState.Action): ScreenState.Content = when (msg) {
            is ScreenState.Action.Loading -> copy(isLoading = true, isError = false)
            is ScreenState.Action.Loaded -> copy(isLoading = false)
            is ScreenState.Action.Failed -> copy(isLoading = false, isError = true)
            else -> this
        }
    }

    private class RetainedStore(
        store: StoreHandle<ScreenState.Action, ScreenState.Content, Nothing>,
    ) : ScreenState, StoreHandle<ScreenState.Action, ScreenState.Content, Nothing> by store

    private companion object {
        const val CACHE_KEY = "mobi.garlavel.survey.surveyCacheInfoKey_v2"
        const val ENDED = -1
    }
}
