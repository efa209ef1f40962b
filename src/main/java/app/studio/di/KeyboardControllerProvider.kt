/*
 * Supplies the KeyboardController of a given activity, looked up at call time.
 */
package app.studio.di

import androidx.appcompat.app.AppCompatActivity
import app.deviceid.KeyboardController

interface KeyboardControllerProvider {
    fun getKeyboardController(activity: AppCompatActivity): KeyboardController
}
