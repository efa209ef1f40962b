/*
 * Describes a navigation target that opens through an Intent with optional start options. The
 * create helper wraps a Factory that turns a Context into that Intent.
 */
package app.navigation2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import navigation.ZenraDorUpdate

interface ActivityScreen : ZenraDorUpdate {

    fun createIntent(context: Context): Intent

    val startActivityOptions: Bundle?

    companion object {
        fun create(
            key: String? = null,
            startActivityOptions: Bundle? = null,
            intentCreator: Factory<Context, Intent>,
        ): ActivityScreen = object : ActivityScreen {
            // Without an explicit key, screens built from the same creator class share one key,
            // the class name.
            override val key: String = key ?: intentCreator.javaClass.name
            override val startActivityOptions: Bundle? = startActivityOptions

            override fun createIntent(context: Context) = intentCreator.apply(context)
        }
    }
}
