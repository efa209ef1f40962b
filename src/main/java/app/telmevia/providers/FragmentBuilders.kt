package app.telmevia.providers

import androidx.fragment.app.Fragment

/**
 * A screen's [FragmentBuilder] from a constructor call, for fragments that take their dependencies as
 * constructor arguments (the default FragmentFactory cannot recreate them).
 */
inline fun <reified T : Fragment> FragmentBuilder.Companion.create(noinline create: () -> T): FragmentBuilder<T> =
    object : FragmentBuilder<T>(T::class) {
        override fun createFragment(): T = create()
    }
