/*
 * Full-screen launch page. It sizes the background image to the screen width and 1.5 times that
 * height, and gives any leftover height to a bottom area with a loading indicator. It starts forum
 * initialization, and when the initialization listener fires it opens HomeTopicFragmentActivity
 * after a delay and finishes itself.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasanix.base.android.ui.activity.fragmentActivity.HomeTopicFragmentActivity;
import com.brasanix.base.android.ui.activity.helper.ForumInitializeHelper;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.util.PhoneUtil;

public class SplashScreen extends BaseActivity {    
    private ImageView       splashBackgroundImg;
    private MCProgressBar splashLoadingImg;
    private RelativeLayout splashBottomLayout;
    //加载页默认延迟时间
    public Long defaultDelayMillis = 1200L;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ForumInitializeHelper.getInstance().init(SplashScreen.this, new ForumInitializeHelper.McForumInitializeListener() {
            @Override
            public void onPostExecute(String initPluginJsonStr) {
                // With the flag false the home screen opens at once; with it true the 1200 ms
                // default still applies.
                boolean isPayState = SharedPreferencesDB.getInstance(SplashScreen.this).getPayStateLoadingPage();
                if(!isPayState){
                    defaultDelayMillis = 0L;
                }
                new Handler().postDelayed(
                        new Runnable() {

                            @Override
                            public void run() {
                                Intent mainIntent = new Intent(SplashScreen.this,
                                        HomeTopicFragmentActivity.class);
                                SplashScreen.this.startActivity(mainIntent);
                                // Finishing removes the splash, so back from the home screen does
                                // not return here.
                                SplashScreen.this.finish();
                            }

                        }, defaultDelayMillis);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Fullscreen is requested before the layout is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(resource.getLayoutId("mc_forum_splash_activity"));
        splashBackgroundImg = (ImageView)findViewById(resource.getViewId("mc_forum_splash_background_img"));
        splashBottomLayout = (RelativeLayout)findViewById(resource.getViewId("mc_forum_splash_bottom_layout"));
        splashLoadingImg = (MCProgressBar)findViewById(resource.getViewId("mc_forum_splash_loading_img"));

        int screenHeight = PhoneUtil.getDisplayHeight(this);
        int screenWidth = PhoneUtil.getDisplayWidth(this);
        // Example: a 1080x1920 screen gives a 1620-pixel-high image and a 300-pixel bottom area.
        int imgHeight = (int) (1.5 * screenWidth);
        int bottomBoxHeight = screenHeight - imgHeight;

        RelativeLayout.LayoutParams imgLps = (RelativeLayout.LayoutParams) splashBackgroundImg.getLayoutParams();
        imgLps.width = screenWidth;
        imgLps.height = imgHeight;
        
        // Example: a 1080x1440 screen gives a 1620-pixel image that already fills the height, so
        // the bottom area is hidden and its loader is never shown.
        if(screenHeight <= imgHeight) {
            //不显示底部区域
            splashBottomLayout.setVisibility(View.GONE);
        }else {
           splashBottomLayout.getLayoutParams().width = screenWidth;
           splashBottomLayout.getLayoutParams().height = bottomBoxHeight;
           splashBottomLayout.setVisibility(View.VISIBLE);
           splashLoadingImg.show();
        }
       
    }

    @Override
    protected void initWidgetActions() {
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
   
}
