/*
 * Component holder that gives access to the EvlaRelManager.
 */
package evlarel

import app.consent.ComponentHolder

interface EvlaRelComponent: ComponentHolder {

    fun getEvlaRelManager(): EvlaRelManager

}
