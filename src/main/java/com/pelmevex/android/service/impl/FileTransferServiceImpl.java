/*
 * Passes file downloads and image byte fetches to HttpClientUtil, adding the Context captured at
 * construction.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.service.FileTransferService;
import com.brasanix.forum.android.api.util.HttpClientUtil;

import java.io.File;

public class FileTransferServiceImpl implements FileTransferService {

    private Context context;

    public FileTransferServiceImpl(Context context){
        this.context = context;
    }

    @Override
    public void downloadFile(String file,File des){
    	
    	HttpClientUtil.downloadFile(file, des, context);
    }


	@Override
	public byte[] getImageStream(String imgPaht) {
		// The resource comes back whole as a single byte array.
		return HttpClientUtil.getFileInByte(imgPaht, context);
	}
   
}
