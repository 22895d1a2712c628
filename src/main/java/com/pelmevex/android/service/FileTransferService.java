package com.pelmevex.android.service;

import java.io.File;

/**
 * Network transfer of files and images.
 */
public interface FileTransferService {

    /**
     * Writes the data fetched from url into file.
     */
    void downloadFile(String url, File file);
    
    /**
     * Returns the bytes of the image at path.
     */
    byte[] getImageStream(final String path);
}
