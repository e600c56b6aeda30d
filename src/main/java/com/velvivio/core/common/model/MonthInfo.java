package com.velvivio.core.common.model;

/**
 * A year and a month; month runs 1 to 12.
 */
public class MonthInfo {
    private int year;
    private int month;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
