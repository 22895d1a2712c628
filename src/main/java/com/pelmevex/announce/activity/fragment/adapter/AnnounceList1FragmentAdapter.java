/*
 * Turns a list of announcement models into list rows. getView either takes the holder kept in a
 * recycled row's tag or inflates a new row and fills a fresh holder with its child views. It then
 * writes the item's subject and formatted start date into that holder and hides the row image.
 * Last, it sets a click listener that passes the module model, the board id and the row's position
 * to the inherited startDetailActivity. The list, board id and module model are fixed at
 * construction, except that setAnnounceList can swap the list; getCount and getItem always read
 * the current list.
 */
package com.pelmevex.announce.activity.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.activity.adapter.BaseListFragmentAdapter;
import com.pelmevex.android.announce.model.AnnounceListModel;
import com.pelmevex.android.base.model.AutogenModuleModel;
import com.pelmevex.announce.activity.fragment.adapter.holder.AnnounceList1FragmentAdapterHolder;
import com.brasanix.base.forum.android.util.MCDateUtil;

import java.util.List;

public class AnnounceList1FragmentAdapter extends BaseListFragmentAdapter{

    /**
     * Rows are read straight from this reference, so changes made to the list by its owner show up
     * on the next bind; a null list makes getCount throw.
     */
    private List<AnnounceListModel> announceList;
    private long boardId;
    private AutogenModuleModel moduleModel;

    public AnnounceList1FragmentAdapter(Context context,
                                   List<AnnounceListModel> announceList,long boardId,AutogenModuleModel moduleModel) {
        super(context);
        this.announceList=announceList;
        this.boardId=boardId;
        this.moduleModel=moduleModel;
    }

    public List<AnnounceListModel> getAnnounceList() {
        return announceList;
    }

    /**
     * Only swaps the reference; nothing here asks the list view to redraw, so rows already on
     * screen keep the old data until views are requested again.
     */
    public void setAnnounceList(List<AnnounceListModel> announceList) {
        this.announceList = announceList;
    }

    @Override
    public int getCount() {
        return announceList.size();
    }

    @Override
    public Object getItem(int position) {
        return announceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AnnounceListModel announceListModel=(AnnounceListModel)getItem(position);

        AnnounceList1FragmentAdapterHolder adapterHolder=null;
        // A null convertView means no row can be recycled, so one is inflated and its holder is
        // stored in the tag; a recycled row is expected to carry this holder type in its tag.
        if(convertView==null){
            convertView=inflater.inflate(mcResource.getLayoutId("announce_list1_fragment_item"), null);

            adapterHolder=new AnnounceList1FragmentAdapterHolder();
            initListFragmentAdapterHolder(convertView, adapterHolder);

            convertView.setTag(adapterHolder);
        }else{
            adapterHolder=(AnnounceList1FragmentAdapterHolder)convertView.getTag();
        }
        // Binding and the listener run for new and recycled rows alike, so a reused row never
        // keeps the previous item's text or click target.
        updateAnnounceListFragmentAdapterHolder(adapterHolder, announceListModel);
        onClickAnnounceListFragmentAdapterHolder(convertView,position);

        return convertView;
    }

    /**
     * Child views are looked up once per inflated row; later binds go through the holder instead
     * of calling findViewById again.
     */
    private void initListFragmentAdapterHolder(View convertView,AnnounceList1FragmentAdapterHolder adapterHolder){
        adapterHolder.setAbbreviatedText((TextView)convertView.findViewById(mcResource.getViewId("announce_list_item_abbreviated")));
        adapterHolder.setTitleText((TextView)convertView.findViewById(mcResource.getViewId("announce_list_item_title")));
        adapterHolder.setCreateDateText((TextView)convertView.findViewById(mcResource.getViewId("announce_list_item_create_time_text")));
        adapterHolder.setCommentNumText((TextView)convertView.findViewById(mcResource.getViewId("announce_list_item_comment_num")));
        adapterHolder.setAnnounceListImg((ImageView)convertView.findViewById(mcResource.getViewId("announce_list_item_img")));
    }

    private void updateAnnounceListFragmentAdapterHolder(AnnounceList1FragmentAdapterHolder adapterHolder,AnnounceListModel announceListModel){
        adapterHolder.getTitleText().setText(announceListModel.getSubject());
        adapterHolder.getCreateDateText().setText(MCDateUtil.convertTime(context, announceListModel.getStartDate(), mcResource));
        // The image is hidden for every row, whatever the item holds.
        adapterHolder.getAnnounceListImg().setVisibility(View.GONE);
    }

    private void onClickAnnounceListFragmentAdapterHolder(View convertView, final int position){
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, and the listener is replaced on
                // each bind, so a recycled row opens the item it currently shows.
                startDetailActivity(moduleModel,boardId,position);
            }
        });
    }



}
