/*
 * Declares an empty final class with no members or behavior.
 */
package app.explore.di;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExploreModuleHolder {
}
