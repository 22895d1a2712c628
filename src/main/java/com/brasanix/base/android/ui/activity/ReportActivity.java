/*
 * Lets the user pick one reason from a list and add a description, asks for confirmation in a
 * dialog, and sends the report through ReportService on a ReportAsyncTask. reasons holds the texts
 * of REASON_KEYS in the same order, so selectedReason indexes both arrays, and the last index is
 * the reason that needs a description. The reason box, its text field and its arrow button each
 * open or close the list, and picking an item fills the field and closes it. A null result from
 * the service counts as success and closes the screen; any other result is shown as an error.
 */
package com.brasanix.base.android.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.base.android.constant.MCConstant;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.service.ReportService;
import com.brasanix.forum.android.service.impl.ReportServiceImpl;
import com.brasanix.forum.android.util.StringUtil;

/**
 * Reports a topic (reportType 1), a reply (2) or a user (3) whose id is oid: the user picks a
 * reason and may describe it; "other reason" needs the description.
 */
public class ReportActivity extends BaseActivity implements MCConstant {

    /**
     * The order counts: submit treats the last key as the one that needs a description.
     */
    private static final String[] REASON_KEYS = new String[] { "mc_forum_report_adult_content",
            "mc_forum_vulgar_speech", "mc_forum_polity_sensi_content", "mc_forum_other_reason" };

    private int reportType;
    private long oid;
    private String[] reasons;
    /**
     * Stays -1 until an item is picked, and submit refuses to send while it is below 0.
     */
    private int selectedReason = -1;

    private Button backBtn;
    private Button submitBtn;
    private TextView titleText;
    private View reasonBox;
    private EditText reasonEdit;
    private ImageButton reasonImgBtn;
    private ListView reasonListView;
    private EditText descriptionEdit;

    private ReportService reportService;
    private ReportAsyncTask reportAsyncTask;

    @Override
    protected void initData() {
        // A missing type counts as a topic report; the title only tells user and reply apart and
        // uses the post title for anything else.
        reportType = intent.getIntExtra(REPORT_TYPE, TOPIC_TYPE_CONSTANCE);
        oid = intent.getLongExtra(REPOR_OBJECT_ID, 0);
        reasons = new String[REASON_KEYS.length];
        for (int i = 0; i < REASON_KEYS.length; i++) {
            reasons[i] = resource.getString(REASON_KEYS[i]);
        }
        reportService = new ReportServiceImpl(this);
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_report_activity"));
        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        submitBtn = (Button) findViewById(resource.getViewId("mc_forum_report_submit_btn"));
        titleText = (TextView) findViewById(resource.getViewId("mc_forum_title_text"));
        reasonBox = findViewById(resource.getViewId("mc_forum_report_reason_box"));
        reasonEdit = (EditText) findViewById(resource.getViewId("mc_forum_report_reason_edit"));
        reasonImgBtn = (ImageButton) findViewById(resource.getViewId("mc_forum_report_reason_imgBtn"));
        reasonListView = (ListView) findViewById(resource.getViewId("mc_forum_reason_detail_list"));
        descriptionEdit = (EditText) findViewById(resource.getViewId("mc_forum_report_detail_description_edit"));

        if (reportType == USER_TYPE_CONSTANCE) {
            titleText.setText(resource.getString("mc_forum_report_user_str"));
        } else if (reportType == REPLY_TYPE_CONSTANCE) {
            titleText.setText(resource.getString("mc_forum_report_reply_str"));
        } else {
            titleText.setText(resource.getString("mc_forum_report_post_str"));
        }
        // Not focusable, so the field can't be typed into; it only shows the picked reason and
        // opens the list when tapped.
        reasonEdit.setFocusable(false);
        reasonListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, reasons));
        reasonListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        reasonListView.setVisibility(View.GONE);
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        View.OnClickListener showReasons = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Each tap flips the list between shown and gone; the keyboard is hidden first.
                reasonListView.setVisibility(reasonListView.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE);
            }
        };
        reasonBox.setOnClickListener(showReasons);
        reasonEdit.setOnClickListener(showReasons);
        reasonImgBtn.setOnClickListener(showReasons);
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedReason = position;
                reasonEdit.setText(reasons[position]);
                // Marking the item keeps its radio button checked when the list is opened again.
                reasonListView.setItemChecked(position, true);
                reasonListView.setVisibility(View.GONE);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (selectedReason < 0) {
            warnMessageById("mc_forum_select_report_reason_str");
            return;
        }
        String description = descriptionEdit.getText().toString().trim();
        // The other reason (last index) is refused without a description; the other reasons may go
        // without one.
        if (selectedReason == REASON_KEYS.length - 1 && StringUtil.isEmpty(description)) {
            warnMessageById("mc_forum_report_tip_detail_content_str");
            return;
        }
        // The description was trimmed above. Reason "R" with description "d" gives "R: d", and an
        // empty description sends just "R".
        final String reason = StringUtil.isEmpty(description) ? reasons[selectedReason]
                : reasons[selectedReason] + ": " + description;
        hideSoftKeyboard();
        new AlertDialog.Builder(this)
                .setTitle(resource.getString("mc_forum_dialog_tip"))
                .setMessage(resource.getString(reportType == USER_TYPE_CONSTANCE ? "mc_forum_sure_report_user_str"
                        : "mc_forum_sure_report_posts_str"))
                .setPositiveButton(resource.getString("mc_forum_dialog_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A confirm tap while a report is still being sent is ignored, so one
                        // dialog cannot send twice.
                        if (reportAsyncTask != null && reportAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                            return;
                        }
                        reportAsyncTask = new ReportAsyncTask();
                        reportAsyncTask.execute(reason);
                    }
                })
                .setNegativeButton(resource.getString("mc_forum_dialog_cancel"), null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a report still in flight so that its result does not act on the closed screen.
        if (reportAsyncTask != null) {
            reportAsyncTask.cancel(true);
        }
    }

    private class ReportAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The submit button stays disabled until onPostExecute, so no second report starts
            // meanwhile.
            submitBtn.setEnabled(false);
            showProgressDialog("mc_forum_warn_report", this);
        }

        @Override
        protected String doInBackground(String... params) {
            return reportService.report(reportType, oid, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            submitBtn.setEnabled(true);
            // Null means the report went through: the user is told and the screen closes;
            // otherwise the error code is turned into a message and the form stays open for
            // another try.
            if (result == null) {
                warnMessageById("mc_forum_report_post_safety_warn");
                finish();
            } else {
                warnMessageByStr(MCForumErrorUtil.convertErrorCode(ReportActivity.this, result));
            }
        }
    }
}
