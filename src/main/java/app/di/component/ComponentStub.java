/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package app.di.component;

public final class ComponentStub {
}
