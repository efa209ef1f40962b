/*
 * Shows that RouterModule's router and navigator holder are linked. Commands the router issues
 * reach whichever Navigator is set on the holder. Commands issued while none is set are held and
 * delivered on the next setNavigator, one batch per router call, in call order. The provided
 * holder is the same object each time, so each test removes its navigator at the end.
 */
package app.di3

import app.navigation2.BackCommand
import app.navigation2.Command
import app.navigation2.Navigator
import app.navigation3.commands.BackToKeyCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RouterModuleTest {

    /**
     * Records each execute call as one batch, keeping the grouping the router used.
     */
    private class RecordingNavigator : Navigator {
        val batches = ArrayList<List<Command>>()
        override fun execute(commands: Array<Command>) {
            batches += commands.toList()
        }
    }

    @Test
    fun screensNavigateThroughTheNavigatorBoundToTheProvidedHolder() {
        val router = RouterModule.provideRouter()
        val navigator = RecordingNavigator()
        // The navigator is set on a holder fetched separately, and it still receives the router's
        // commands.
        RouterModule.provideNavigatorHolder().setNavigator(navigator)

        router.backTo("gallery", true)

        val command = navigator.batches.single().single() as BackToKeyCommand
        assertEquals("gallery", command.key)
        assertTrue(command.popBackStack)
        RouterModule.provideNavigatorHolder().removeNavigator()
    }

    @Test
    fun commandsSentWithoutANavigatorWaitForTheNextOneInOrder() {
        val holder = RouterModule.provideNavigatorHolder()
        // Clears any navigator left over, so the next commands must wait.
        holder.removeNavigator()
        assertSame(holder, RouterModule.provideNavigatorHolder())

        // goBack(2) arrives as one batch of two BackCommands, not as two batches.
        RouterModule.provideRouter().goBack(2)
        RouterModule.provideRouter().backTo("feed", false)
        val navigator = RecordingNavigator()
        holder.setNavigator(navigator)

        assertEquals(2, navigator.batches.size)
        assertTrue(navigator.batches[0].all { it is BackCommand } && navigator.batches[0].size == 2)
        assertEquals("feed", (navigator.batches[1].single() as BackToKeyCommand).key)
        holder.removeNavigator()
    }
}
