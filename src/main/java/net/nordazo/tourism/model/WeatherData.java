/*
 * Reply envelope whose result is a single WeatherInfo.
 */
package net.nordazo.tourism.model;

public class WeatherData extends BaseListResult {

    private WeatherInfo result;

    public WeatherInfo getResult() {
        return result;
    }
}
