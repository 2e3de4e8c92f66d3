/*
 * Activity entry with a time window and a picture; itemid is a JSON array of string ids, not a
 * single id.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class MyActiveInfo {

    private String name;
    private ArrayList<String> itemid;
    /**
     * The start and end times stay Strings as sent, and nothing here parses them.
     */
    private String begin_time;
    private String end_time;
    private String picpath;

    public String getName() {
        return name;
    }

    public ArrayList<String> getItemid() {
        return itemid;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPicpath() {
        return picpath;
    }
}
