/*
 * Builds a footer pager with previous and next buttons, a numeric page field, a go button and a
 * total-page label, all inflated from one layout and exposed by getView. currentPage and totalPage
 * are shared by all the click and text listeners, and every navigation goes through goToPage,
 * which refreshes the widgets and then calls the delegate. totalPage is zero until updatePagerInfo
 * runs, so that call should come before the user can navigate.
 */
package com.brasanix.base.android.ui.activity.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.delegate.GoToPageDelegate;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.util.MCLogUtil;
import com.brasanix.forum.android.util.StringUtil;

/**
 * 页码跳转栏，简单的拥有上一页，下一页，跳转页feature
 * 
 */
public class MCFooterPagerBar {
    private String TAG = "PagerBar";
    private Activity activity;
    private View view;
    /**
     * Pages are 1-based; totalPage keeps its default of 0 until updatePagerInfo computes it.
     */
    private int currentPage = 1;
    private int totalPage;
    private Button prePageBtn;
    private Button nextPageBtn;
    private Button goToPageBtn;
    private EditText pageEdit;
    /**
     * Last accepted text of the page field; the text watcher restores it when the user types
     * something non-numeric.
     */
    private String pageEditTempStr;
    private TextView totalPageText;
    private MCResource resource;
    private LayoutInflater inflater;
    private GoToPageDelegate goToPageDelegate;

    /**
     * 
     * @param activity
     * @param goToPageDelegate
     *            It will be executed when the current page is changed.
     */
    public MCFooterPagerBar(Activity activity,
            GoToPageDelegate goToPageDelegate) {
        this.activity = activity;
        this.goToPageDelegate = goToPageDelegate;
        resource = MCResource.getInstance(activity);
        inflater = LayoutInflater.from(this.activity);
        initPagerBarWidgets();
    }

    /**
     * Only 0 is corrected to 1; a negative page or one above totalPage is stored and sent to the
     * delegate unchanged.
     */
    public void goToPage(int page) {
        MCLogUtil.i(TAG, "Go to page " + page);
        currentPage = page;

        if (currentPage == 0) {
            currentPage = 1;
        }

        // Control the visibility of preBtn and nextBtn
        if (currentPage <= 1) {
            prePageBtn.setVisibility(View.GONE);

        } else {
            prePageBtn.setVisibility(View.VISIBLE);
        }
        // Before updatePagerInfo has run, totalPage is 0, so this hides the next button for any
        // page.
        if (currentPage >= totalPage) {
            nextPageBtn.setVisibility(View.GONE);
        } else {
            nextPageBtn.setVisibility(View.VISIBLE);
        }
        pageEditTempStr = "" + currentPage;
        // This setText also triggers the page field's text watcher, which resets the go button
        // icon because the text now equals currentPage.
        pageEdit.setText("" + currentPage);
        pageEdit.clearFocus();
        
        // The delegate is notified even when the page did not change, for example when previous is
        // pressed on page 1.
        goToPageDelegate.goToPage(currentPage);
    }

    /**
     * 
     * @param totalNum
     *            Total number of items.
     * @param pageSize
     *            Number of items per page.
     */
    public void updatePagerInfo(int totalNum,int pageSize) {
        // Ceiling division: 45 items at 20 per page gives 45 % 20 = 5, so 2 + 1 = 3 pages; a
        // pageSize of 0 throws ArithmeticException.
        if(totalNum%pageSize == 0){
            totalPage = totalNum/pageSize;
        } else {
            totalPage = totalNum/pageSize+1;
        }
        // No items still yields one page, so the bar never shows "/ 0".
        if (totalPage == 0) {
            totalPage = 1;
        }
        // If the root view is not VISIBLE, initWidgets makes it visible and attaches the listeners
        // again.
        if (view.getVisibility() != View.VISIBLE) {
            initWidgets(totalPage);
        }
        // currentPage is not clamped to the new total; if it now exceeds totalPage, only the next
        // button is hidden.
        pageEdit.setText("" + currentPage);
        totalPageText.setText(" / " + totalPage);
        // Icon 30 marks the state where the field matches the current page; the text watcher
        // switches to icon 26 when it differs.
        goToPageBtn.setBackgroundResource(resource.getDrawableId("mc_forum_icon30"));

        if (currentPage <= 1) {
            prePageBtn.setVisibility(View.GONE);

        } else {
            prePageBtn.setVisibility(View.VISIBLE);
        }
        if (currentPage >= totalPage) {
            nextPageBtn.setVisibility(View.GONE);
        } else {
            nextPageBtn.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    private void initWidgets(int totalPage) {
        this.totalPage = totalPage;
        view.setVisibility(View.VISIBLE);
        initPagerBarActions();
    }

    private void initPagerBarWidgets() {
        view = inflater.inflate(resource.getLayoutId("mc_forum_widget_footer_page_bar"), null);
        prePageBtn = (Button) view.findViewById(resource.getViewId("mc_forum_pre_page_btn"));
        nextPageBtn = (Button) view.findViewById(resource.getViewId("mc_forum_next_page_btn"));
        goToPageBtn = (Button) view.findViewById(resource.getViewId("mc_forum_go_to_btn"));
        pageEdit = (EditText) view.findViewById(resource.getViewId("mc_forum_page_edit"));
        totalPageText = (TextView) view.findViewById(resource.getViewId("mc_forum_total_page_text"));
        pageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        initPagerBarActions();
    }

    private void initPagerBarActions() {
        prePageBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decrements no lower than 1, then still calls goToPage so the delegate reloads
                // the current page.
                if (currentPage > 1)
                    currentPage--;

                goToPage(currentPage);
            }
        });
        nextPageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only while below totalPage, so with totalPage still 0 the page never
                // moves forward.
                if (currentPage < totalPage)
                    currentPage++;

                goToPage(currentPage);
            }
        });
        goToPageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String toPage = pageEdit.getText().toString();
                // An empty or blank field does nothing, and the soft keyboard stays open.
                if (!toPage.trim().equals("")) {
                    try {
                        // If parsing fails, currentPage keeps its previous value and the code
                        // below still hides the keyboard and reloads that page.
                        currentPage = Integer.parseInt(toPage);
                    } catch (Exception e) {
                        MCLogUtil.e(TAG, "Parse page error. The error page is " + toPage);
                    }

                    // hide the inputMethod
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pageEdit.getWindowToken(), 0);

                    goToPage(currentPage);
                }

            }
        });

        pageEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String newPageStr = pageEdit.getText().toString();
                    if (!newPageStr.trim().equals("")) {
                        if (!StringUtil.isNumeric(newPageStr)) {
                            pageEdit.setText(pageEditTempStr);
                        } else if (Integer.parseInt(newPageStr) > totalPage) {
                            pageEditTempStr = "" + totalPage;
                            pageEdit.setText(pageEditTempStr);
                            int length = pageEdit.getText().length();
                            pageEdit.setSelection(length);
                        } else {
                            pageEditTempStr = newPageStr;
                            // Shows icon 30 when the typed page is the one already shown and icon
                            // 26 when pressing go would change pages.
                            if (pageEditTempStr.equals("" + currentPage)) {
                                goToPageBtn.setBackgroundResource(resource.getDrawableId("mc_forum_icon30"));
                            } else {
                                goToPageBtn.setBackgroundResource(resource.getDrawableId("mc_forum_icon26"));
                            }
                        }
                    }

                } catch (Exception e) {
                    pageEdit.setText(pageEditTempStr);
                }

            }
        });

        pageEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selects the whole entry on tap so the next digit typed replaces the old page
                // number.
                int length = pageEdit.getText().length();
                pageEdit.setSelection(0, length);
            }
        });
    }

    public View getView() {
        return view;
    }
}
