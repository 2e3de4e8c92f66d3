/*
 * Food item from the food array of ScenicDetail, holding a name, a description and a picture path.
 */
package net.nordazo.tourism.model;

public class FoodListInfo {

    private String name;
    private String description;
    private String picpath;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicpath() {
        return picpath;
    }
}
