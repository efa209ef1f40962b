package ads3

/**
 * Per-project component set that ProjectConfig hands out; no caller reads members from it yet.
 */
interface ProjectComponents

/**
 * The component set a project gets unless its config supplies its own.
 */
object DefaultProjectComponents : ProjectComponents
