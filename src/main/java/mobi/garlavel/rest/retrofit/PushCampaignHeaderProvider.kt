/*
 * Adds an X-garlaVel-Retention-Campaign header carrying the campaign id stored under
 * pref.push.campaign.id.
 */
package mobi.garlavel.rest.retrofit

import android.text.TextUtils
import co.`milavia`.bricks.nets.rest.BasicRequestHeaderProvider
import app.prefs.AppPreferences

class PushCampaignHeaderProvider : BasicRequestHeaderProvider() {

    override fun getName(): String = "X-garlaVel-Retention-Campaign"

    override fun getValue(): String? = AppPreferences.getInstance().getString("pref.push.campaign.id", null)

    /**
     * If no value is stored, or the stored value is empty, the header is left out.
     */
    override fun isActual() = !TextUtils.isEmpty(getValue())
}
