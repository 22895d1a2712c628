package com.pelmevex.android.api.constant;

/**
 * The keys are camelCase, unlike most of the other API keys.
 */
public interface WeatherApiConstant {
	
	//返回json包内带有的数据
	String CITY = "city";//城市
	String DATE = "date";//日期
	String WEEK = "week";//星期
	String TEMPERRATURE = "temperature";//温度
	String WEATHER = "weather";//天气信息
	String WIND = "wind";//风力信息
	String DRESS_INDEX = "dressIndex";//穿衣指数
	String DRESS_SUGGEST = "dressSuggest";//穿衣建议
	String WASHCAR_INDEX = "washCarIndex";//洗车指数
	String UV_INDEX = "uVIndex";//紫外线指数
	String PICTURE_INFO = "pictureInfo";

}
