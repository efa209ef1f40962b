/*
 * Maps compilations links to a MenuActivity intent for the explore_two non-menu screen. The
 * compilation id from the id query parameter is attached as payload only while the injected
 * ExploreCriterion reports enabled.
 */
package deeplink.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.mainmenu.ExploreCriterion
import com.common.main.MenuActivity
import app.deeplink.DeepLinkParser

class CompilationsDeepLinkHandler constructor(private val criterion: ExploreCriterion) :
    DeepLinkParser {

    override fun canHandle(uri: Uri): Boolean {
        return uri.host == "compilations"
    }

    override fun createIntent(uri: Uri, context: Context): Intent {
        val intent = Intent(context, MenuActivity::class.java)
        intent.putExtra("intent.nonmenu.fragment", true)
        intent.putExtra("intent.type", "intent.type.explore_two")
        // When the criterion is off, no payload extra is written at all, so the receiver finds no
        // intent.payload key rather than a null value.
        if (criterion.isEnabled()) {
            intent.putExtra("intent.payload", getCompilationId(uri))
        }
        return intent
    }

    private fun getCompilationId(uri: Uri): String? {
        return uri.getQueryParameter("id")
    }
}
