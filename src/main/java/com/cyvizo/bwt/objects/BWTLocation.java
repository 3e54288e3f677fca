package com.cyvizo.bwt.objects;

//Basic object to store location details, 1:1 with JSON responses
public class BWTLocation {
    /**
     * Gson maps JSON keys to these fields by name, so names must match.
     */
    public double latitude;
    public double longitude;
    public String name;
    public String cantousid;
    public String cancity;
    public String uscity;
}
