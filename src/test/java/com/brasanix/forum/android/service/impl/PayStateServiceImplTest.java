/*
 * Tests how PayStateServiceImpl.controll reads a forum's paid features from the stub server and
 * how SharedPreferencesDB stores the result. By default both flags are false; setPaid turns both
 * on for that forum key only; with the server stopped the call still returns a model, with both
 * flags false and the error code connection_fail.
 */
package com.brasanix.forum.android.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brasanix.forum.android.db.SharedPreferencesDB;
import com.brasanix.forum.android.model.PayStateModel;

import stubserver.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class PayStateServiceImplTest {

	@Rule
	public StubServerRule stub = new StubServerRule();

	@Test
	public void theForumIsUnpaid() {
		Application app = RuntimeEnvironment.getApplication();
		// The app's stored forum key must be the stub's, so that controll queries the stub forum.
		String forumKey = SharedPreferencesDB.getInstance(app).getForumKey();
		assertEquals(stub.forumKey(), forumKey);

		PayStateModel state = new PayStateServiceImpl(app).controll(forumKey);

		assertNull(state.getErrorCode());
		assertFalse(state.isLoadingPage());
		assertFalse(state.isPowerBy());
		// Storing the state writes the two flags that the preference getters read back.
		SharedPreferencesDB.getInstance(app).setPayState(state);
		assertFalse(SharedPreferencesDB.getInstance(app).getPayStateLoadingPage());
		assertFalse(SharedPreferencesDB.getInstance(app).getPayStatePowerBy());
	}

	@Test
	public void onlyTheServerObjectCanMarkItPaid() {
		Application app = RuntimeEnvironment.getApplication();
		String forumKey = stub.forumKey();
		stub.server().setPaid(forumKey, true);

		PayStateModel state = new PayStateServiceImpl(app).controll(forumKey);

		assertTrue(state.isLoadingPage());
		assertTrue(state.isPowerBy());
		// The image URL points at the local stub server, and the loading image equals the
		// paidFeatures value in the stub's store.
		assertTrue(state.getImgUrl().startsWith("http://127.0.0.1:"));
		assertEquals(stub.server().store.root.optJSONObject("paidFeatures").optString("loading_page_image"),
				state.getLoadingPageImage());
		// Paying for one key leaves any other key unpaid.
		assertFalse(new PayStateServiceImpl(app).controll("another-forum").isPowerBy());
	}

	@Test
	public void aServerThatIsDownGivesUnpaidWithTheConnectionError() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server stops before the call, so the connection failure is what controll must
		// handle.
		stub.server().stop();

		PayStateModel state = new PayStateServiceImpl(app).controll(stub.forumKey());

		assertEquals("connection_fail", state.getErrorCode());
		assertFalse(state.isLoadingPage());
		assertFalse(state.isPowerBy());
	}
}
