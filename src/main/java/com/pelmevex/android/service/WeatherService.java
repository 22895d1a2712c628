/*
 * Declares getting weather as a WeatherModel list either from the network or locally, without
 * arguments.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.weather.model.WeatherModel;

import java.util.List;

public interface WeatherService {

    /**
     * 从网络获取天气信息
     * 
     * @return List<WeatherModel>
     */
    List<WeatherModel> getWeatherInfo();

    /**
     * 从本地获取天气信息
     * 
     * @return List<WeatherModel>
     */
    List<WeatherModel> getWeatherInfoByLocal();

}
