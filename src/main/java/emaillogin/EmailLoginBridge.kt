/*
 * Email variant of the login interactor, with no members of its own.
 */
package emaillogin

import authlogin.LoginInteractor

interface EmailLoginBridge : LoginInteractor
