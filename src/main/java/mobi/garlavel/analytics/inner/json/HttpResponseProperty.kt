package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName

/**
 * Contains some metadata from an http request
 */
data class HttpResponseProperty(
        @SerializedName("resolve_time")
        private val resolveTime: Long,

        @SerializedName("connect_time")
        private val connectTime: Long,

        @SerializedName("write_time")
        private val writeTime: Long,

        @SerializedName("headers_time")
        private val headersTime: Long,

        @SerializedName("body_time")
        private val bodyTime: Long,

        @SerializedName("total_time")
        private val totalTime: Long,

        @SerializedName("from_cache")
        private val fromCache: Boolean,

        @SerializedName("url_domain")
        private val urlDomain: String,

        @SerializedName("url_path")
        private val urlPath: String,

        @SerializedName("http_version")
        private val httpVersion: String,

        @SerializedName("content_type")
        private val contentType: String,

        @SerializedName("content_length")
        private val contentLength: Long,

        @SerializedName("http_status_code")
        private val statusCode: Int,

        @SerializedName("system_error_code")
        private val systemErrorCode: String,

        @SerializedName("error_text")
        private val errorText: String,

        @SerializedName("network_type")
        private val networkType: String,

        @SerializedName("cellular_type")
        private val cellularType: String,

        /**
         * Http Request method type (GET, POST and etc.)
         */
        @SerializedName("http_method")
        private val httpMethod: String
)
