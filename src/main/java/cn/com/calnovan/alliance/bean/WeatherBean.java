package cn.com.calnovan.alliance.bean;

import java.util.List;

/**
 * Outdoor weather for the control screens: each result holds the day's forecasts, whose date text
 * carries the temperature after a full-width colon.
 */
public class WeatherBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private List<WeatherDataBean> weather_data;

        public List<WeatherDataBean> getWeather_data() {
            return weather_data;
        }

        public static class WeatherDataBean {
            private String date;
            private String nightPictureUrl;

            public String getDate() {
                return date;
            }

            public String getNightPictureUrl() {
                return nightPictureUrl;
            }
        }
    }
}
