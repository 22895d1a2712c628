/*
 * Shows a weather screen: today's conditions and indexes plus three following days, all read from
 * the application's data cache. initData picks up to four models from the cached list by index.
 * initViews inflates the layout, looks up every view and starts or restarts loader 3. The loader
 * waits briefly and then returns nothing. When it finishes, onLoadFinished writes the cached
 * models into the views. It does not use the loader's result, so the loader only delays filling
 * the screen.
 */
package com.pelmevex.weather.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.activity.BaseFragmentActivity;
import com.pelmevex.activity.application.AutogenApplication;
import com.pelmevex.android.weather.model.WeatherModel;
import com.brasanix.base.android.ui.activity.asyncTaskLoader.BaseAsyncTaskLoader;
import com.brasanix.base.forum.android.util.MCWeatherUtil;

import java.util.List;

public class WeatherActivity extends BaseFragmentActivity implements
        LoaderManager.LoaderCallbacks<WeatherModel> {

    private Button backBtn;
    private TextView todayDate;
    private TextView todayInfo;
    private TextView todayTemperature;
    private ImageView todayIcon;

    private TextView dressingIndex;
    private TextView comfortIndex;
    private TextView morningExerciseIndex;
    private TextView coldIndex;
    private TextView airConditioningIndex;
    private TextView carWashIndex;
    private TextView airPollutionIndex;
    private TextView indexOfBeer;

    private TextView dryingIndex;
    private TextView travelIndex;
    private TextView uvIndex;
    private TextView dressSuggest;

    private TextView firstDate;
    private TextView firstInfo;
    private TextView firstTemperature;
    private TextView firstManner;
    private ImageView firstIcon;

    private TextView secondDate;
    private TextView secondInfo;
    private TextView secondTemperature;
    private TextView secondManner;
    private ImageView secondIcon;

    private TextView thirdDate;
    private TextView thirdInfo;
    private TextView thirdTemperature;
    private TextView thirdManner;
    private ImageView thirdIcon;

    private RelativeLayout mainBox;

    /**
     * The cached list, in order: index 0 is today, and indexes 1 to 3 are the following days.
     */
    private List<WeatherModel> weatherList;

    /**
     * A model left null, because the list was too short, causes onLoadFinished to skip its
     * section, so those views keep whatever the layout shows.
     */
    private WeatherModel todayWeatherModel = null;
    private WeatherModel firstWeatherModel = null;
    private WeatherModel secondWeatherModel = null;
    private WeatherModel thirdWeatherModel = null;

		@Override
    protected void initData() {
        // Each slot is taken only if the list is long enough. For example, a list of size 2 sets
        // today and first, while second and third stay null.
        weatherList = ((AutogenApplication) getApplication())
                .getAutogenDataCache().getWeatherList();
        if (!weatherList.isEmpty()) {
        	todayWeatherModel = weatherList.get(0);
        }
        if (weatherList.size() >= 2) {
        	firstWeatherModel = weatherList.get(1);
        }
        if (weatherList.size() >= 3) {
        	secondWeatherModel = weatherList.get(2);
        }
        if (weatherList.size() >= 4) {
        	thirdWeatherModel = weatherList.get(3);
        }
    }
		
    @Override
    protected void initViews() {
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(mcResource.getLayoutId("weather_activity"));

        backBtn = (Button) this.findViewById(mcResource
                .getViewId("weather_detail_back_btn"));
        todayDate = (TextView) this.findViewById(mcResource
                .getViewId("weather_detail_date"));
        todayInfo = (TextView) this.findViewById(mcResource
                .getViewId("weather_detail_info"));
        todayTemperature = (TextView) this.findViewById(mcResource
                .getViewId("weather_detail_temperature"));
        todayIcon = (ImageView) this.findViewById(mcResource
                .getViewId("weather_detail_icon"));

        dressingIndex = (TextView) this.findViewById(mcResource
                .getViewId("dressing_index"));
        comfortIndex = (TextView) this.findViewById(mcResource
                .getViewId("comfort_index"));
        morningExerciseIndex = (TextView) this.findViewById(mcResource
                .getViewId("morning_exercise_index"));
        coldIndex = (TextView) this.findViewById(mcResource
                .getViewId("cold_index"));
        airConditioningIndex = (TextView) this.findViewById(mcResource
                .getViewId("air_conditioning_index"));
        carWashIndex = (TextView) this.findViewById(mcResource
                .getViewId("car_wash_index"));
        airPollutionIndex = (TextView) this.findViewById(mcResource
                .getViewId("air_pollution_index"));
        indexOfBeer = (TextView) this.findViewById(mcResource
                .getViewId("index_of_beer"));
        dryingIndex = (TextView) this.findViewById(mcResource
                .getViewId("drying_index"));
        travelIndex = (TextView) this.findViewById(mcResource
                .getViewId("travel_index"));
        uvIndex = (TextView) this.findViewById(mcResource.getViewId("uv_index"));
        dressSuggest = (TextView) this.findViewById(mcResource
                .getViewId("dressing_suggest"));

        firstDate = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_first_day_week"));
        firstInfo = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_first_day_weather"));
        firstTemperature = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_first_day_temperature"));
        firstManner = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_first_day_manner"));
        firstIcon = (ImageView) this.findViewById(mcResource
                .getViewId("weather_future_first_day_icon"));

        secondDate = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_second_day_week"));
        secondInfo = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_second_day_weather"));
        secondTemperature = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_second_day_temperature"));
        secondManner = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_second_day_manner"));
        secondIcon = (ImageView) this.findViewById(mcResource
                .getViewId("weather_future_second_day_icon"));

        thirdDate = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_third_day_week"));
        thirdInfo = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_third_day_weather"));
        thirdTemperature = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_third_day_temperature"));
        thirdManner = (TextView) this.findViewById(mcResource
                .getViewId("weather_future_third_day_manner"));
        thirdIcon = (ImageView) this.findViewById(mcResource
                .getViewId("weather_future_third_day_icon"));

        mainBox = (RelativeLayout) this.findViewById(mcResource
                .getViewId("weather_main_box"));
        // The page background is set in code, and onDestroy later detaches it.
        mainBox.setBackgroundResource(mcResource
                .getDrawableId("mc_forum_weather_page_bg"));

        Bundle bundle = new Bundle();
        // Loader id 3 is reused across runs. If a loader with this id already exists, it is
        // restarted so onLoadFinished fires again for the new views; otherwise a new one is
        // created.
        Loader<Object> loader = getSupportLoaderManager().getLoader(3);
        if (loader == null) {
            getSupportLoaderManager().initLoader(3, bundle,
                    WeatherActivity.this);
        } else {
            getSupportLoaderManager().restartLoader(3, bundle,
                    WeatherActivity.this);
        }

    }

    @Override
    public Loader<WeatherModel> onCreateLoader(int id, Bundle bundle) {
        // A new delaying loader is created each time the manager asks; the id and bundle are
        // ignored.
        return new LoaderManagerAsyncTask(WeatherActivity.this);
    }

    @Override
    public void onLoadFinished(Loader<WeatherModel> loader, WeatherModel data) {
        // The views are filled from the models chosen in initData, which must already be set when
        // this runs; the data argument is not read.
        if (todayWeatherModel != null) {
            // City, date and weekday are joined with single spaces into one line.
            todayDate.setText(todayWeatherModel.getCity() + " "
                    + todayWeatherModel.getDate() + " "
                    + todayWeatherModel.getWeek());
            todayInfo.setText(todayWeatherModel.getWeather());
            todayTemperature.setText(todayWeatherModel.getTemperature());
            // MCWeatherUtil maps the model's picture info to a drawable resource, which is set as
            // the icon's background, not its image.
            todayIcon
                    .setBackgroundResource(MCWeatherUtil.getInstance(this)
                            .getWeatherIcon(
                                    todayWeatherModel.getPicInfo()));

            dressingIndex.setText(todayWeatherModel.getDressIndex());
            carWashIndex.setText(todayWeatherModel.getWashCarIndex());
            uvIndex.setText(todayWeatherModel.getuVIndex());
            dressSuggest.setText(todayWeatherModel.getDressSuggest());
        }

        // Each future day shows its weekday, weather, temperature and wind; the same steps repeat
        // for the second and third day.
        if (firstWeatherModel != null) {
            firstDate.setText(firstWeatherModel.getWeek());
            firstInfo.setText(firstWeatherModel.getWeather());
            firstTemperature.setText(firstWeatherModel.getTemperature());
            firstManner.setText(firstWeatherModel.getWind());
            firstIcon
                    .setBackgroundResource(MCWeatherUtil.getInstance(this)
                            .getWeatherIcon(
                                    firstWeatherModel.getPicInfo()));
        }

        if (secondWeatherModel != null) {
            secondDate.setText(secondWeatherModel.getWeek());
            secondInfo.setText(secondWeatherModel.getWeather());
            secondTemperature.setText(secondWeatherModel.getTemperature());
            secondManner.setText(secondWeatherModel.getWind());
            secondIcon
                    .setBackgroundResource(MCWeatherUtil.getInstance(this)
                            .getWeatherIcon(
                            		secondWeatherModel.getPicInfo()));
        }

        if (thirdWeatherModel != null) {
            thirdDate.setText(thirdWeatherModel.getWeek());
            thirdInfo.setText(thirdWeatherModel.getWeather());
            thirdTemperature.setText(thirdWeatherModel.getTemperature());
            thirdManner.setText(thirdWeatherModel.getWind());
            thirdIcon
                    .setBackgroundResource(MCWeatherUtil.getInstance(this)
                            .getWeatherIcon(
                            		thirdWeatherModel.getPicInfo()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the background after super.onDestroy releases the layout's reference to the
        // drawable when the screen goes away.
        mainBox.setBackgroundDrawable(null);
    }

    @Override
    public void onLoaderReset(Loader<WeatherModel> loader) {
        // Resets the loader the manager is discarding.
        loader.reset();
    }

    @Override
    protected void initActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only finishes this activity, returning to whatever screen
                // launched it.
                WeatherActivity.this.finish();
            }
        });
    }

    // Only delays; the shown data is taken from the cache in initData.
    private static class LoaderManagerAsyncTask extends
            BaseAsyncTaskLoader<WeatherModel> {

        public LoaderManagerAsyncTask(Context context) {
            super(context);
        }

        @Override
        public WeatherModel loadInBackground() {
            try {
                // A fixed 500 ms pause on the loader's background thread; if it is interrupted,
                // the trace is printed and the result is still null.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

}
