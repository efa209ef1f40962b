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
        return S().e().c(R());
    }

    public int getMonthOfYear() {
        return S().A().c(R());
    }

    public int getDayOfMonth() {
        return S().I().c(R());
    }

    public int getMinuteOfHour() {
        return S().N().c(R());
    }

    @Override
    @ToString
    public String toString() {
        return super.toString();
    }

}
