package model

/**
 * An extension registered for every request (request.interceptor.registeredListeners); each
 * built request carries them in its user extension. Implementations define equality, so a
 * duplicate registration collapses into one.
 */
interface RegisteredListener
