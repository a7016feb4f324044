package com.raltetix.common.converters;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Conversiones entre Calendar y los tipos de fecha de JDBC.
 */
public final class CalendarConverter {

    private CalendarConverter() {
    }

    /**
     * Convierte un Calendar en un Timestamp del mismo instante; null si el Calendar es null.
     */
    public static Timestamp getSqlTimestampFromCalendar(Calendar calendar) {
        // Only the instant is kept; the Calendar's time zone is not carried into the Timestamp.
        return calendar == null ? null : new Timestamp(calendar.getTimeInMillis());
    }

    /**
     * Convierte un Timestamp en un Calendar del mismo instante; null si el Timestamp es null.
     */
    public static Calendar getCalendarFromSqlTimestamp(Timestamp timestamp) {
        if (timestamp == null) {
            return null;
        }

        // The new Calendar uses the default time zone and locale. Nanos beyond the millisecond are
        // dropped.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp.getTime());
        return calendar;
    }
}
