package com.pelmevex.gallery.activity.delegate;

/**
 * 瀑布流接口，ListFragment需要继承这个接口，回收或者加载图片
 *
 */
public interface FallWallDelegate {

	/**
	 * 加载瀑布流数据
	 */
	public void loadImageFallWall(int dalayTime);

	/**
	 * 回收瀑布流数据
	 */
	public void recycleImageFallWall(int dalayTime);
}
