/*
 * A small dialog offering two actions, download and set wallpaper, shown at a given screen
 * position. Clicks on either button are turned into an option constant and passed to the
 * registered DownDialogListener. The dialog then closes.
 */
package com.pelmevex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.brasanix.forum.android.util.MCResource;

public class GalleryDownDialog extends AlertDialog {
	
	/**
	 * Option codes delivered to onOptionListener: 1 for the download button, 2 for the wallpaper
	 * button.
	 */
	public final static int DIALOG_DOWN_LOAD = 1;
	public final static int DIALOG_SET_WALLPAPER = 2;
	
	private Button downBtn;
	private Button setWallPaperBtn;
	
	private MCResource resource;
	
	
	private DownDialogListener downDialogListener;
	
	
	public DownDialogListener getDownDialogListener() {
		return downDialogListener;
	}
	public void setDownDialogListener(DownDialogListener downDialogListener) {
		this.downDialogListener = downDialogListener;
	}

	
	public GalleryDownDialog(Context context) {
		super(context);
		resource = MCResource.getInstance(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at runtime. It must contain views named download_btn and
		// set_wallpaper_btn, or the listener calls below fail on null buttons.
		setContentView(resource.getLayoutId("gallery_detail_widget_down_menu"));
		
		downBtn = (Button) findViewById(resource.getViewId("download_btn"));
		setWallPaperBtn = (Button) findViewById(resource.getViewId("set_wallpaper_btn")); 
		
		downBtn.setOnClickListener(onClickListener);
		setWallPaperBtn.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == downBtn){
				onClickDo(DIALOG_DOWN_LOAD);
			}else if(v == setWallPaperBtn){
				onClickDo(DIALOG_SET_WALLPAPER);
			}
			
			// The dialog is dismissed after every click, even when the listener is absent.
			dismiss();
		}
	};
	
	private void onClickDo(int option){
		if(downDialogListener != null){
			downDialogListener.onOptionListener(option, this);
		}
	}
	
	/**
	 * With LEFT|TOP gravity, lp.x and lp.y act as offsets from the window's top-left corner, so
	 * show(100, 200) places the dialog 100px right and 200px down. The attributes must be set
	 * before super.show().
	 */
	public void show(int x, int y) {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
		lp.x = x;
		lp.y = y; 
		dialogWindow.setAttributes(lp);

		super.show();
	}
	
	public static interface DownDialogListener {
		 void onOptionListener(int option, GalleryDownDialog editDialog);
    }

}
