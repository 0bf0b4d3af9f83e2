package com.lorvivia.mapcoc;

public class Constants {

    /**
     * Used as the upper bound for the resource and time input filters. It is within int range.
     */
    public static final int maxNumber = 1000000000;
    public static final int maxTimeNumber = 100000;
    public static final int maxGemsNumber = 1000000;
}
