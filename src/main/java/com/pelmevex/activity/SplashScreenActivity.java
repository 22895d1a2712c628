/*
 * Shows a splash screen while app initialization runs, then opens the home screen or exits.
 * initViews sizes the background image to the screen's aspect ratio. initActions adds a launcher
 * shortcut once, starts AutogenInitializeHelper and fades in a remote loading-page image. When
 * initialization finishes, a missing config model causes a toast and an exit after one second;
 * otherwise the home screen is requested after one second. In both cases the image is released and
 * the activity finishes after two seconds, and the back key is kept from its default handling
 * meanwhile.
 */
package com.pelmevex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmevex.activity.helper.AutogenInitializeHelper;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.forum.android.util.AppUtil;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;
import com.brasanix.forum.android.util.PhoneUtil;

public class SplashScreenActivity extends BaseFragmentActivity {

	private ImageView splashBackgroundImg;
	private RelativeLayout splashBottomLayout;
	private MCProgressBar progressBar;
	
	/**
	 * Nothing needs loading before the views are built.
	 */
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initViews() {
		setContentView(mcResource.getLayoutId("splash_screen"));
		progressBar = (MCProgressBar) findViewById(mcResource.getViewId("splash_loading_img"));
		progressBar.show();
		splashBackgroundImg = (ImageView) findViewById(mcResource.getViewId("splash_background_img"));
		splashBottomLayout = (RelativeLayout) findViewById(mcResource
				.getViewId("splash_bottom_layout"));
		// Needs splashBackgroundImg and splashBottomLayout, so it must follow the findViewById
		// calls above.
		fitSplashScreen();
	}
	
	@Override
	protected void initActions() {
		// A flag of 0 means no shortcut has been requested. It is set to 1 before the broadcast,
		// so the request is made only while the stored flag is 0.
		if (SharedPreferencesDB.getInstance(getApplicationContext()).getShortcutFlag() == 0) {
			SharedPreferencesDB.getInstance(getApplicationContext()).setShortcutFlag(1);
			addShortcut(); // 添加桌面快捷图标
		}
		
		/**
         * 加载autogen
         */
        AutogenInitializeHelper.getInstance().init(this, new AutogenInitializeHelper.AutogenInitializeListener() {

            @Override
            public void onPostExecute(String result) {

                // 初始化失败，默认如果是后台设置错误
                if (null == application.getConfigModel()) {
                    // The empty-string prefix makes the message a String even if the lookup yields
                    // null.
                    Toast.makeText(getApplicationContext(), "" + mcResource.getString("mc_forum_app_init_fail"),
                            Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            application.exitApplication();
                        }
                    }, 1000);

                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            application.getActivityObservable().notifyStartHomeActivity(activityObserver);
                        }
                    }, 1000);

                }
                // Posted whatever the outcome; the 2000 ms delay lets the 1000 ms exit or home
                // action run first. Clearing both drawables drops the image references before
                // finish.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != splashBackgroundImg) {
                            splashBackgroundImg.setBackgroundDrawable(null);
                            splashBackgroundImg.setImageDrawable(null);
                        }
                        finish();
                    }
                }, 2000);
            }
        });

		
		// The stored value is comma-separated; only the first entry is used. It is appended to the
		// base image URL and requested at 640x480.
		String[] imageUrlArray = com.brasanix.forum.android.db.SharedPreferencesDB.getInstance(getApplicationContext())
				.getPayStateLoadingPageImage().split(",");
		
		String imgLoadPageUrl = ImageCache.formatUrl(com.brasanix.forum.android.db.SharedPreferencesDB.getInstance(getApplicationContext())
				.getPayStateImgUrl() + imageUrlArray[0], "640x480");
    	
		AsyncTaskLoaderImage.getInstance(getApplicationContext()).loadAsync(
				imgLoadPageUrl,
                new AsyncTaskLoaderImage.BitmapImageCallback() {

                    @Override
                    public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                        // The callback may arrive after the view is gone or with no image, hence
                        // both null checks. The background is cleared so the static drawable does
                        // not show behind the faded-in image.
                        if (splashBackgroundImg != null && bitmap != null) {
                            TransitionDrawable td = new TransitionDrawable(
                                    new Drawable[] { new ColorDrawable(android.R.color.transparent),
                                            new BitmapDrawable(getResources(), bitmap) });
                            td.startTransition(350);
                            splashBackgroundImg.setImageDrawable(td);
                            splashBackgroundImg.setBackgroundDrawable(null);
                        }

                    }
                });
    }
	
	/**
	 * Plain double division, used so the aspect-ratio test below compares fractional values.
	 */
	public double div(double v1,double v2){
		return v1/v2;
	}
	
	/**
	 * 根据屏幕宽高比调整启动图及底部区域的尺寸
	 */
	private void fitSplashScreen() {
		int screenHeight = PhoneUtil.getDisplayHeight(this);
		int screenWidth = PhoneUtil.getDisplayWidth(this);
		RelativeLayout.LayoutParams imgLps = (RelativeLayout.LayoutParams) splashBackgroundImg.getLayoutParams();
		
		// Exact 16:9 test. At 1080x1920, 1920/16 = 120 = 1080/9, so the image fills the screen and
		// the bottom area is hidden. At 720x1200, 75 ≠ 80, so the image is 1080 high (1.5 × width)
		// and the bottom area gets the remaining 120.
		if (div(screenHeight, 16.0) == div(screenWidth, 9.0)) {
			imgLps.width = screenWidth;
			imgLps.height = screenHeight;
			splashBackgroundImg.setBackgroundResource(mcResource
					.getDrawableId("mc_forum_loading_page2"));
			splashBottomLayout.setVisibility(View.GONE);
		} else {
			int imgHeight = (int)(screenWidth * 1.5);
			int bottomBoxHeight = screenHeight - imgHeight;
			imgLps.width = screenWidth;
			imgLps.height = imgHeight;
			splashBottomLayout.getLayoutParams().width = screenWidth;
			splashBottomLayout.getLayoutParams().height = bottomBoxHeight;
			splashBackgroundImg.setBackgroundResource(mcResource
					.getDrawableId("mc_forum_loading_page"));
			splashBottomLayout.setVisibility(View.VISIBLE);
		}

		
	}

	/**
	 * 添加快捷图标
	 */
	private void addShortcut() {
		// 创建快捷方式的Intent
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, AppUtil.getAppName(getApplicationContext()));
		// 点击快捷图片，运行的程序主入口
		Intent shortintent = new Intent(Intent.ACTION_MAIN);
		// The shortcut launches the runtime class of this activity, so a subclass points the
		// shortcut at itself.
		shortintent.setClassName(this, this.getClass().getName());
		shortcutintent.putExtra("android.intent.extra.shortcut.INTENT",
				shortintent);
		// 快捷图片
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, mcResource.getDrawableId("app_icon128"));
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// 发送广播
        sendBroadcast(shortcutintent);
	}
	
	@Override
    protected void onStop() {
        super.onStop();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the superclass, so its default handling does not run on the
        // splash; all other keys go to super.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
