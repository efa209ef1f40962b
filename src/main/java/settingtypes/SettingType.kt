package settingtypes

/** Which setting a row of the settings list opens; the screen's controller acts on a tap by it. */
sealed class SettingType {

    sealed class Account : SettingType() {
        data object Email : Account()
        data object ResetPassword : Account()
        data object ChangePhone : Account()
    }

    sealed class Link : SettingType() {
        data object Filter : Link()
        data object Privacy : Link()
        data object PrivacyPolicy : Link()
    }

    sealed class Notifications : SettingType() {
        data object Settings : Notifications()
    }
}
