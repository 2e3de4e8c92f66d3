/*
 * Reply envelope holding a list of HomeInfo entries.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class HomeData extends BaseListResult {

    private ArrayList<HomeInfo> result;

    public ArrayList<HomeInfo> getResult() {
        return result;
    }
}
