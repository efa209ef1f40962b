package app.time.base;

import org.joda.convert.ToString;
import org.joda.time.DurationFieldType;
import org.joda.time.Period;
import org.joda.time.ReadablePeriod;
import org.joda.time.format.ISOPeriodFormat;

/**
 * AbstractPeriod is the base definition of a period class.
 * <p>
 * This class should generally not be used directly by API users.
 * The {@link ReadablePeriod} interface should be used when different
 * kinds of periods are to be referenced.
 *
 * @see Period
 *
 */
public abstract class AbstractPeriod implements ReadablePeriod {

    // Constructors
    //-----------------------------------------------------------------------

    /**
     * Constructor.
     */
    protected AbstractPeriod() {
        super();
    }

    //-----------------------------------------------------------------------

    /**
     * Gets the duration type of the field at the specified index.
     *
     * @param index the index to check
     * @return the field type
     */
    @Override
    public DurationFieldType getFieldType(int index) {
        return getPeriodType().getFieldType(index);
    }

    /**
     * Gets the value of a field using its type.
     * <p>
     * If the type is not supported by the period,
     * then zero is returned.
     *
     * @param type the type to check
     * @return the value, 0 if the type is not supported
     */
    @Override
    public int get(DurationFieldType type) {
        // Returns 0 both for an unsupported type and for a supported field holding 0; use indexOf
        // to tell them apart.
        int index = indexOf(type);
        if (index == -1) {
            return 0;
        }
        return getValue(index);
    }

    /**
     * Gets the index that this type of duration is at in this period.
     *
     * @param type the type to check
     * @return the index, -1 if not found
     */
    public int indexOf(DurationFieldType type) {
        return getPeriodType().indexOf(type);
    }

    //-----------------------------------------------------------------------
    @Override
    public int size() {
        return getPeriodType().size();
    }

    /**
     * Gets the values as an <code>int[]</code> in field order.
     *
     * @return the array of field values, a new instance each time
     */
    public int[] getValues() {
        // Empty array when size is 0; writing to the result leaves this period unchanged.
        int[] values = new int[size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getValue(i);
        }
        return values;
    }

    public Period toPeriod() {
        // Builds a new Period from this one on every call.
        return new Period(this);
    }

    //-----------------------------------------------------------------------
    /**
     * Compares this object with the specified object for equality based
     * on the value and type of each field.
     * All ReadablePeriod instances are accepted.
     *
     * @param period a readable period to check against
     * @return true if all fields have the same value and type, false if not
     */
    @Override
    public boolean equals(Object period) {
        if (this == period) {
            return true;
        }
        if (period instanceof ReadablePeriod == false) {
            return false;
        }
        ReadablePeriod other = (ReadablePeriod) period;
        // Size is checked first so the loop below stays within the other period's indexes.
        if (size() != other.size()) {
            return false;
        }

        for (int i = 0, isize = size(); i < isize; i++) {
            // Field types are compared by reference and by position, so equal values listed in
            // another field order are not equal.
            if (getValue(i) != other.getValue(i) || getFieldType(i) != other.getFieldType(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets a hash code from the values and field types.
     *
     * @return a hash code
     */
    @Override
    public int hashCode() {
        // Order-dependent and wraps on int overflow; one field with value 1 gives 27*17+1 = 460,
        // then 27*460 = 12420 plus the type's hash.
        int total = 17;
        for (int i = 0, isize = size(); i < isize; i++) {
            total = 27 * total + getValue(i);
            total = 27 * total + getFieldType(i).hashCode();
        }
        return total;
    }

    //-----------------------------------------------------------------------
    /**
     * Formats this period using the default period formatter.
     *
     * @return the formatted string
     */
    @Override
    @ToString
    public String toString() {
        return ISOPeriodFormat.standard().print(this);
    }

}
