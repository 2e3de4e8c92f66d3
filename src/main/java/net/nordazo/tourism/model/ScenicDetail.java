/*
 * Detail payload that bundles one ScenicSpotInfo with its hotel and food lists, all filled from
 * one JSON object.
 */
package net.nordazo.tourism.model;

import java.util.ArrayList;

public class ScenicDetail {

    private ScenicSpotInfo info;
    private ArrayList<HotelListInfo> hotel;
    private ArrayList<FoodListInfo> food;

    public ScenicSpotInfo getInfo() {
        return info;
    }

    public ArrayList<HotelListInfo> getHotel() {
        return hotel;
    }

    public ArrayList<FoodListInfo> getFood() {
        return food;
    }
}
