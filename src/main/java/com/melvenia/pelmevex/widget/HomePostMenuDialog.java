/*
 * Shows a dialog whose layout, boxes and buttons are looked up by resource name through MCResource
 * when the dialog is created. The forum button opens PublishTopicActivity and the gallery button
 * dismisses the dialog and calls the UploadGalleryListener, both only when LoginInterceptor lets
 * the action through; the sign and mood buttons do nothing. show and dismiss mirror the dialog's
 * state onto the selected state of an optional main button. hidePostBtn removes one of the four
 * boxes chosen by the HOME_POST constants.
 */
package com.melvenia.pelmevex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brasanix.base.android.ui.activity.PublishTopicActivity;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCResource;

public class HomePostMenuDialog extends Dialog {

    /**
     * These values select the box hidePostBtn hides; any other value hides nothing.
     */
    public static final int HOME_POST_FORUM = 1;
    public static final int HOME_POST_GALLERY = 2;
    public static final int HOME_POST_SIGN = 3;
    public static final int HOME_POST_MOOD = 4;

    private LinearLayout forumBox;
    private LinearLayout galleryBox;
    private LinearLayout signBox;
    private LinearLayout moodBox;

    private Button forumBtn;
    private Button galleryBtn;
    private Button signBtn;
    private Button moodBtn;

    private View mainBtn;

    private Context context;

    private MCResource mcResource;
    
    private UploadGalleryListener uploadGalleryListener;

    /**
     * Leaves mainBtn null, so show and dismiss then change no button state.
     */
    public HomePostMenuDialog(Context context){
        super(context);
        this.context = context;
    }

    public HomePostMenuDialog(Context context, int theme, View mainBtn) {
        super(context, theme);
        this.context = context;
        this.mainBtn = mainBtn;
    }
    
    public void setUploadGalleryListener(UploadGalleryListener uploadGalleryListener) {
		this.uploadGalleryListener = uploadGalleryListener;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every layout and view here is looked up by string name, so a renamed resource surfaces
        // as a lookup failure or a null view at this point.
        mcResource = MCResource.getInstance(context);

        this.setContentView(mcResource.getLayoutId("publish_home_post_menu_dialog"));
        forumBox = (LinearLayout) findViewById(mcResource.getViewId("mc_forum_home_post_forum_box"));
        galleryBox = (LinearLayout) findViewById(mcResource.getViewId("mc_forum_home_post_gallery_box"));
        signBox = (LinearLayout) findViewById(mcResource.getViewId("mc_forum_home_post_sign_box"));
        moodBox = (LinearLayout) findViewById(mcResource.getViewId("mc_forum_home_post_mood_box"));

        forumBtn = (Button) findViewById(mcResource.getViewId("mc_forum_home_post_forum_btn"));
        galleryBtn = (Button) findViewById(mcResource.getViewId("mc_forum_home_post_gallery_btn"));
        signBtn = (Button) findViewById(mcResource.getViewId("mc_forum_home_post_sign_btn"));
        moodBtn = (Button) findViewById(mcResource.getViewId("mc_forum_home_post_mood_btn"));

        // A touch outside the dialog cancels it, which also deselects mainBtn through the
        // overridden dismiss.
        this.setCanceledOnTouchOutside(true);
        
        forumBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is started only when doInterceptor returns true; otherwise the
                // dialog stays open.
                if(LoginInterceptor.doInterceptor(context, null)){
                    context.startActivity(new Intent(context, PublishTopicActivity.class)); 
                    dismiss();
                }
            }
        });

        galleryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(LoginInterceptor.doInterceptor(context, null)){
            		// Dismissing first deselects mainBtn before the callback runs; the listener is
            		// called without a null check, so setUploadGalleryListener must be called
            		// before this button can be clicked.
            		dismiss();
            		uploadGalleryListener.uploadGallery();
            	}
            }
        });

        signBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        moodBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The main button is marked selected only after the dialog has been shown.
     */
    @Override
    public void show() {
        super.show();
        if(mainBtn != null){
            mainBtn.setSelected(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(mainBtn != null){
            mainBtn.setSelected(false);
        }
    }

    /**
     * The boxes are assigned only in onCreate, which the Dialog runs on its first show or create,
     * so call this afterwards.
     */
    public void hidePostBtn(int type){
        switch (type){
        case HOME_POST_FORUM:
            forumBox.setVisibility(View.GONE);
            break;
        case HOME_POST_GALLERY:
            galleryBox.setVisibility(View.GONE);
            break;
        case HOME_POST_SIGN:
            signBox.setVisibility(View.GONE);
            break;
        case HOME_POST_MOOD:
            moodBox.setVisibility(View.GONE);
            break;
        }
    }
    
    /**
     * Rotates around a pivot given as fractions of the view's own size, so 0.5 and 0.5 turn it
     * about its centre; fillAfter is set from the listener once the animation ends.
     */
    protected Animation animRotate( float fromDegress, float toDegrees, float pivotXValue, float pivotYValue, 
        long durationMillis ) {
      RotateAnimation rotateAnimation = new RotateAnimation(fromDegress, toDegrees, Animation.RELATIVE_TO_SELF, pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
      rotateAnimation.setDuration(durationMillis);
      rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

          @Override
          public void onAnimationEnd( Animation animation ) {
              animation.setFillAfter(true);
          }

          @Override
          public void onAnimationRepeat( Animation animation ) {

          }

          @Override
          public void onAnimationStart( Animation animation ) {

          }
      });
      return rotateAnimation;
  }
    
    /**
     * Implemented by the owner to start the gallery upload after the dialog has closed.
     */
    public interface UploadGalleryListener {
    	public void uploadGallery();
    }

}
