/*
 * Gson-filled payload with a single info string and no setter.
 */
package net.nordazo.tourism.model;

public class ActiveInfo {

    private String info;

    public String getInfo() {
        return info;
    }
}
