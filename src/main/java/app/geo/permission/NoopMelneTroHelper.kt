package app.geo.permission

/**
 * Has no body, so it relies on default members inherited through MelneTroHelper.
 */
class NoopMelneTroHelper : MelneTroHelper
