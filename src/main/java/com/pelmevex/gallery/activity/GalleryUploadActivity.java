/*
 * Lets the user send a picked picture to one board with a short text. initData reads the picture
 * path and the board list from the intent and keeps only boards with permission 1. initViews
 * decodes the picture and selects the first such board by default. initActions wires a toggled
 * category list, a return dialog and the upload button. An upload needs the login check to pass
 * and a category shown other than the placeholder. It then copies the edited text into
 * imageUploadInfoModel as both title and description and posts it with boardId in an AsyncTask.
 */
package com.pelmevex.gallery.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.android.gallery.model.ImageUploadInfoModel;
import com.pelmevex.gallery.activity.adapter.GalleryUploadAdapter;
import com.brasanix.base.android.ui.activity.service.LoginInterceptor;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.ImageUtil;

import java.util.ArrayList;

public class GalleryUploadActivity extends BasePicPreviewActivity{
	
	// here is intent key
	public static final String INTENT_PIC_URI = "imgPath";
	/**
	 * The value is the extra name itself, and both the sender and this activity use the constant,
	 * so changing the string alone keeps them in step.
	 */
	public static final String INTENT_BOARD_LIST = "baordList";
	
    private ImageView previewImg;
    private RelativeLayout categoryBox;
    
    private EditText descripeEdit;
    private Button chooseCategoryBtn;
    private TextView categoryBaseText;
    private String title;
    /**
     * Stays 0 when no uploadable board exists; the upload task then returns null without calling
     * the service.
     */
    private long boardId;
    
    private ListView categoryList;
    
    private Button returnBtn;
    private Button uploadBtn;
    
    //picture category
    private ArrayList<BoardModel> boardModels;
    protected final int descMaxLen = 20;
    
    @Override
    protected void initData() {
    	super.initData();
        picPath = getIntent().getStringExtra(INTENT_PIC_URI);
        ArrayList<BoardModel> boardModelsTemp = new ArrayList<BoardModel>();
	    ArrayList<BoardModel> mBoardModelsTemp = (ArrayList<BoardModel>) getIntent().getSerializableExtra(INTENT_BOARD_LIST);
	    // When the extra is missing or empty, boardModels stays null, and initViews passes that
	    // null to the list adapter and sets no default board.
	    if(mBoardModelsTemp!= null && !mBoardModelsTemp.isEmpty()){
	    	boardModelsTemp.addAll(mBoardModelsTemp);
	    	if(boardModelsTemp.isEmpty()){
	    		showMessage(mcResource.getString("mc_forum_mc_gallery_home_page_load_category_error"));
	    	}else{
	    		// For example, boards with permissions 1, 0, 1 leave the first and third in
	    		// boardModels.
	    		boardModels = getUploadAbleBoardModels(boardModelsTemp);
	    	}
	    }
    }
    
    @Override
    protected void initViews() {
        setContentView(mcResource.getLayoutId("gallery_upload_activity"));
        super.initViews();
        bitmap = ImageUtil.getBitmapFromMedia(this, picPath);
        if(bitmap == null){
        	warnMessageById("mc_forum_mc_gallery_user_photo_select_error");
    		finish();
        }
        previewImg = (ImageView) findViewById(mcResource.getViewId("mc_gallery_preview_img"));
        categoryBox = (RelativeLayout) findViewById(mcResource.getViewId("mc_gallery_category_layout"));
        chooseCategoryBtn = (Button) findViewById(mcResource.getViewId("mc_gallery_choose_category_btn"));
        descripeEdit = (EditText) findViewById(mcResource.getViewId("mc_gallery_describe_edit"));
        categoryBaseText = (TextView) findViewById(mcResource.getViewId("mc_gallery_category_base_text"));
        returnBtn = (Button) findViewById(mcResource.getViewId("mc_gallery_return_btn"));
        categoryList = (ListView) findViewById(mcResource.getViewId("mc_gallery_category_list"));
        categoryList.setAdapter(new GalleryUploadAdapter(this.getApplicationContext(),boardModels));
        uploadBtn = (Button) findViewById(mcResource.getViewId("mc_gallery_upload_btn"));
        // Preselecting the first board replaces the placeholder text, so the upload check passes
        // without the user opening the list.
        if (boardModels != null && boardModels.size() > 0) {
        	boardId = boardModels.get(0).getBoardId();
	       	categoryBaseText.setText(boardModels.get(0).getBoardName());
	       } 
    }
    
    @Override
    protected void initActions() {
    	super.initActions();
    	
    	chooseCategoryBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				chooseCategoryListener();
			}
		});
    	
    	categoryList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    // The click position indexes boardModels directly because the list adapter was
			    // built from that same list.
			    BoardModel categoryModel = boardModels.get(position);
                boardId = categoryModel.getBoardId();
                String boardName = categoryModel.getBoardName();
                categoryBaseText.setTextColor(getResources().getColor(mcResource.getColorId("mc_forum_input_normal_text_color")));
                categoryBaseText.setText(boardName);
                
                hideUploadCategoryBox();
			}
		});
    	
    	returnBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				exitAlertDialog.create().show();
			}
		});
    	
    	uploadBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    // The upload steps below run only when doInterceptor returns true; otherwise the
			    // click does nothing here.
			    if(LoginInterceptor.doInterceptor(GalleryUploadActivity.this, null, null)){
			        title = descripeEdit.getText().toString();
                    // Text still equal to the placeholder string means no board is selected, for
                    // example when no uploadable board gave a default.
                    if(categoryBaseText.getText().equals(getResources().getString(mcResource.getStringId("mc_forum_mc_gallery_upload_picture_category")))){
                    	warnMessageById("mc_forum_mc_gallery_upload_type_select_error");
                    } else {
                        if(imageUploadInfoModel == null){
                            warnMessageById("mc_forum_mc_gallery_upload_fail");
                            finish();
                            return;
                        }
                        imageUploadInfoModel.setTitle(title);
                        // The same edited text is sent as both title and description.
                        imageUploadInfoModel.setDescription(title);
                        new UploadImageInofAsyncTask().execute(imageUploadInfoModel);
                    }
			    }
			}
		});
    	
    	categoryBox.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				hideUploadCategoryBox();
			}
		});
    	
    	categoryBaseText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    chooseCategoryListener();
			}
		});
    	showPreviewBox();
    }
    
    /**
     * Sets the pressed backgrounds first and then toggles the box; hideUploadCategoryBox restores
     * the normal backgrounds when it closes.
     */
    public void chooseCategoryListener(){
        categoryBaseText.setBackgroundDrawable(getResources().getDrawable(mcResource.getDrawableId("mc_forum_input_h")));
        chooseCategoryBtn.setBackgroundDrawable(getResources().getDrawable(mcResource.getDrawableId("mc_forum_input_select_d")));
        if(categoryBox.getVisibility() == View.GONE){
            showUploadCategoryBox();
        }else{
            hideUploadCategoryBox();
        }
    }
    
    private void showUploadCategoryBox(){
    	categoryBox.setVisibility(View.VISIBLE);
    }
    
    private void hideUploadCategoryBox(){
        categoryBaseText.setBackgroundDrawable(getResources().getDrawable(mcResource.getDrawableId("mc_forum_input_n")));
        chooseCategoryBtn.setBackgroundDrawable(getResources().getDrawable(mcResource.getDrawableId("mc_forum_input_select_n")));
    	categoryBox.setVisibility(View.GONE);
    }
    
    // Keeps only the boards the user is allowed to upload to
    private ArrayList<BoardModel> getUploadAbleBoardModels(ArrayList<BoardModel> baordModelsTemp){
    	ArrayList<BoardModel> boardModels = new ArrayList<BoardModel>();
        int len = baordModelsTemp.size();
        for(int i=0;i<len;i++){
            BoardModel baordModel = baordModelsTemp.get(i);
            if(baordModel.getPermission() == 1){
                boardModels.add(baordModel);
            }
        }
        return boardModels;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ImageView is cleared before recycling so it no longer references the bitmap, since
        // Android throws when drawing a recycled bitmap.
        if(bitmap != null && !bitmap.isRecycled()){
	    	previewImg.setImageBitmap(null);
	        bitmap.recycle();
	    }
    }
    
    @Override
    protected void exitNoSaveEvent() {
    	finish();
    }
    
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it, so only
     * the service call leaves the main thread.
     */
    private class UploadImageInofAsyncTask extends AsyncTask<ImageUploadInfoModel, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("mc_forum_mc_gallery_warn_upload_img",this);
            // Disabling the button stops a second upload from starting while one is running;
            // onPostExecute enables it again.
            uploadBtn.setEnabled(false);
        }
        @Override
        protected String doInBackground(ImageUploadInfoModel... params) {
            // With boardId 0 the service is not called and null is returned; otherwise the
            // service's result string is returned.
            return boardId == 0?null:galleryService.uploadImgInfo(boardId, params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            hideProgressDialog();
            uploadBtn.setEnabled(true);
            // A null result counts as success and closes the screen; any other string is treated
            // as an error code that MCForumErrorUtil turns into a message.
            if(result == null){
                showMessage(mcResource.getString("mc_forum_mc_gallery_upload_succ"));
                finish();
            }else{
                showMessage(MCForumErrorUtil.convertErrorCode(getApplicationContext(), result));
            }
        }
    }

    @Override
    protected void updateUIAfterUpload() {
        // Shows the bitmap again only if it exists and has not been recycled by onDestroy.
        if(bitmap != null && !bitmap.isRecycled()){
            previewImg.setImageBitmap(bitmap);
        }
    }

}
