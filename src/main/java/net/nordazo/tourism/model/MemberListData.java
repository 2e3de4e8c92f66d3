/*
 * Reply envelope holding a list of MemberInfo; SuperviseFragment parses /Report/index into it.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class MemberListData extends BaseListResult {

    private ArrayList<MemberInfo> result;

    public ArrayList<MemberInfo> getResult() {
        return result;
    }
}
