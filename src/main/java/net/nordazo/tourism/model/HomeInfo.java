/*
 * Home list entry. Unlike BannersInfo, its picpath is a list of image paths, and hit stays a
 * String as sent.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class HomeInfo {

    private String id;
    private String hit;
    private String link_url;
    private ArrayList<String> picpath;

    public String getId() {
        return id;
    }

    public String getHit() {
        return hit;
    }

    public String getLink_url() {
        return link_url;
    }

    public ArrayList<String> getPicpath() {
        return picpath;
    }
}
