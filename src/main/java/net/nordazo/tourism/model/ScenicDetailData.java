/*
 * Reply envelope whose result is a single ScenicDetail.
 */
package net.nordazo.tourism.model;

public class ScenicDetailData extends BaseListResult {

    private ScenicDetail result;

    public ScenicDetail getResult() {
        return result;
    }
}
