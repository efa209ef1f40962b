package app.time.base;

import org.joda.convert.ToString;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.Instant;
import org.joda.time.MutableDateTime;
import org.joda.time.ReadableInstant;
import org.joda.time.field.FieldUtils;
import org.joda.time.format.ISODateTimeFormat;

/**
 * AbstractInstant is the base definition of an Instant class.
 * <p>
 * This class implements the behaviour shared by {@link ReadableInstant} implementations.
 * Subclasses need to provide the millis and the chronology.
 *
 * @see Instant
 * @see DateTime
 *
 */
public abstract class AbstractInstant implements ReadableInstant {

    /**
     * Constructor.
     */
    protected AbstractInstant() {
        super();
    }

    // Unit Conversion
    //-----------------------------------------------------------------------

    /**
     * Converts this object to a DateTime in the zone of this instant's chronology.
     *
     * @return a DateTime with the same millis as this instant
     * @see #toMutableDateTime()
     */
    public DateTime toDateTime() {
        // Builds a new DateTime on every call, keeping the millis and taking the zone from
        // getZone.
        return new DateTime(getMillis(), getZone());
    }

    // Comparisons
    //-----------------------------------------------------------------------

    /**
     * Is this instant before the specified instant.
     * <p>
     * This method is equivalent to comparing {@link #getMillis()} to the
     * millis of the specified instant.
     *
     * @param instant the instant to compare to
     * @return true if this instant is before the instant passed in
     */
    @Override
    public boolean isBefore(ReadableInstant instant) {
        // Shares the strict less-than test of isBeforeMillis, so an instant with equal millis is
        // not before.
        return isBeforeMillis(DateTimeUtils.getInstantMillis(instant));
    }

    /**
     * Compares this instant with another by millisecond value only.
     *
     * @param other the instant to compare to
     * @return negative if this is earlier, 0 if equal, positive if later
     */
    @Override
    public int compareTo(ReadableInstant other) {
        if (this == other) {
            return 0;
        }
        // Only millis are read, so instants with equal millis but different chronologies return 0
        // here yet are not equal under equals.
        long otherMillis = other.getMillis();
        long thisMillis = getMillis();
        // Compared explicitly rather than by subtraction, since a long difference cast to int
        // could overflow or flip sign.
        if (thisMillis == otherMillis) {
            return 0;
        }
        if (thisMillis < otherMillis) {
            return -1;
        }
        return 1;
    }

    //-----------------------------------------------------------------------

    /**
     * Is the time instant before an instant as specified by the milliseconds millis.
     * <p>
     * This method is equivalent to comparing {@link #getMillis()} to the
     * specified millis.
     *
     * @param millis the millis to compare to
     * @return true if this instant is before the millis passed in
     */
    public boolean isBeforeMillis(long millis) {
        // Strict test: equal millis return false.
        return getMillis() < millis;
    }

    // Object
    //-----------------------------------------------------------------------

    /**
     * Compares this object with the specified object for equality based
     * on millisecond and Chronology.
     * <p>
     * To compare two instants using only the millisecond value use
     * {@link #compareTo(ReadableInstant)}.
     *
     * @param readableInstant an instant to check against
     * @return true if millisecond and Chronology are equal
     */
    @Override
    public boolean equals(Object readableInstant) {
        if (this == readableInstant) {
            return true;
        }
        // Any ReadableInstant implementation is accepted, not only subclasses of this class.
        if (readableInstant instanceof ReadableInstant == false) {
            return false;
        }
        ReadableInstant other = (ReadableInstant) readableInstant;
        return (getMillis() == other.getMillis() &&
                FieldUtils.equals(getChronology(), other.getChronology()));
    }

    /**
     * Gets a hash code from the millis and the chronology.
     *
     * @return a hash code
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit millis into 32 bits by XOR of its halves; for millis 2^32 + 5 the fold
        // gives 1 ^ 5 = 4.
        return
                ((int) (getMillis() ^ (getMillis() >>> 32))) + getChronology().hashCode();
    }

    // Conversion
    //-----------------------------------------------------------------------

    /**
     * Converts this object to an Instant.
     * <p>
     * This method returns a new {@link Instant} with the same millisecond instant.
     *
     * @return equivalent Instant
     */
    @Override
    public Instant toInstant() {
        // A new Instant each call; only the millis carry over from this object.
        return new Instant(getMillis());
    }

    /**
     * Converts this object to a MutableDateTime in the zone of this instant's chronology.
     *
     * @return a MutableDateTime with the same millis as this instant
     * @see #toDateTime()
     */
    public MutableDateTime toMutableDateTime() {
        // A new mutable object each call; changing it leaves this instance untouched.
        return new MutableDateTime(getMillis(), getZone());
    }

    // Output
    //-----------------------------------------------------------------------

    /**
     * Formats this instant using the default date-time formatter.
     *
     * @return the formatted string
     */
    @Override
    @ToString
    public String toString() {
        return ISODateTimeFormat.dateTime().print(this);
    }

    // Implemented methods
    //-----------------------------------------------------------------------

    public DateTimeZone getZone() {
        return getChronology().getZone();
    }

}
