/*
 * Reply envelope whose result is a list of BannersInfo; status and info come from BaseListResult.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class BannersResult extends BaseListResult {

    private ArrayList<BannersInfo> result;

    public ArrayList<BannersInfo> getResult() {
        return result;
    }
}
