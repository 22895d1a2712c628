/*
 * Variant whose first getAnnounceList call on an instance asks the network with the init flag. If
 * that reply carries an error code, it falls back to the stored page, and every later call uses
 * the parent's paging.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelmevex.android.announce.model.AnnounceListModel;

import java.util.List;

public class AnnounceServiceImpl2 extends AnnounceServiceImpl {

    public AnnounceServiceImpl2(Context context) {
        super(context);
    }

    /**
     * Cleared after the first load, whichever source served it.
     */
    protected boolean isInitData=true;
    
    @Override
    public List<AnnounceListModel> getAnnounceList() {
        List<AnnounceListModel> announceModels;
        if(isInitData){
            announceModels = getAnnounceListByNet(boardId, page,pageSize, isInitData);
            if(!announceModels.isEmpty()){
                String errorCode=announceModels.get(0).getErrorCode();
                if(!TextUtils.isEmpty(errorCode)){
                    announceModels = getAnnounceListByLocal(boardId, page);
                }
            }
            isInitData=false;
        }else{
            announceModels = super.getAnnounceList();
        }
        return announceModels ;
    }
}
