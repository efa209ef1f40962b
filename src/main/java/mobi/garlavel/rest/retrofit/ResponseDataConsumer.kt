package mobi.garlavel.rest.retrofit

/**
 * Takes the payload of a successful answer before the callback's own handling (an explore grid
 * reads a compilation's title and link from it); set on a [GarlaVelRestCallback].
 */
fun interface ResponseDataConsumer<V> {
    fun consume(data: V)
}
