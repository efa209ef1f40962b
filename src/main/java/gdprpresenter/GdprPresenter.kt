package gdprpresenter

/**
 * The host activity's side of the GDPR container for as long as the container lives: told when
 * the container is created and when it is destroyed.
 */
interface GdprPresenter {
    fun create()
    fun destroy()
}
