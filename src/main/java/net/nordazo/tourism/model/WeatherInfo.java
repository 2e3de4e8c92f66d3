/*
 * Weather payload with a temperature and a weather_icon value, both kept as Strings.
 */
package net.nordazo.tourism.model;

public class WeatherInfo {

    private String temp;
    private String weather_icon;

    public String getTemp() {
        return temp;
    }

    public String getWeather_icon() {
        return weather_icon;
    }
}
