/*
 * Scenic spot record, used both in list replies and as the info part of ScenicDetail. Counts,
 * load, sales, score, star, distance and prices are all Strings exactly as sent, so any comparison
 * or sum needs parsing first.
 */
package net.nordazo.tourism.model;

public class ScenicSpotInfo {

    private String id;
    private String name;
    private String visitor_count;
    private String max_load;
    private String month_sales;
    private String score;
    /**
     * can_buy and can_reserve are read as ints, and Gson leaves either at 0 when its key is
     * absent.
     */
    private int can_buy;
    private int can_reserve;
    private String star;
    private String distance;
    private String adult_price;
    private String child_price;
    private String picpath;
    private String intro;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVisitor_count() {
        return visitor_count;
    }

    public String getMax_load() {
        return max_load;
    }

    public String getMonth_sales() {
        return month_sales;
    }

    public String getScore() {
        return score;
    }

    public int getCan_buy() {
        return can_buy;
    }

    public int getCan_reserve() {
        return can_reserve;
    }

    public String getStar() {
        return star;
    }

    public String getDistance() {
        return distance;
    }

    public String getAdult_price() {
        return adult_price;
    }

    public String getChild_price() {
        return child_price;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getIntro() {
        return intro;
    }
}
