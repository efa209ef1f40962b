package math

/**
 * The private constructor prevents creating instances from outside.
 */
class MathUtils private constructor() : MathBase()
