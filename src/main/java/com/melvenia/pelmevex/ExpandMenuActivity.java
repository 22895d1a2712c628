/*
 * Hosts a tabbed Android screen whose page is chosen from an animated expanding button menu, with
 * one button per configured module. initViews loads the layout, optionally adds a small "power by"
 * label, drops weather modules from the configured list and builds the menu buttons from what
 * remains. initActions connects menu selection and opens the first module; it relies on initData
 * having created the list and initViews having filled it. Each selection asks NavigationIconHelper
 * for an Intent, adds it as a tab and makes it current, while a top-bar delegate callback updates
 * the title and the channel, gallery-upload and weather buttons for that module.
 */
package com.melvenia.pelmevex;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelmevex.activity.BaseTabActivity;
import com.pelmevex.activity.delegate.AutogenTopBarDelegate;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.widget.TopBarRelativeLayout;
import com.melvenia.pelmevex.helper.NavigationIconHelper;
import com.melvenia.pelmevex.widget.ExpandMenuWidget;
import com.brasanix.base.android.ui.activity.helper.MCForumHelper;
import com.brasanix.base.android.ui.widget.animmenu.AnimButtonItem;
import com.brasanix.base.android.ui.widget.animmenu.BaseAnimButtonMenu;
import com.brasanix.base.forum.android.util.MCPhoneUtil;
import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandMenuActivity extends BaseTabActivity {

    /**
     * Used as the log tag in handleTopBarTitle.
     */
    public String                       ACTIVITY_TAG        = getClass().getSimpleName();
    /**
     * Filtered module list; position i here matches the menu button at position i built by
     * initAnimButtonItemList, which is how didSelectedItem maps an index back to a module.
     */
    private List<AutogenModuleModel>    autogenModuleModels;
    private TabHost                     myTabHost;
    /**
     * Rebuilt by setModuleSelect on each selection, together with tabIntent.
     */
    private String                      tabTag              = null;
    private Intent                      tabIntent           = null;
    private TopBarRelativeLayout        topBar;
    private Button                      popOpenBtn;
    private ExpandMenuWidget            expandMenu;
    private View                        coverView;

    protected void initData() {
        autogenModuleModels = new ArrayList<AutogenModuleModel>();
    }

    protected void initViews() {
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mcResource.getLayoutId("expand_menu_home_activity"));
        myTabHost = getTabHost();
        topBar = (TopBarRelativeLayout) findViewById(mcResource.getViewId("mc_forum_top_bar"));
        // The top bar is initialized with this activity before the delegate listener that updates
        // it is registered.
        topBar.initView(this);
        popOpenBtn = (Button) findViewById(mcResource.getViewId("pop_open_btn"));
        expandMenu = (ExpandMenuWidget) findViewById(mcResource.getViewId("expand_widget"));
        coverView = findViewById(mcResource.getViewId("cover_view"));

        setOnAutogenTopBarReverseListener();

        // The label is added only when the stored pay-state flag is false.
        if (!SharedPreferencesDB.getInstance(getApplicationContext()).getPayStatePowerBy()) {

            TextView bottomBar = new TextView(getApplicationContext());

            RelativeLayout.LayoutParams bottomBarLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottomBarLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // 5 dip is converted to raw pixels so the margin scales with screen density.
            bottomBarLp.bottomMargin = MCPhoneUtil.getRawSize(getApplicationContext(),
                    TypedValue.COMPLEX_UNIT_DIP, 5f);
            bottomBarLp.rightMargin = MCPhoneUtil.getRawSize(getApplicationContext(),
                    TypedValue.COMPLEX_UNIT_DIP, 5f);

            bottomBar.setText(mcResource.getString("mc_forum_power_by"));
            bottomBar.setTextColor(Color.BLACK);
            bottomBar.setTextSize(8.0f);

            ((RelativeLayout) topBar.getParent()).addView(bottomBar, bottomBarLp);
        }
        MCForumHelper.prepareToLaunchForum(this);

        // A null or empty list leaves autogenModuleModels empty, which makes initActions show a
        // message and finish.
        List<AutogenModuleModel> modelsTemp = application.getConfigModel().getModuleList();
        if (modelsTemp != null && !modelsTemp.isEmpty()) {
            List<AutogenModuleModel> models = new ArrayList<AutogenModuleModel>();
            // Modules of type 12 are not shown in the menu
            for (AutogenModuleModel model : modelsTemp) {
                if (model.getModuleType() != WEATHER_ID) {
                    models.add(model);
                }
            }
            autogenModuleModels.addAll(models);
            if (!autogenModuleModels.isEmpty()) {
                // The first remaining module is marked selected, matching the module that
                // initActions opens at index 0.
                autogenModuleModels.get(0).setSelected(true);
            }
            // Only the temporary list is cleared; its entries were already copied into
            // autogenModuleModels.
            models.clear();

            expandMenu.setCoverView(coverView);
            if (!autogenModuleModels.isEmpty()) {
                // Menu buttons are built only when at least one module survives the weather
                // filter; popOpenBtn is handed to the menu along with the items.
                expandMenu.addAllItems(initAnimButtonItemList(), popOpenBtn);
            }
        }
    }

    protected void initActions() {

        expandMenu.setAnimButtonMenuListener(new BaseAnimButtonMenu.AnimButtonMenuListener() {
            
            @Override
            public void didSelectedItem(AnimButtonItem item, final int index) {  
                
                // The tab switch is posted to the handler with a 300 ms delay instead of running
                // inside the callback.
                handler.postDelayed(new Runnable() {
                    
                    public void run() {
                        setModuleSelect(autogenModuleModels.get(index));
                    }
                }, 300);
               
            }
        });

        // Checked after the listener is set; the early return keeps get(0) from throwing on an
        // empty list.
        if (autogenModuleModels == null || autogenModuleModels.isEmpty()) {
            showMessage("get moulde failed");
            finish();
            return;
        }
        setModuleSelect(autogenModuleModels.get(0));
    }

    private void setModuleSelect(AutogenModuleModel moduleModel) {
        // Example: module type 3 with id 7 gives "TAB3MODULEID7", so selecting the same module
        // again reuses the same tag.
        tabTag = "TAB" + moduleModel.getModuleType() + "MODULEID" + moduleModel.getModuleId();
        // A listOrBoard value of 2 opens the channel page; 1 and every other value fall back to
        // the list page.
        if (moduleModel.getListOrBoard() == 1) {
            tabIntent = NavigationIconHelper.dispatchListPage(this, application, topBar,
                    moduleModel);
        } else if (moduleModel.getListOrBoard() == 2) {
            tabIntent = NavigationIconHelper.dispatchChannelPage(this, application, topBar,
                    moduleModel);
        } else {
            tabIntent = NavigationIconHelper.dispatchListPage(this, application, topBar,
                    moduleModel);
        }

        // When the helper returns null, no tab is added and the current tab stays, though tabTag
        // has already changed.
        if (tabIntent != null) {
            tabIntent.putExtra("moduleModel", moduleModel);
            // A new tab spec is added on every selection, including repeat selections of a module.
            myTabHost.addTab(buildTabSpec(tabTag, tabIntent));
            myTabHost.setCurrentTabByTag(tabTag);
        }
    }

    protected TabHost.TabSpec buildTabSpec(String tag, final Intent content) {
        // The indicator has neither label nor icon; the expanding menu provides the navigation
        // instead.
        return myTabHost.newTabSpec(tag).setIndicator(null, null).setContent(content);
    }

    private void setOnAutogenTopBarReverseListener() {
        AutogenTopBarDelegate.getInstance().setOnAutogenTopBarReverseListener(
                new AutogenTopBarDelegate.OnAutogenTopBarReverseListener() {
                    // Runs for each module shown; it sets the title and then decides button by
                    // button what the top bar displays.
                    public void handleTopBarTitle(AutogenModuleModel moduleModel) {
                        MCLogUtil.i(ACTIVITY_TAG, "" + moduleModel.getModuleName());
                        ArrayList<BoardModel> boardList = application
                                .getBoardModel().getBoardMaps().get(moduleModel.getBoardListKey());
                        topBar.setTopBarTitle(moduleModel.getModuleName());
                        // Example: three boards under the module's key, listOrBoard 1,
                        // boardDisplay 2 and a non-info type shows the channel button; with a
                        // single board it is hidden.
                        if (boardList != null && boardList.size() > 1
                                && moduleModel.getModuleType() != INFO_ID
                                && moduleModel.getListOrBoard() == 1
                                && moduleModel.getBoardDisplay() == 2) {
                            topBar.addTopBarChannelBtn();
                        } else {
                            topBar.hideTopBarChannelBtn();
                        }

                        // Same board map lookup as boardList, used for the gallery and weather
                        // decisions.
                        ArrayList<BoardModel> gallryBoardList = application
                                .getBoardModel().getBoardMaps().get(moduleModel.getBoardListKey());
                        // With no boards for the key, the upload button is hidden and the weather
                        // block below is skipped too.
                        if (gallryBoardList == null) {
                            topBar.hideTopBarGalleryUploadBtn();
                        } else {
                            // Upload is offered for gallery modules in list mode or with exactly
                            // one board, and only if at least one board has permission 1.
                            if (moduleModel.getModuleType() == GALLERY_ID
                                    && (moduleModel.getListOrBoard() == 1 || gallryBoardList
                                            .size() == 1)) {
                                boolean isUpload = false;
                                int len = gallryBoardList.size();
                                for (int i = 0; i < len; i++) {
                                    if (gallryBoardList.get(i).getPermission() == 1) {
                                        isUpload = true;
                                        break;
                                    }
                                }
                                if (isUpload) {
                                    topBar.addTopBarGalleryUploadBtn();
                                } else {
                                    topBar.hideTopBarGalleryUploadBtn();
                                }
                            } else {
                                topBar.hideTopBarGalleryUploadBtn();
                            }

                            AutogenConfigModel autogenConfigModel = application.getConfigModel();
                            // The weather button is added only when the config enables weather and
                            // the cache holds data; the first cached entry is shown, and this path
                            // never hides it.
                            if (autogenConfigModel.isWeather()
                                    && !application.getAutogenDataCache().getWeatherList()
                                            .isEmpty()) {
                                topBar.addTopBarWeatherBtn(application.getAutogenDataCache()
                                        .getWeatherList().get(0));

                            }
                        }
                    }
                });
    }

    /**
     * Builds one button per module in list order, each with the tab image the helper picks for
     * that module.
     */
    private List<AnimButtonItem> initAnimButtonItemList() {
        List<AnimButtonItem> resultList = new ArrayList<AnimButtonItem>();
        for(int i = 0; i < autogenModuleModels.size(); i++){
            AnimButtonItem otherItem = new AnimButtonItem(ExpandMenuActivity.this, null);
            otherItem.setBackgroundResource(NavigationIconHelper.getTabImageResId(mcResource,
                    autogenModuleModels.get(i)));
            resultList.add(otherItem);
        }        

        return resultList;
    }
    
    
    public boolean dispatchKeyEvent(KeyEvent event) { 
        // Only the first down event of a back press is handled; repeats and up events go straight
        // to the superclass.
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN 
                && event.getRepeatCount()==0){
            // When the menu is open, back clicks the toggle button to close it and returns false
            // so the event stops here.
            if (expandMenu.isExpand()) {
                popOpenBtn.performClick();
                return false;
            } else {            
                // The activity observable decides whether back is intercepted; if it is not, the
                // application exits and the event still reaches the superclass.
                boolean isInterceptBack = application.getActivityObservable()
                        .notifyActivityDestory(activityObserver);
                if (!isInterceptBack) {
                    application.exitApplication();
                } else {
                    return false;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
