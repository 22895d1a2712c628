/*
 * Holds the weather of one day as a Serializable bean with plain getters and setters. Nearly every
 * value, including date, week and temperature, is kept as text exactly as set; only picInfo is
 * numeric.
 */
package com.pelmevex.android.weather.model;

import java.io.Serializable;

/**
 * The weather of one day.
 */
public class WeatherModel implements Serializable {

	/**
	 * Java serialization accepts stored instances as long as this number is kept.
	 */
	private static final long serialVersionUID = -3934624579205757959L;

	private String city;
	private String date;
	private String week;
	/**
	 * temperature is a String, so any comparison or arithmetic needs parsing first.
	 */
	private String temperature;
	private String weather;
	/**
	 * picInfo is the only int field and reads 0 when never set.
	 */
	private int picInfo;
	private String wind;
	private String dressIndex;
	private String dressSuggest;
	/**
	 * The accessors keep the field's lower-case u, as in getuVIndex and setuVIndex, so callers
	 * must use that exact spelling.
	 */
	private String uVIndex;
	private String washCarIndex;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public int getPicInfo() {
		return picInfo;
	}

	public void setPicInfo(int picInfo) {
		this.picInfo = picInfo;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getDressIndex() {
		return dressIndex;
	}

	public void setDressIndex(String dressIndex) {
		this.dressIndex = dressIndex;
	}

	public String getDressSuggest() {
		return dressSuggest;
	}

	public void setDressSuggest(String dressSuggest) {
		this.dressSuggest = dressSuggest;
	}

	public String getuVIndex() {
		return uVIndex;
	}

	public void setuVIndex(String uVIndex) {
		this.uVIndex = uVIndex;
	}

	public String getWashCarIndex() {
		return washCarIndex;
	}

	public void setWashCarIndex(String washCarIndex) {
		this.washCarIndex = washCarIndex;
	}
}
