package co.`milavia`.auth.entities

import auth3.RegistrationType

/**
 * What a login or sign-up form has collected so far; the presenters fill it field by field as the
 * user types and hand it to the interactor when the form is sent.
 */
class AuthInfo(var authSystem: RegistrationType) {
    var email: String = ""
    var password: String = ""
    var nick: String = ""
}
