/*
 * Reply envelope holding a list of MomentListInfo posts.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class MomentListData extends BaseListResult {

    private ArrayList<MomentListInfo> result;

    public ArrayList<MomentListInfo> getResult() {
        return result;
    }
}
