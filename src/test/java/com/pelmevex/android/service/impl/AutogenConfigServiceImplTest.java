/*
 * Checks that AutogenConfigServiceImpl fetches the module and board configuration from the stub
 * server, writes it to config/module.json and config/board.json in the app's files directory, and
 * rebuilds the same models from those files. Expected values are computed from the stub server's
 * seeded JSON store, not hard-coded, so the checks follow whatever the seed holds. The second half
 * depends on state the first half leaves behind. The saved config version makes a repeat network
 * call return null. A fresh service built after the server stops must still produce identical
 * module and board models from the saved files.
 */
package com.pelmevex.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.model.BoardModel;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.base.model.AutogenModuleModel;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class AutogenConfigServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Binds a new SharedPreferencesDB instance to this test's application; the config version
		// check below reads it back through getInstance.
		SharedPreferencesDB.newInstance(app);
	}

	@Test
	public void loadsTheSeedModulesAndBoardsAndReadsThemBackLocally() throws Exception {
		AutogenConfigServiceImpl service = new AutogenConfigServiceImpl(app);
		// Both network calls must return a model on a first run, and the two JSON files must exist
		// once they finish.
		assertNotNull(service.getModuleModelByNet());
		assertNotNull(service.getBoardModelByNet());
		assertTrue(new File(app.getFilesDir(), "config/module.json").isFile());
		assertTrue(new File(app.getFilesDir(), "config/board.json").isFile());

		JSONObject config = stub.server().store.root.getJSONObject("config");
		JSONArray seedModules = config.getJSONArray("modules");
		checkModules(seedModules, config, service.getConfigModel());
		checkBoards(seedModules, service.getBoardModel());
		// The stored version must equal the seed's version; the null from the repeat module call
		// below depends on it.
		assertEquals(config.getInt("version"), SharedPreferencesDB.getInstance(app).getConfigVersion());

		// On its version already, the server has no update; with the server gone the local copy
		// still gives the same config.
		assertNull(service.getModuleModelByNet());
		stub.server().stop();
		// A new instance, so the models checked next cannot come from anything the first service
		// holds in memory.
		AutogenConfigServiceImpl offline = new AutogenConfigServiceImpl(app);
		assertNull(offline.getBoardModelByNet());
		checkModules(seedModules, config, offline.getConfigModel());
		checkBoards(seedModules, offline.getBoardModel());
	}

	/**
	 * Modules are matched by module_id rather than by position, so the service may return them in
	 * any order. The icon only has to end with the seed value, so a prefix added in front of it
	 * still passes.
	 */
	private void checkModules(JSONArray seedModules, JSONObject config, AutogenConfigModel model) throws Exception {
		assertNotNull(model);
		assertEquals(config.getInt("style"), model.getStyle());
		List<AutogenModuleModel> modules = model.getModuleList();
		assertEquals(seedModules.length(), modules.size());
		for (int i = 0; i < seedModules.length(); i++) {
			JSONObject seed = seedModules.getJSONObject(i);
			AutogenModuleModel m = find(modules, seed.getInt("module_id"));
			assertEquals(seed.getInt("module_type"), m.getModuleType());
			assertEquals(seed.getString("module_name"), m.getModuleName());
			assertEquals(seed.getInt("position"), m.getPosition());
			assertTrue(m.getModuleIcon().endsWith(seed.getString("module_icon")));
		}
	}

	private void checkBoards(JSONArray seedModules, AutogenBoardModel model) throws Exception {
		assertNotNull(model);
		JSONArray seedBoards = stub.server().store.list("boards");
		for (int i = 0; i < seedModules.length(); i++) {
			JSONObject module = seedModules.getJSONObject(i);
			// Boards are grouped under a key of module_id and module_type joined by a plus sign;
			// for example, module 3 of type 1 is looked up as "3+1".
			List<BoardModel> boards = model.getBoardMaps().get(module.getInt("module_id") + "+" + module.getInt("module_type"));
			int expected = 0;
			// Walks every seed board and keeps only those of the current module, counting them and
			// checking that each is present in the module's list.
			for (int j = 0; j < seedBoards.length(); j++) {
				JSONObject seed = seedBoards.getJSONObject(j);
				if (seed.getInt("module_id") != module.getInt("module_id")) {
					continue;
				}
				expected++;
				BoardModel board = null;
				// The loop has no break, so if a board id appeared twice the last match would be
				// the one checked.
				for (BoardModel b : boards) {
					if (b.getBoardId() == seed.getLong("board_id")) {
						board = b;
					}
				}
				assertNotNull("board " + seed.getLong("board_id"), board);
				assertEquals(seed.getString("board_name"), board.getBoardName());
				assertEquals(seed.getString("pic_path"), board.getPicPath());
				// The category id is expected from the module seed, not from the board seed.
				assertEquals(module.getLong("category_id"), board.getCategoryId());
			}
			// Each module must have at least one seeded board. This stops the test from passing
			// when a module's seed boards are missing.
			assertTrue("module " + module.getInt("module_id") + " has boards", expected > 0);
			// Matching counts, together with the lookups above, mean the module holds exactly its
			// seeded boards and no others.
			assertEquals(expected, boards.size());
		}
	}

	/**
	 * Linear search by id. A missing id fails the test with an AssertionError that names the id,
	 * instead of returning null.
	 */
	private static AutogenModuleModel find(List<AutogenModuleModel> modules, int moduleId) {
		for (AutogenModuleModel m : modules) {
			if (m.getModuleId() == moduleId) {
				return m;
			}
		}
		throw new AssertionError("no module " + moduleId);
	}
}
