/*
 * Tests MusicServiceImpl's paging, cache, per-user lists and details against the stub server, and
 * LrcParser on lyric files served in GBK and in UTF-8. The second test edits the stub's in-memory
 * JSON store between calls. An empty first load is then shown to be retried from page one, rather
 * than moving on to page two. Song ids, lyric line counts, texts and times are fixed values tied
 * to the files and seed data the stub serves.
 */
package com.pelmevex.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelmevex.android.music.model.MusicModel;
import com.pelmevex.jobs.JobSupport;
import com.pelmevex.music.support.LrcContent;
import com.pelmevex.music.support.LrcParser;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		JobSupport.resetSingletons();
	}

	@Test
	public void pagesABoardAndReadsThePagesBackWithoutTheServer() {
		MusicServiceImpl service = new MusicServiceImpl(app);
		service.initCacheDB(41, 3, 40, true);

		List<MusicModel> first = service.getMusicList();
		// Four songs in pages of three, newest id first: page one is 40004, 40003, 40002 with
		// hasNext set, and page two holds only 40001.
		assertEquals(ids(40004, 40003, 40002), ids(first));
		assertTrue(first.get(0).isHasNext());
		assertEquals(4, first.get(0).getTotalNum());
		// The play URL is the stub's files URL plus the audio path.
		assertEquals(stub.server().filesUrl() + "audio/tone.wav", first.get(0).getPlayUrl());
		assertEquals(1, first.get(2).getFavorNum());
		List<MusicModel> second = service.getMusicList();
		assertEquals(ids(40001), ids(second));
		assertFalse(second.get(0).isHasNext());
		assertEquals(1, second.get(0).getReplyNum());

		service.initCacheDB(-12, 20, 0, true);
		assertEquals(ids(40002), ids(service.getMusicFavorList(3)));
		service.initCacheDB(-11, 20, 0, true);
		assertEquals(ids(40001), ids(service.getMusicCommentList(3)));

		stub.server().stop();
		MusicServiceImpl offline = new MusicServiceImpl(app);
		offline.initCacheDB(41, 3, 40, false);
		List<MusicModel> cached = offline.getMusicList();
		assertEquals(ids(first), ids(cached));
		assertEquals(4, cached.get(0).getTotalNum());
		// Offline, the detail call returns a model carrying connection_fail, while the list above
		// was still read from the cache.
		assertEquals("connection_fail", offline.getMusicDetail(41, 40001).getErrorCode());
	}

	@Test
	public void aFirstLoadThatFindsNothingIsRetriedFromPageOne() throws Exception {
		// The songs are taken off the server for the first load only.
		JSONObject store = stub.server().store.root;
		JSONArray songs = store.getJSONArray("music_songs");
		store.put("music_songs", new JSONArray());
		MusicServiceImpl service = new MusicServiceImpl(app);
		service.initCacheDB(41, 3, 40, false);
		assertEquals(ids(), ids(service.getMusicList()));

		store.put("music_songs", songs);
		// If the empty load had moved on to page 2, this call would return only 40001. Getting
		// 40004, 40003 and 40002 shows it started again at page one.
		assertEquals(ids(40004, 40003, 40002), ids(service.getMusicList()));
	}

	@Test
	public void readsADetailAndItsLyricsInGbkAndUtf8() {
		MusicServiceImpl service = new MusicServiceImpl(app);
		MusicModel spring = service.getMusicDetail(41, 40002);
		assertEquals("春天的歌", spring.getSong());
		assertEquals("河城合唱团", spring.getSinger());
		assertEquals(stub.server().filesUrl() + "images/yellow.png", spring.getImageUrl());
		assertEquals("01040007", service.getMusicDetail(41, 99).getErrorCode());

		LrcParser parser = new LrcParser(app);
		// readLRC takes the song's lyric URL. The two files differ in encoding, and both must
		// decode to the Chinese text asserted below.
		parser.readLRC(spring.getLrcUrl());
		List<LrcContent> gbk = parser.getLrcContent();
		assertEquals(5, gbk.size());
		assertEquals("春天来了，河边的柳树发芽了", gbk.get(0).getContent());
		assertEquals(800, gbk.get(2).getTime());
		assertEquals("我们一起走在开满花的小路上", gbk.get(4).getContent());
		assertEquals(1600, gbk.get(4).getTime());

		MusicModel evening = service.getMusicDetail(41, 40003);
		// The same parser is reused. The evening lyrics must give 4 lines, not 9, so readLRC
		// replaces the earlier content instead of appending to it.
		parser.readLRC(evening.getLrcUrl());
		List<LrcContent> utf8 = parser.getLrcContent();
		assertEquals(4, utf8.size());
		assertEquals("夕阳落在老磨坊的屋顶", utf8.get(0).getContent());
		assertEquals(0, utf8.get(0).getTime());
		assertEquals("晚风吹过安静的小镇", utf8.get(3).getContent());
		assertEquals(1500, utf8.get(3).getTime());
	}

	static List<Long> ids(long... ids) {
		List<Long> l = new ArrayList<Long>();
		for (long id : ids) {
			l.add(id);
		}
		return l;
	}

	static List<Long> ids(List<MusicModel> songs) {
		List<Long> l = new ArrayList<Long>();
		for (MusicModel m : songs) {
			l.add(m.getTopicId());
		}
		return l;
	}
}
