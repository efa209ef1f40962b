package app.ads.prebid

import ads.adapters.AdHelper

/**
 * The HTML creative of an in-house Prebid banner or MREC: the page takes the winning bid's
 * creative from the Prebid cache that the targeting keywords name (hb_cache_host, hb_cache_path,
 * hb_cache_id) and writes its markup into itself. The script is inline, so the page loads nothing
 * but the bid's own cache entry.
 */
object PrebidHtmlBuilder {

    /**
     * [bidPrice] is kept on the page with the keywords; [showTagSizes] sizes the ad box to the
     * bid's hb_size (a banner), otherwise the creative takes the container's size (an MREC).
     */
    fun build(keywords: String, bidPrice: String, showTagSizes: Boolean): String {
        fun keyword(name: String) = AdHelper.extractKeywordValue(keywords, "$name:").orEmpty()
        val size = if (showTagSizes) keyword("hb_size").split('x') else emptyList()
        val boxStyle = if (size.size == 2) "width:${size[0]}px;height:${size[1]}px;" else ""
        return """<html><head><meta name="viewport" content="width=device-width,initial-scale=1"></head>
            |<body style="margin:0;padding:0;"><div id="ad" style="$boxStyle"></div>
            |<script>
            |var ucTagData = {targetingKeywords: ${quote(keywords)}, bidPrice: ${quote(bidPrice)},
            |  cacheHost: ${quote(keyword("hb_cache_host"))}, cachePath: ${quote(keyword("hb_cache_path"))},
            |  uuid: ${quote(keyword("hb_cache_id"))}};
            |if (ucTagData.cacheHost && ucTagData.uuid) {
            |  var xhr = new XMLHttpRequest();
            |  xhr.open("GET", "https://" + ucTagData.cacheHost + (ucTagData.cachePath || "/cache") + "?uuid=" + ucTagData.uuid);
            |  xhr.onload = function () {
            |    var bid = JSON.parse(xhr.responseText);
            |    document.getElementById("ad").innerHTML = bid.adm || "";
            |  };
            |  xhr.send();
            |}
            |</script></body></html>""".trimMargin()
    }

    private fun quote(value: String) =
        "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c") + "\""
}
