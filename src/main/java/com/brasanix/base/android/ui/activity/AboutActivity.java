/*
 * Shows the forum's contact details. initData starts an AsyncTask that fetches an AboutModel off
 * the UI thread. onPostExecute then hides the loading box and, when a model arrives, fills each
 * text view, or hides the view and its divider when that field is empty. The fetched model is kept
 * in aboutModel, which the click handlers read to copy the phone number to the clipboard, open a
 * mail composer, or open the website and weibo links in a browser. Until a load succeeds
 * aboutModel stays null and every contact handler does nothing; onDestroy and a repeated initData
 * cancel the running task.
 */
package com.brasanix.base.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.base.android.ui.activity.view.MCProgressBar;
import com.brasanix.forum.android.model.AboutModel;
import com.brasanix.forum.android.service.AboutService;
import com.brasanix.forum.android.service.impl.AboutServiceImpl;

public class AboutActivity extends BaseActivity{

    private Button backBtn;
    
    private TextView descText;
    private TextView websiteText;
    private TextView emailText;
    private TextView qqText;
    private TextView telText;
    private TextView weiboSina;
    private TextView weiboQQ;
    
    /**
     * These are divider images. line1 pairs with the description, line2 with email, line3 with
     * website, line4 with QQ, line5 with phone and line6 with the Sina weibo entry. The QQ weibo
     * entry has no divider, and updateView hides each divider together with its field.
     */
    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView line4;
    private ImageView line5;
    private ImageView line6;
    
    private MCProgressBar progressBar;       // 加载进度栏
    private RelativeLayout loadingBox;
        
    private AboutInfoAsyncTask aboutInfoAsyncTask;
    /**
     * This is null until a load succeeds. Every contact click handler checks it first, so taps
     * before then do nothing.
     */
    private AboutModel aboutModel;

    @Override
    protected void initData() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute. Cancelling the old task
        // therefore keeps two loads from both writing the views and aboutModel.
        if (aboutInfoAsyncTask != null) {
            aboutInfoAsyncTask.cancel(true);
        }
        aboutInfoAsyncTask = new AboutInfoAsyncTask();
        aboutInfoAsyncTask.execute();
    }

    @Override
    protected void initViews() {
        setContentView(resource.getLayoutId("mc_forum_about_activity"));

        backBtn = (Button) findViewById(resource.getViewId("mc_forum_back_btn"));
        descText = (TextView) findViewById(resource.getViewId("mc_forum_desc_text"));
        emailText = (TextView) findViewById(resource.getViewId("mc_forum_about_email_text"));
        qqText = (TextView) findViewById(resource.getViewId("mc_forum_aboout_qq_text"));
        telText = (TextView) findViewById(resource.getViewId("mc_forum_about_tel_text"));
        websiteText = (TextView) findViewById(resource.getViewId("mc_forum_about_web_text"));
        weiboSina = (TextView) findViewById(resource.getViewId("mc_forum_about_weibo_sina_text"));
        weiboQQ = (TextView) findViewById(resource.getViewId("mc_forum_about_webo_qq_text"));
        loadingBox = (RelativeLayout) findViewById(resource.getViewId("mc_forum_loading_container"));
        progressBar = (MCProgressBar) findViewById(resource.getViewId("mc_forum_progress_bar"));
        line1 = (ImageView) findViewById(resource.getViewId("mc_forum_line1"));
        line2 = (ImageView) findViewById(resource.getViewId("mc_forum_line2"));
        line3 = (ImageView) findViewById(resource.getViewId("mc_forum_line3"));
        line4 = (ImageView) findViewById(resource.getViewId("mc_forum_line4"));
        line5 = (ImageView) findViewById(resource.getViewId("mc_forum_line5"));
        line6 = (ImageView) findViewById(resource.getViewId("mc_forum_line6"));
    }
    
    public void updateView(AboutModel model){
        if(model != null){
            // The description alone is shown as-is, without a label.
            if(!model.getDesc().equals("")){
                descText.setText(model.getDesc());
            }else{
                descText.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
            
            if(!model.getEmail().equals("")){
                emailText.setText(getResources().getString(resource.getStringId("mc_forum_about_email")) + " " + model.getEmail());
            }else{
                emailText.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
            }
            
            if(!model.getQq().equals("")){
                qqText.setText(getResources().getString(resource.getStringId("mc_forum_about_qq")) + " " + model.getQq());
            }else{
                qqText.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            }
            
            if(!model.getTel().equals("")){
                telText.setText(getResources().getString(resource.getStringId("mc_forum_about_tel")) + " " + model.getTel());
            }else{
                telText.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
            }
            
            if(!model.getWebsite().equals("")){
                websiteText.setText(getResources().getString(resource.getStringId("mc_forum_about_web")) + " " + model.getWebsite());
            }else{
                websiteText.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
            }
            
            // The two weibo entries show only a fixed label; their URLs are read from aboutModel
            // when clicked.
            if(!model.getWeibo_sina().equals("")){
                weiboSina.setText(getResources().getString(resource.getStringId("mc_forum_about_weibo_sina")));
            }else{
                weiboSina.setVisibility(View.GONE);
                line6.setVisibility(View.GONE);
            }
            
            if(!model.getWeibo_qq().equals("")){
                weiboQQ.setText(getResources().getString(resource.getStringId("mc_forum_about_weibo_qq")));
            }else{
                // No divider goes with this entry, so only the text view is hidden.
                weiboQQ.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initWidgetActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        
        telText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // trim makes a blank number such as "  " count as empty, so nothing is copied and
                // no message appears.
                if(aboutModel != null && aboutModel.getTel() != null && !aboutModel.getTel().trim().equals("")){
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(aboutModel.getTel());
                    warnMessageById("mc_forum_tel_copy_to_clipboard");
                }
            }
        });
        
        emailText.setOnClickListener(new View.OnClickListener(){
            
            @Override
            public void onClick(View v) {
                if(aboutModel != null){
                    // ACTION_SEND with a single-entry EXTRA_EMAIL array prefills one recipient and
                    // leaves the choice of mail app to the system.
                    Intent email = new Intent(android.content.Intent.ACTION_SEND);
                    email.setType("text/plain");
                    // 收件人
                    String[] emailReciver = {aboutModel.getEmail()};
                    email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
                    startActivity(email);
                }
            }
        });
        
        websiteText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(aboutModel != null){
                    String url = aboutModel.getWebsite();
                    if(!url.contains("http://") && !url.contains("https://")){
                        url = "http://" + aboutModel.getWebsite();
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
                    startActivity(it);
                }
            }
        });
        
        weiboQQ.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(aboutModel != null){
                    String url = aboutModel.getWeibo_qq();
                    // This applies the same scheme rule as the website link to the QQ weibo
                    // address.
                    if(!url.contains("http://") && !url.contains("https://")){
                        url = "http://" + aboutModel.getWeibo_qq();
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
                    startActivity(it);
                }
            }
        });
        
        weiboSina.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(aboutModel != null){
                    String url = aboutModel.getWeibo_sina();
                    // This applies the same scheme rule as the website link to the Sina weibo
                    // address.
                    if(!url.contains("http://") && !url.contains("https://")){
                        url = "http://" + aboutModel.getWeibo_sina();
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
                    startActivity(it);
                }
            }
        });
    }
    
    class AboutInfoAsyncTask extends AsyncTask<Void, Void, AboutModel> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread. The show is queued on mHandler, so it
            // runs after this callback returns.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    loadingBox.setVisibility(View.VISIBLE);
                    progressBar.show();
                }
            });
        }

        @Override
        protected AboutModel doInBackground(Void... params) {
            AboutService aboutService = new AboutServiceImpl(AboutActivity.this);
            // This runs on a worker thread; a null return reaches onPostExecute as the no-data
            // case.
            return aboutService.getAoutInfo();
        }
        
        @Override
        protected void onPostExecute(AboutModel result) {
            super.onPostExecute(result);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The box is hidden only while it is still visible, so progressBar.hide is not
                    // called again once the box is gone.
                    if (loadingBox.getVisibility() == View.VISIBLE) {
                        loadingBox.setVisibility(View.GONE);
                        progressBar.hide();
                    }
                }
            });
            // updateView runs now, before the queued hide above. aboutModel is set only after the
            // views are filled.
            if(result != null){
                updateView(result);
                aboutModel = result;
            }else{
                // On a null result aboutModel keeps its previous value and the views keep the
                // layout's text.
                warnMessageById("mc_forum_no_about");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onPostExecute from reaching views of a destroyed activity.
        if (aboutInfoAsyncTask != null) {
            aboutInfoAsyncTask.cancel(true);
        }
    }
}
