package to

/**
 * The OpenRTB source object of a request (who sells the impression). The app sets none; the build
 * only checks whether a request carries one.
 */
class Source
