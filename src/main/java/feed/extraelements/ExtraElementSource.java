package feed.extraelements;

import androidx.annotation.Nullable;

import mobi.garlavel.rest.content.extraElements.ExtraElement;

/**
 * Interface to provide extra elements
 */
public interface ExtraElementSource {
    /**
     * @return true if feed has extra elements
     */
    boolean hasExtraElements();

    /**
     * @param extraElement extra element which need to check
     * @return true if feed contains passed element
     */
    boolean containsExtraElement(@Nullable ExtraElement extraElement);

    /**
     * @return extra element
     */
    @Nullable
    ExtraElement getExtraElement();
}
