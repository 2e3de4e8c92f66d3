/*
 * Reply envelope holding a list of IdAndName pairs.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class NameData extends BaseListResult {

    private ArrayList<IdAndName> result;

    public ArrayList<IdAndName> getResult() {
        return result;
    }
}
