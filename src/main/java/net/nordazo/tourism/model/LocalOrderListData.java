/*
 * Reply envelope holding a list of LocalOrderListInfo order rows.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class LocalOrderListData extends BaseListResult {

    private ArrayList<LocalOrderListInfo> result;

    public ArrayList<LocalOrderListInfo> getResult() {
        return result;
    }
}
