package app.startup2

import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.Flow
import sd.SortingStrategy
import unnamed.StartupSorter

/**
 * A startup component that provides an initialization entry.
 *
 * @param startups       the startups to run
 * @param sorter         sort function
 * @param dispatcher     specifies the dispatcher used by the tasks
 */
internal class StartupController(
  private val startups: Collection<Component>,
  private val sorter: SortingStrategy = StartupSorter(),
  private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
  init {
    // Each startup class may be registered only once
    val duplicates = startups.groupBy { it::class.java }.filter { it.value.size > 1 }.map { it.key }
    require(duplicates.isEmpty()) { "Duplicated startups: ${duplicates.joinToString(",")}" }
  }

  /**
   * Created locked, so waitFor suspends until performStart has registered every running startup
   * and unlocked it; a lookup made earlier could miss a startup that has not been added yet.
   */
  private val startupMutex = Mutex(true)
  private val lifecycleMutex = Mutex()
  private val started = AtomicBoolean(true)
  private val runningStartups: MutableMap<Class<out Component>, Mutex> = ArrayMap()

  private val mutableStartedFlow = MutableSharedFlow<Component>()
  private val mutableCompletedFlow = MutableSharedFlow<Component>()

  val startedFlow: Flow<Component>
    get() = mutableStartedFlow

  val completedFlow: Flow<Component>
    get() = mutableCompletedFlow

  /**
   * Returns only once the mutex has been released; unlocking at once lets every other waiter pass
   * as well.
   */
  private suspend fun Mutex.await() {
    lock()
    unlock()
  }

  private suspend fun freeStartup(startup: Component) {
    lifecycleMutex
        .withLock { runningStartups.remove(startup::class.java)?.unlock() }
  }

  suspend fun getProcessingStartups(): Collection<Class<out Component>> {
    return lifecycleMutex.withLock { ArraySet(runningStartups.keys) }
  }

  /**
   * Perform a load task
   *
   * @param scope loads the coroutine's scope
   *
   * @return `false` if a load task has been started, otherwise `true`
   */
  fun start(scope: CoroutineScope = GlobalScope): Boolean {
    // The flag starts true, so only the first call launches the load.
    if (started.compareAndSet(true, false)) {
      scope.launch {
        val sortedStartups = sorter.sortStartups(startups)
        performStart(sortedStartups)
      }
      return true
    } else {
      return false
    }
  }

  /**
   * Wait for all relevant components to be initialized.
   *
   * @param startups to wait for a collection of startup
   */
  suspend fun waitFor(startups: List<Class<out Component>>) {
    // An empty list returns at once, without waiting on startupMutex.
    if (startups.isEmpty()) return
    startupMutex.await()

    startups.forEach { startup ->
      lifecycleMutex.withLock { runningStartups[startup] }?.await()
    }
  }

  private suspend fun performStart(startupsToStart: Collection<Component>) {
    if (startupsToStart.isEmpty()) return
    lifecycleMutex.withLock {
      // Each mutex starts locked; freeStartup removes and unlocks it, which resumes waiters, and
      // later lookups get null and do not wait.
      startupsToStart.forEach { startup -> runningStartups[startup::class.java] = Mutex(true) }
      require(runningStartups.size == startupsToStart.size)
    }
    startupMutex.unlock()

    coroutineScope {
      startupsToStart.forEach { startup ->
        launch(dispatcher + CoroutineName(startup.toString())) {
          waitFor(startup.dependencies)
          try {
            mutableStartedFlow.emit(startup)
            startup.init()
          } catch (t: Throwable) {
            // Released before rethrowing so that startups depending on this one are not left
            // suspended.
            freeStartup(startup)
            t.printStackTrace()
            throw t
          }
          freeStartup(startup)
          mutableCompletedFlow.emit(startup)
        }
      }
    }
  }
}
