/*
 * Shared reply header with status and info; SuperviseFragment treats status 1 as success.
 */
package net.nordazo.tourism.model;

public class BaseListResult {

    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
