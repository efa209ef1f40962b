/*
 * Checks the order StartupSorter gives to Component steps and how StartupController launches them.
 * Each step is an inner class whose init appends its simple class name to a shared log, so the log
 * shows the real run order. Sorting puts dependencies before their dependents. It refuses a
 * self-dependency and a dependency missing from the list with IllegalStateException. The
 * controller runs the steps in dependency order, lets a caller wait for one step, and launches
 * only on its first start.
 */
package app.startup2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.StartupSorter
import java.util.Collections

/** The rules the app's startup rests on: the order StartupSorter gives and StartupController keeps. */
class StartupOrderTest {

    /**
     * Synchronized because the controller runs init on Dispatchers.Default, where steps may append
     * from different threads.
     */
    private val log: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * Inner, so every step subclass can reach the test's log.
     */
    private open inner class Step(
        override val priority: Int = 0,
        override val dependencies: List<Class<out Component>> = emptyList(),
    ) : Component {
        override suspend fun init() {
            log += this::class.java.simpleName
        }
    }

    private inner class Db : Step(priority = 2)
    private inner class Di : Step(priority = 3, dependencies = listOf(Db::class.java))
    private inner class Ready : Step(priority = 0, dependencies = listOf(Di::class.java))
    /**
     * Lists itself as its dependency, the smallest possible cycle.
     */
    private inner class Loop : Step(dependencies = listOf(Loop::class.java))

    @Test
    fun dependenciesComeFirstThenHigherPriority() {
        /**
         * The input Ready, Db, Di comes out Db, Di, Ready: Db goes before Di because Di depends on
         * it, even though Di has the higher priority.
         */
        val sorted = StartupSorter().sortStartups(listOf(Ready(), Db(), Di()))
        assertEquals(listOf("Db", "Di", "Ready"), sorted.map { it::class.java.simpleName })
    }

    @Test(expected = IllegalStateException::class)
    fun cycleIsRefused() {
        StartupSorter().sortStartups(listOf(Loop()))
    }

    @Test(expected = IllegalStateException::class)
    fun missingDependencyIsRefused() {
        // Ready depends on Di, which is not in the list.
        StartupSorter().sortStartups(listOf(Ready()))
    }

    @Test
    fun waitForReturnsWhenTheStartupAndItsDependenciesRan() = runBlocking {
        val controller = StartupController(listOf(Ready(), Di(), Db()), dispatcher = Dispatchers.Default)
        assertTrue(controller.start(GlobalScope))
        // waitFor returns once Ready and the steps it depends on have run, so the log is complete
        // when read. The timeout turns a hang into a failure.
        withTimeout(5_000) { controller.waitFor(listOf(Ready::class.java)) }
        assertEquals(listOf("Db", "Di", "Ready"), log.toList())
        // A second start launches nothing.
        assertTrue(!controller.start(GlobalScope))
    }
}
