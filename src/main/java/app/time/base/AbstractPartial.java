package app.time.base;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeFieldType;
import org.joda.time.ReadablePartial;
import org.joda.time.field.FieldUtils;

/**
 * AbstractPartial provides the base implementation of a partial.
 * <p>
 * This class should generally not be used directly by API users. The
 * {@link ReadablePartial} interface should be used when different
 * kinds of partial objects are to be referenced.
 *
 */
public abstract class AbstractPartial implements ReadablePartial, Comparable<ReadablePartial> {

    // Constructors
    //-----------------------------------------------------------------------
    /**
     * Constructor.
     */
    protected AbstractPartial() {
        super();
    }

    /**
     * Gets the field at the specified index for the given chronology.
     *
     * @param index  the index of the field
     * @param chrono the chronology
     * @return a field instance
     */
    protected abstract DateTimeField createField(int index, Chronology chrono);

    /**
     * Gets the field type at the specified index.
     *
     * @param index the index to retrieve
     * @return the field type at the index
     */
    @Override
    public DateTimeFieldType getFieldType(int index) {
        // Calls createField on every lookup, and compareTo, equals and hashCode call this once or
        // twice per field.
        return createField(index, getChronology()).getType();
    }

    //-----------------------------------------------------------------------

    /**
     * Compares this partial with another returning an integer
     * indicating the order.
     * <p>
     * The fields are compared in order; both partials must have the same field types.
     *
     * @param partial the partial to check against
     * @return negative value if this is less, 0 if equal, positive if greater
     * @throws ClassCastException if the partial has field types that don't match
     */
    public int compareTo(ReadablePartial partial) {
        if (this == partial) {
            return 0;
        }
        // A size mismatch is reported as ClassCastException, the same as mismatched field types.
        if (size() != partial.size()) {
            throw new ClassCastException("ReadablePartial objects must have matching field types");
        }

        for (int i = 0, isize = size(); i < isize; i++) {
            // Types are compared by reference and by position, so the same types in another order
            // also throw.
            if (getFieldType(i) != partial.getFieldType(i)) {
                throw new ClassCastException("ReadablePartial objects must have matching field types");
            }
        }

        // The first differing value decides: values [2020, 5] against [2020, 7] give -1.
        for (int i = 0, isize = size(); i < isize; i++) {
            if (getValue(i) > partial.getValue(i)) {
                return 1;
            }
            if (getValue(i) < partial.getValue(i)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Checks if the partial is equal to that passed in.
     *
     * @param partial an object to check against
     * @return true if fields, values and chronology are equal
     */
    @Override
    public boolean equals(Object partial) {
        if (this == partial) {
            return true;
        }
        if (partial instanceof ReadablePartial == false) {
            return false;
        }
        ReadablePartial other = (ReadablePartial) partial;
        // Size is checked first so the loop below stays within the other partial's indexes.
        if (size() != other.size()) {
            return false;
        }

        for (int i = 0, isize = size(); i < isize; i++) {
            if (getValue(i) != other.getValue(i) || getFieldType(i) != other.getFieldType(i)) {
                return false;
            }
        }
        return FieldUtils.equals(getChronology(), other.getChronology());
    }

    /**
     * Gets the hash code for the partial.
     * <p>
     * This combines the values and field types in fixed order with the chronology.
     *
     * @return a hash code
     */
    @Override
    public int hashCode() {
        int code = 157;
        for (int i = 0, isize = size(); i < isize; i++) {
            // Order-dependent and wraps on int overflow; one field with value 3 gives
            // (157*23+3)*23 = 83122 plus the type's hash.
            code = (code * 23 + getValue(i)) * 23 + getFieldType(i).hashCode();
        }
        return code + getChronology().hashCode();
    }

}
