/*
 * Checks that sanitizeVastContent edits the JSON in place, removing an HTMLResource element from
 * ge_vast_content even when its body spans several lines.
 */
package p.haeg.adapters

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class VastContentSanitizerTest {

    @Test
    fun aMultiLineHtmlResourceBlockIsRemoved() {
        val data = JSONObject().put("ge_vast_content", "<Ad><HTMLResource><div>\n<p>x</p>\n</div></HTMLResource></Ad>")

        sanitizeVastContent(data)

        assertEquals("<Ad></Ad>", data.getString("ge_vast_content"))
    }
}
