package com.cyvizo.bwt.objects;

//Basic object for wait times, 1:1 with JSON responses
public class BWTWaitTimes {
    /**
     * Capitalised names match the JSON keys Gson maps by field name.
     */
    public String LastUpdated;
    public String Passenger;
    public String Commercial;
}
