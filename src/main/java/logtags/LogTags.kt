/*
 * Holds one fixed list of log tag strings on a singleton object; as a List, it offers callers no
 * way to change it.
 */
package logtags

object LogTags {

    val tags: List<String> = listOf(
        "Assert",
        "SoftAssert",

        "AdsN",
        "AdsB",
        "AdsTagGeneral",

        "AppInit",
        "Features",
        "Experiments",
        "ContentLoad",

        "FCM",
        "GglPS",
        "Scr",
        "Chat",
        "http",

        "NewInnerStat",

        "Lifecycle",

        "SlidePanel",

        "ANR",
        "NativeBreakpad",

        "Crash"
    )
}
