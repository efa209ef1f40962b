/*
 * Callback that receives the selected value as a String.
 */
package garvivo

interface GarviVoChangeListener {

    fun onGarviVoSelected(garviVo: String)
}
