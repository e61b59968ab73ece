/*
 * Public fields for one day of the week's sign-in row. isToday marks the current day.
 */
package com.example.basebean.bean;

/** One day of the weekly sign-in: its reward and whether it is signed. */
public class SignModel {
    public int day;
    public String reward;
    public boolean isSigned;
    public boolean isToday;
}
