/*
 * One banner entry parsed from JSON; the snake_case field names such as link_url match the reply
 * keys, because Gson maps fields by name.
 */
package net.nordazo.tourism.model;

public class BannersInfo {

    private String id;
    private String title;
    private String picpath;
    private String link_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicpath() {
        return picpath;
    }

    public String getLink_url() {
        return link_url;
    }
}
