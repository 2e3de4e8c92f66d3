/*
 * Hotel item from the hotel array of ScenicDetail. Distance and score are kept as Strings, so any
 * arithmetic needs parsing first.
 */
package net.nordazo.tourism.model;

public class HotelListInfo {

    private String name;
    private String distance;
    private String score;
    private String picpath;

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getScore() {
        return score;
    }

    public String getPicpath() {
        return picpath;
    }
}
