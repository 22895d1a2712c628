/*
 * Keeps named bitmap caches that load images by URL in three tiers: an in-memory map, a file on
 * disk named by the MD5 hex of the URL, and a network download into that file. loadAsync groups
 * callers of the same URL so that only one background load runs per hash, on a shared pool of 8
 * threads. loadSync does the tier lookups and fills the memory map. Each instance guards its
 * memory map and its pending-callback map with one lock object.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.brasanix.forum.android.service.FileTransferService;
import com.brasanix.forum.android.service.impl.FileTransferServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MCBitmapImageCache {
    
    private static final long CACHE_TIMEOUT = 1000 * 60 * 60 * 24;
    
    /**
     * Guards both _cache and _callbacks, where loader threads and callers of loadAsync meet.
     */
    private final Object _lock = new Object();
    
    
    public static ExecutorService originalThreadPool = Executors.newFixedThreadPool(8);
    
    private static Map<String,MCBitmapImageCache> _instanceMap = new HashMap<String,MCBitmapImageCache>();
    /**
     * Holds one instance per cache name. The Context from the first call for a name is kept, and
     * later contexts for that name are ignored. The method is synchronized so that two threads
     * cannot create two instances for one name.
     */
    public static synchronized MCBitmapImageCache getInstance(Context context, String cacheName) {
        if(_instanceMap==null) {
            _instanceMap = new HashMap<String,MCBitmapImageCache>();
        }
        if(_instanceMap.get(cacheName)==null){
            _instanceMap.put(cacheName, new MCBitmapImageCache(context));
        }
        return _instanceMap.get(cacheName);
    }
    
    public static void clearInstanceMap() {
        if(_instanceMap==null) {
            _instanceMap = new HashMap<String,MCBitmapImageCache>();
        } else {
            _instanceMap.clear();
        }
    }
    
    
    private String imagePath = null;
    
    // cache of bitmaps, keyed by their image hash
    public HashMap<String, Bitmap> _cache = new HashMap<String, Bitmap>();
    /**
     * A hash is present here only while its load is in flight, and it maps to every callback
     * waiting for that load.
     */
    private HashMap<String, List<BitmapImageCallback>> _callbacks = new HashMap<String, List<BitmapImageCallback>>();
    
    private Context context;
    
    public interface BitmapImageCallback {
        void onImageLoaded(Bitmap image, String url);
    }

    private MCBitmapImageCache(Context context) {
        this.context = context;
        imagePath = createFileDir();
    }
    
    /**
     * Returns the in-memory bitmap for the hash, or null. A recycled bitmap is dropped from the
     * map so that it is reloaded instead of handed out.
     */
    private Bitmap bitmapFromCache(final String imageUrl,String imageHash) {
        Bitmap cachedImage = null;
        synchronized (_lock) {
            if (_cache.containsKey(imageHash)) {
            	cachedImage = _cache.get(imageHash);
            	if(cachedImage!=null&&cachedImage.isRecycled()) {
            		_cache.remove(imageHash);
            		cachedImage = null;
            	}
            }
        }
        return cachedImage;
    }

    private Bitmap loadSync(final String imageUrl,String imageHash) {
        Bitmap cachedImage = null;
        try {
            cachedImage = bitmapFromCache(imageUrl,imageHash);
            File f;
            if(imagePath == null) {
            	f = new File(this.context.getCacheDir(),imageHash);
            } else {
            	// The hash is appended directly to imagePath, so the file lands inside the
            	// directory only if that path ends in a separator.
            	f = new File(this.imagePath+imageHash);
            }
            if (cachedImage == null) {
            	// A file that exists but fails to decode is deleted, so the download step below
            	// fetches it again.
            	if(f.exists()) {
    				cachedImage = getBitmap(f.getAbsolutePath());
    				if(cachedImage==null) {
    					f.delete();
    				}
    			}
                // Downloads into f only when no usable file remains on disk.
                if(!f.exists()) {
                	
                	FileTransferService fts = new FileTransferServiceImpl(context);
    				fts.downloadFile(imageUrl, f);
                }
                if(f.exists() && (cachedImage==null)) {
					cachedImage = getBitmap(f.getAbsolutePath());
                    if(cachedImage == null){
						f.delete();
					}
				}
                // Only live bitmaps are cached. A failed load returns null and leaves the map
                // unchanged, so the next request tries again.
                synchronized(_lock) {
            		if(cachedImage!=null&&!cachedImage.isRecycled()) {
            			_cache.put(imageHash, cachedImage);
            		}
            	}
            }
        } catch (Exception ex) {
            // Any failure is logged, and whatever bitmap was found so far is returned, possibly
            // null.
            Log.e(getClass().getName(), ex.getMessage(), ex);
        }
        return cachedImage;
    }

    public void loadAsync(final String imageUrl,BitmapImageCallback callback) {
    	if(imageUrl==null || imageUrl.equals(""))return ;
    	final String imageHash = getHash(imageUrl);
    	// If a list already exists, a load for this hash is running, so the callback joins it and
    	// no second load starts. A null callback still starts a load, which fills the cache.
    	synchronized (_lock) {
            List<BitmapImageCallback> list = _callbacks.get(imageHash);
            if (list != null) {
                if (callback != null)list.add(callback);
                return;
            }
            list = new ArrayList<BitmapImageCallback>();
            if (callback != null)list.add(callback);
            _callbacks.put(imageHash, list);
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                final Bitmap image = loadSync(imageUrl,imageHash);
                List<BitmapImageCallback> list = null;
                // The list is removed under the lock before any callback runs. A request that
                // arrives after this point starts a fresh load, which will normally hit the memory
                // cache.
                synchronized (_lock) {
                    list = _callbacks.remove(imageHash);
                }
                // Callbacks run on the pool thread, not on the caller's thread, and receive null
                // when loading failed.
                for (BitmapImageCallback iter : list)
                    iter.onImageLoaded(image, imageUrl);
            }
        }, "BitmapImageCache loader: " + imageUrl);
        originalThreadPool.execute(thread);
    }
    
    /**
     * Returns the hex text of the MD5 digest of the string's default-charset bytes, used as both
     * cache key and file name. The digest is read as a signed BigInteger, so the text can start
     * with '-' and has no leading zeros. If MD5 is unavailable, the original string is returned.
     */
    public static String getHash(String original){
		String returnValue = original; 
		try {  
	        MessageDigest md5 = MessageDigest.getInstance("MD5");  
	        md5.update(original.getBytes());  
	        BigInteger bi = new BigInteger(md5.digest()); 
	        returnValue = bi.toString(16);  
		
		} catch (NoSuchAlgorithmException e) {  
		} 
		return returnValue;
	}
    
    /**
     * Returns the image cache directory, or null if it is missing and cannot be created. In the
     * null case loadSync uses the context's cache directory instead.
     */
    private String createFileDir() {
    	String imagePath = MCLibIOUtil.getImageCachePath(context);
    	if(!MCLibIOUtil.isDirExist(imagePath)) {
    		boolean isMakeSucc = MCLibIOUtil.makeDirs(imagePath);
    		if(!isMakeSucc){
    			imagePath = null;
    		}
    	}
    	return imagePath;
    }
    
    /**
     * Decodes the file through its descriptor. Returns null if the file cannot be opened, if the
     * decode fails, or if decoding runs out of memory.
     */
    private Bitmap getBitmap(String fileName){   
        Bitmap bitmap = null;   
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 抖动
            opts.inDither = false;  
            opts.inPurgeable = true;  
            
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(fileName);  
            } catch (FileNotFoundException e) {
                e.printStackTrace();            
                fs = null;
            }
            if(fs != null){
                try {    
                    bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opts);   
                } catch (IOException e) {   
                    e.printStackTrace();   
                } finally{   
                    try {
                        if(fs != null){
                            fs.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }   
                }   
            }   
        } catch(OutOfMemoryError error) {
            // 当前图片占用内存过大
        }
        return bitmap;
    }
    
    /**
     * Puts a size into a URL template, so ("a/xgsize/b.jpg", "120") gives "a/120/b.jpg". Every
     * "xgsize" is replaced. An empty size returns the URL unchanged, and a null or empty URL
     * returns "".
     */
    public static String formatUrl(String smallUrl,String xgsize) {
        if (smallUrl == null || smallUrl.length() == 0)
            return "";
        
        if (xgsize == null || xgsize.length() == 0)
            return smallUrl;
        
        return smallUrl.replace("xgsize", xgsize);
    }
}
