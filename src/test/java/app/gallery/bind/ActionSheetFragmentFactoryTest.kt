/*
 * Builds ActionSheetFragmentFactory from an empty set and a lambda that counts its calls and
 * returns a FragmentBuilder for SheetFragment, then instantiates fragments by class name.
 */
package app.gallery.bind

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.telmevia.providers.FragmentBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The gallery's fragment factory builds the action sheet with its builder, asked for once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActionSheetFragmentFactoryTest {

    class SheetFragment : DialogFragment()

    /**
     * Public with a no-argument constructor, so the default reflective instantiation can create
     * it.
     */
    class OtherFragment : Fragment()

    @Test
    fun theActionSheetComesFromItsBuilderAndOtherFragmentsFromTheRest() {
        val built = SheetFragment()
        var asked = 0
        val factory = ActionSheetFragmentFactory(emptySet()) {
            asked++
            object : FragmentBuilder<SheetFragment>(SheetFragment::class) {
                override fun createFragment() = built
            }
        }
        val loader = javaClass.classLoader!!

        assertSame(built, factory.instantiate(loader, SheetFragment::class.java.name))
        /**
         * Both requests return the builder's one instance.
         */
        assertSame(built, factory.instantiate(loader, SheetFragment::class.java.name))
        assertTrue(factory.instantiate(loader, OtherFragment::class.java.name) is OtherFragment)
        /**
         * Two sheet requests and one other request still call the lambda only once, so the builder
         * is kept after the first call.
         */
        assertEquals(1, asked)
    }
}
