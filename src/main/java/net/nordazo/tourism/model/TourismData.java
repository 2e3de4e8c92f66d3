/*
 * Reply envelope holding a list of TourismInfo articles.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class TourismData extends BaseListResult {

    private ArrayList<TourismInfo> result;

    public ArrayList<TourismInfo> getResult() {
        return result;
    }
}
