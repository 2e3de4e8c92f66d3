/*
 * Reply envelope holding a list of GuideSearchInfo guide records.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class GuideSearchData extends BaseListResult {

    private ArrayList<GuideSearchInfo> result;

    public ArrayList<GuideSearchInfo> getResult() {
        return result;
    }
}
