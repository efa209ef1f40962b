package app.device;

/**
 * Declares no methods, so implementing it requires no code.
 */
interface AdListener2 {
}
