package social.share

/**
 * The places a link can be shared to. [code] goes first in the link's "s" query value
 * ("<code>_<platform>"), which [ShareUrlUtils] reads back to tell where a visit came from.
 */
enum class ShareActionType(val code: String) {
    COPY_LINK("copy"),
    FACEBOOK("fb"),
    FBMSG("fbm"),
    TWITTER("tw"),
    WHATSAPP("wa"),
    VK("vk"),
    ODNOKLASSNIKI("ok"),
    LINKED_IN("li"),
    SNAPCHAT("sc"),
    SMS("sms"),
    EMAIL("email"),
    INTENT_SEND("native")
}
