/*
 * Declares an empty package-private interface with no methods.
 */
package app.device;

interface SdkInfo {
}
