/*
 * Empty generic base for use cases, contravariant in input P and covariant in result R.
 */
package domain.usecase

abstract class UseCase<in P, out R>
