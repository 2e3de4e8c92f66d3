/*
 * Reply envelope holding a list of ScenicSpotInfo records.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class ScenicSpotData extends BaseListResult {

    private ArrayList<ScenicSpotInfo> result;

    public ArrayList<ScenicSpotInfo> getResult() {
        return result;
    }
}
