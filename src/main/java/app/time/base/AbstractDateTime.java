package app.time.base;

import org.joda.convert.ToString;
import org.joda.time.ReadableDateTime;

/**
 * AbstractDateTime adds field access to {@link AbstractInstant}.
 * <p>
 * Each getter reads one field of the chronology at this instant's millis.
 */
public abstract class AbstractDateTime extends AbstractInstant implements ReadableDateTime {

    /**
     * Constructor.
     */
    protected AbstractDateTime() {
        super();
    }

    // Field access
    //-----------------------------------------------------------------------
    public int getYear() {
        return getChronology().year().get(getMillis());
    }

    public int getMonthOfYear() {
        return getChronology().monthOfYear().get(getMillis());
    }

    public int getDayOfMonth() {
        return getChronology().dayOfMonth().get(getMillis());
    }

    public int getMinuteOfHour() {
        return getChronology().minuteOfHour().get(getMillis());
    }

    @Override
    @ToString
    public String toString() {
        return super.toString();
    }

}
