/*
 * Mutable holder for a single int weather value.
 */
package net.nordazo.tourism.model;

public class HomeEvent {

    private int weather;

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }
}
