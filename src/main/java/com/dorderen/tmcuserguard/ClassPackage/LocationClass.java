/*
 * One stored location row: SQLite's id, latitude, longitude, area, a free text and the time, all
 * but the id kept as text.
 */
package com.dorderen.tmcuserguard.ClassPackage;

/**
 * A plain holder with no validation: every setter accepts null and the values are kept exactly as
 * given.
 */
public class LocationClass {
    /**
     * SQLite's id; 0 until setId is called, since an int field starts at 0.
     */
    private int id;
    /**
     * Kept as text, so any parsing to a number is left to the code that reads it.
     */
    private String lat;
    private String log;
    private String area;
    private String other;
    private String datetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, so this never throws on an
        // unfilled row.
        return "LocationClass [id = " + id + ", lat = " + lat + ", log = " + log + ", area = " + area + ", other = " + other + ", datetime = " + datetime + "]";
    }
}
