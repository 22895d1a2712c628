/*
 * Supplies a list widget with one row per BoardModel, each showing the board's name in a text view
 * from the gallery_upload_activity_item layout. getView inflates a row the first time and stores a
 * CategoryHolder in the row's tag. On every call it binds the holder's text view again and then
 * sets the board name. Layout and view ids are looked up by name through MCResource.
 */
package com.pelmevex.gallery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevex.gallery.activity.adapter.holder.CategoryHolder;
import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.model.BoardModel;

import java.util.List;

public class GalleryUploadAdapter extends BaseAdapter {

    private LayoutInflater    inflater;
    /**
     * Holds the caller's list by reference. setBaordModels swaps it without notifying the widget,
     * so the caller has to request a redraw itself.
     */
    private List<BoardModel>  baordModels;
    private MCResource        galleryResource;

    public GalleryUploadAdapter(Context context, List<BoardModel> baordModels) {
        inflater = LayoutInflater.from(context);
        this.baordModels = baordModels;
        galleryResource = MCResource.getInstance(context);
    }

    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return baordModels == null ? 0 : baordModels.size();
    }

    @Override
    public Object getItem(int position) {
        return baordModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoardModel categoryModel = baordModels.get(position);
        CategoryHolder hodler;
        if (convertView == null) {
            convertView = inflater.inflate(galleryResource.getLayoutId("gallery_upload_activity_item"), null);
            hodler = new CategoryHolder();
            initCategoryListAdapter(convertView, hodler);
            convertView.setTag(hodler);
        } else {
            hodler = (CategoryHolder) convertView.getTag();
            // Recycled rows look up the text view again even though the holder already holds it
            // from creation.
            initCategoryListAdapter(convertView, hodler);
        }
        initCategoryMenuSections(hodler, categoryModel, position);
        return convertView;
    }

    private void initCategoryListAdapter(View convertView, CategoryHolder holder) {
        holder.setCategoryText((TextView) convertView.findViewById(galleryResource.getViewId("mc_gallery_category_item_text")));
    }
    /**
     * position is not used; each row shows only getBoardName.
     */
    private void initCategoryMenuSections(CategoryHolder holder, BoardModel categoryModel, int position) {
        TextView categoryText = holder.getCategoryText();
        categoryText.setText(categoryModel.getBoardName());
    }

    public List<BoardModel> getBaordModels() {
        return baordModels;
    }

    public void setBaordModels(List<BoardModel> baordModels) {
        this.baordModels = baordModels;
    }

}
