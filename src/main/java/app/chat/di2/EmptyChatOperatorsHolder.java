/*
 * Declares an empty final class with no fields or methods.
 */
package app.chat.di2;

public final class EmptyChatOperatorsHolder {}
