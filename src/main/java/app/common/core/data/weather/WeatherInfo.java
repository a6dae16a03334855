/*
 * Two public text fields, empty rather than null until assigned.
 */
package app.common.core.data.weather;

/**
 * The weather shown in the dashboard header. Empty strings until the weather service fills them.
 */
public class WeatherInfo {
    public String status = "";
    public String temperature = "";
}
