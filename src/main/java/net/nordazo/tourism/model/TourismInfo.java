/*
 * Article link with a title and intro; being Serializable, an entry can be passed whole as an
 * Intent extra.
 */
package net.nordazo.tourism.model;

import java.io.Serializable;

public class TourismInfo implements Serializable {

    private String link_url;
    private String title;
    private String intro;

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
