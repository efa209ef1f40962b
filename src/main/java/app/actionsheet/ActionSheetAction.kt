/*
 * Lists the actions an action sheet can offer; handleAction in ActionSheetController receives one
 * of them with the content it acts on.
 */
package app.actionsheet

enum class ActionSheetAction {
    COPY,
    SAVE,
    NO_WATERMARK_SAVE,
    NO_WATERMARK_PREMIUM_SAVE,
    PREMIUM_SAVE,
    REPUBLISH,
    REPUBLISHED,
    SUMMARY,
    DELETE,
    REPORT,
    BLOCK_USER,
    PIN,
    UNPIN,
    BAN,
    BOOST,
    MAKE_A_MEME,
    CHAT;
}
