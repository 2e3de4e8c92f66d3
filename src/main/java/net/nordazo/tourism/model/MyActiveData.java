/*
 * Reply envelope holding a list of MyActiveInfo entries.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class MyActiveData extends BaseListResult {

    private ArrayList<MyActiveInfo> result;

    public ArrayList<MyActiveInfo> getResult() {
        return result;
    }
}
