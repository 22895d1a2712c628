/*
 * Shows one announcement: the list entry passed in the fragment arguments supplies a board id and
 * an announcement id, and a background task fetches the detail from the announce service once the
 * activity exists. The result is laid out as a column of text and image views inside contextBox.
 * Each image starts with a placeholder, is filled by an async loader, and on tap opens a
 * full-screen viewer that receives every image of the announcement. A result without an error code
 * is kept in a field and in the app's data cache, while an error code or a null result only shows
 * a message.
 */
package com.pelmevex.announce.activity.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.activity.fragment.BaseDetailFragment;
import com.pelmevex.android.announce.model.AnnounceDetailModel;
import com.pelmevex.android.announce.model.AnnounceInfoModel;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.service.AnnounceService;
import com.pelmevex.android.service.impl.AnnounceServiceImpl;
import com.brasanix.base.android.ui.activity.fragmentActivity.ImageViewerFragmentActivity;
import com.brasanix.base.forum.android.util.ImageCache;
import com.brasanix.base.forum.android.util.MCDateUtil;
import com.brasanix.base.forum.android.util.MCForumErrorUtil;
import com.brasanix.forum.android.model.RichImageModel;
import com.brasanix.forum.android.util.AsyncTaskLoaderImage;

import java.util.ArrayList;

public class AnnounceDetailFragment extends BaseDetailFragment {

    /**
     * Null until a detail loads without an error code; getCurrentAnnounceDetailModel returns it.
     */
    private AnnounceDetailModel announceDetailModel = null;

    private AnnounceService announceService;

    private AnnounceListModel announceListModel;

    private TextView authorText;

    private TextView dateText;

    private LinearLayout contextBox;

    private LinearLayout rootView;

    @Override
    protected void initData() {
        super.initData();
        if (bundle != null) {
            // The list entry supplies the two ids that GetAnnounceDetailTask sends to the service.
            announceListModel = (AnnounceListModel) bundle.getSerializable("announceModel");
        }
        announceService = new AnnounceServiceImpl(activity);
    }

    @Override
    protected View initViews(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent view; the three child views looked up here are filled later by
        // GetAnnounceDetailTask.
        rootView = (LinearLayout) inflater.inflate(mcResource.getLayoutId("announce_detail_fragment"), null);
        authorText = (TextView) rootView.findViewById(mcResource.getViewId("announce_author_text"));
        dateText = (TextView) rootView.findViewById(mcResource.getViewId("announce_date_text"));
        contextBox = (LinearLayout) rootView.findViewById(mcResource.getViewId("announce_content_layout"));
        return rootView;
    }

    @Override
    protected void initWidgetActions() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here rather than in initData so the views from initViews exist when
        // onPostExecute writes into them; the task is handed to the base class through
        // addAsyncTask.
        addAsyncTask(new GetAnnounceDetailTask().execute());
    }

    class GetAnnounceDetailTask extends AsyncTask<Void, Void, AnnounceDetailModel> {

        @Override
        protected AnnounceDetailModel doInBackground(Void... params) {
            // Runs off the main thread and uses both ids from the list entry read in initData.
            return announceService.getAnnounceDetailModel(announceListModel.getBoardId(), announceListModel.getAnnounceId());
        }

        @Override
        protected void onPostExecute(AnnounceDetailModel result) {
            if (result != null) {
                // A non-empty error code takes precedence over any content: the code is turned
                // into a message, and nothing is drawn or cached.
                if (result.getErrorCode() != null && !"".equals(result.getErrorCode())) {
                    String errorMsg = MCForumErrorUtil.convertErrorCode(getActivity(),
                            result.getErrorCode());
                    showMessage("" + errorMsg);
                } else {
                    authorText.setText(result.getAuthor());
                    dateText.setText(MCDateUtil.convertTime(getActivity(), result.getStartData(),mcResource));

                    if (result.getInfoModels().size() > 0) {
                        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // One list is shared by every image listener in this loop, so by the time
                        // a user taps an image it holds all images of the announcement, and the
                        // tapped image's URL is sent alongside it.
                        final ArrayList<RichImageModel> richImageModels = new ArrayList<RichImageModel>();
                        // Each info model becomes one view appended to contextBox in order: type 0
                        // is text with web URLs made clickable, and any other type is treated as
                        // an image URL.
                        for (int i = 0; i < result.getInfoModels().size(); i++) {
                            final AnnounceInfoModel infor = result.getInfoModels().get(i);
                            if (infor.getType() == 0) {
                                TextView textView = new TextView(getActivity());
                                textView.setAutoLinkMask(Linkify.WEB_URLS);
                                textView.setText(infor.getInfor());
                                textView.setTextSize(18);
                                textView.setTextColor(getResources().getColor(mcResource.getColorId("mc_forum_text_normal_color")));
                                // Adds 1 px of extra spacing and multiplies the line height by
                                // 1.2.
                                textView.setLineSpacing(1, 1.2f);
                                contextBox.addView(textView, lps);
                            } else {
                                ImageView img = new ImageView(getActivity());
                                // Placeholder shown until loadImageByUrl delivers the bitmap.
                                img.setImageResource(mcResource.getDrawableId("mc_forum_x_img"));
                                loadImageByUrl(img, infor.getInfor());
                                contextBox.addView(img, lps);
                                // The viewer gets a 640x480 form of the URL, while the inline view
                                // loads a 320x480 form.
                                final String imgLoadUrl = ImageCache.formatUrl(infor.getInfor(),
                                        "640x480");
                                RichImageModel richImageModel = new RichImageModel();
                                richImageModel.setImageUrl(imgLoadUrl);
                                richImageModels.add(richImageModel);
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(),
                                                ImageViewerFragmentActivity.class);
                                        intent.putExtra("richImageList", richImageModels);
                                        intent.putExtra("imageUrl", imgLoadUrl);
                                        intent.putExtra("image_source_type", 1);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                    // Set only in this success branch, so an error or null result leaves any
                    // earlier model in place.
                    announceDetailModel = result;
                    application.getAutogenDataCache().setAnnounceDetailMaps(announceDetailModel);
                }
            } else {
                // A null result shows a generic fetch-failure string instead of the converted
                // error code.
                String errorMsg = getResources().getString(mcResource.getStringId("mc_forum_announce_detail_get_info_error"));
                showMessage(errorMsg);
            }
        }
        
    }

    private void loadImageByUrl(final ImageView img, final String imgUrl) {
        // Formats the URL for 320x480, which is smaller than the 640x480 form given to the viewer.
        final String url = ImageCache.formatUrl(imgUrl, "320x480");
        AsyncTaskLoaderImage.getInstance(activity).loadAsync(url,
                new AsyncTaskLoaderImage.BitmapImageCallback() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap, String url) {
                        // The view update is posted through mHandler rather than run inside the
                        // loader callback, so it executes on the handler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Fades from a color layer to the loaded bitmap over 350 ms,
                                // replacing the placeholder set when the view was created.
                                TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                                        new ColorDrawable(android.R.color.transparent),
                                        new BitmapDrawable(activity.getResources(), bitmap)});
                                td.startTransition(350);
                                img.setImageDrawable(td);
                            }
                        });
                    }
                });
    }
    
    public AnnounceDetailModel getCurrentAnnounceDetailModel(){
        return this.announceDetailModel;
    }

}
