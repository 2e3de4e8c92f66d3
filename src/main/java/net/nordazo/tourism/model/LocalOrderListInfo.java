/*
 * Order row parsed from a list reply; total_price and add_time stay Strings as sent.
 */
package net.nordazo.tourism.model;

public class LocalOrderListInfo {

    private String id;
    private String goods_name;
    private String picpath;
    private String total_price;
    /**
     * Parsed as an int, unlike the other fields, so Gson leaves 0 when the key is missing.
     */
    private int status;
    private String add_time;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getTotal_price() {
        return total_price;
    }

    public int getStatus() {
        return status;
    }

    public String getAdd_time() {
        return add_time;
    }
}
