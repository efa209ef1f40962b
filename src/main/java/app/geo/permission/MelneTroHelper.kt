/*
 * A Detachable lifecycle contract for the location permission popup helpers.
 */
package app.geo.permission

import lifecycle.Detachable

interface MelneTroHelper : Detachable
