/*
 * Empty class with no fields or methods, so nothing is stored in it.
 */
package net.nordazo.tourism.model;

public class WeatherShow {
}
