/*
 * Gson reply envelope whose result is one ActiveInfo object rather than a list.
 */
package net.nordazo.tourism.model;

public class ActiveData extends BaseListResult {

    private ActiveInfo result;

    public ActiveInfo getResult() {
        return result;
    }
}
