package notificationbuttons

/**
 * The notifications frequency a button of the notifications screen chooses; the view turns each
 * into its click event.
 */
enum class ButtonType {
    High,
    Medium,
    Low,
}
