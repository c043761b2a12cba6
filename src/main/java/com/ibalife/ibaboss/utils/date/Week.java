package com.ibalife.ibaboss.utils.date;

/** The days of the week, as DateUtils2 reads them off a date. */
public enum Week {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
}
