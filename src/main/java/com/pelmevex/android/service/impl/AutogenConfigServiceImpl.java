/*
 * Loads two JSON configurations, a module configuration and a board configuration, and parses them
 * into models through the helper class. Each getter first reads a cached file under the app's
 * files directory and goes to the network only when that read gives null. Network results are
 * written back to those cache files, but only after they parse. For modules, the bundled asset is
 * consulted before the network, and the version saved in shared preferences by getConfigModel is
 * sent with the next network request.
 */
package com.pelmevex.android.service.impl;

import android.content.Context;
import android.content.res.AssetManager;

import com.pelmevex.android.api.AutogenConfigRestfulApiRequester;
import com.pelmevex.android.base.db.SharedPreferencesDB;
import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;
import com.pelmevex.android.constant.AutogenConfigConstant;
import com.pelmevex.android.service.AutogenConfigService;
import com.pelmevex.android.service.impl.helper.AutogenConfigServiceImplHelper;
import com.brasanix.forum.android.model.BoardModel;
import com.brasanix.forum.android.util.MCLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public class AutogenConfigServiceImpl implements AutogenConfigService,
		AutogenConfigConstant {

	private Context context;

	private String modulePath;
	private String boardPath;

	public AutogenConfigServiceImpl(Context context) {
		this.context = context;
		// The file names are later appended straight onto these strings, so each path is the files
		// directory plus the constant with nothing in between.
		modulePath = new StringBuilder(
				String.valueOf(context.getFilesDir().getAbsolutePath()))
				.append(MODULE_CONFIG_PATH).toString();
		boardPath = new StringBuilder(
				String.valueOf(context.getFilesDir().getAbsolutePath()))
				.append(BOARD_CONFIG_PATH).toString();
		File moduleFile = new File(modulePath);
		// Only the module directory is created here; the board path is used as given.
		if (!moduleFile.exists()) {
			moduleFile.mkdir();
		}
	}

	@Override
	public AutogenConfigModel getConfigModel() {
		// A cached file wins even if its content fails to parse, in which case the method returns
		// null rather than falling back to the network.
		String json = getModuleModelByLocal();
		if (json == null) {
			json = getModuleModelByNet();
		}
		AutogenConfigModel autogenConfigModel = AutogenConfigServiceImplHelper
				.parseJsonToConfigModel(json);
		if (autogenConfigModel != null) {
			// The stored version is what getModuleModelByNet passes to the request on a later
			// fetch.
			SharedPreferencesDB.getInstance(context).setConfigVersion(
					autogenConfigModel.getVersion());
			int size = autogenConfigModel.getModuleList().size();
			for (int i = 0; i < size; i++) {
				MCLogUtil.i("AutogenConfigServiceImpl",
						"autogen-module ="
								+ autogenConfigModel.getModuleList().get(i)
										.toString());
			}
			return autogenConfigModel;
		}
		return null;
	}

	@Override
	public String getModuleModelByNet() {
		String res = null;
		String json = null;
		FileWriter fw = null;
		FileOutputStream fout = null;
		try {
			// The asset's JSON is used as is unless its whole content equals the marker
			// "{module}", which is the only case that triggers a network fetch. A missing asset
			// gives null here, and the method then returns null.
			json = getAssetsConfig();
			if ("{module}".equals(json)) {
				json = AutogenConfigRestfulApiRequester.getModuleInfo(context,
						SharedPreferencesDB.getInstance(context)
								.getConfigVersion());
			}
			AutogenConfigModel autogenConfigModel = AutogenConfigServiceImplHelper
					.parseJsonToConfigModel(json);
			// JSON that does not parse is neither cached nor returned.
			if (json == null || autogenConfigModel == null) {
				return null;
			}

			res = json;
			File f = null;

			try {
				f = new File(new StringBuilder(String.valueOf(modulePath))
						.append("module.json").toString());
				// Passing false overwrites any earlier module.json instead of appending to it.
				fw = new FileWriter(f, false);
				fw.write(json);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write still returns the fetched JSON, so only the caching is lost.
				return res;
			} finally {
				try {
					if(fw != null){
					fw.flush();
					fw.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	private String getModuleModelByLocal() {
		String res = null;
		FileInputStream inStream = null;
		ByteArrayOutputStream outStream = null;
		try {
			File f = new File(new StringBuilder(String.valueOf(modulePath))
					.append("module.json").toString());
			if (f.exists()) {
				inStream = new FileInputStream(f);
				outStream = new ByteArrayOutputStream();
				// The file is copied in 1024-byte chunks. For example, a 2500-byte file takes
				// reads of 1024, 1024 and 452 bytes, then -1. toString then decodes the bytes with
				// the platform default charset.
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				res = outStream.toString();
				MCLogUtil.i("AutogenConfigServiceImpl", "res = " + res);
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (outStream != null) {
					outStream.flush();
					outStream.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when module.json does not exist, which is what makes getConfigModel fall
		// back to the network.
		return null;

	}

	@Override
	public AutogenBoardModel getBoardModel() {
		String json = getBoardModelByLocal();
		if (json == null) {
			json = getBoardModelByNet();
		}
		AutogenBoardModel boardModel = AutogenConfigServiceImplHelper
				.parseJsonToBoardModel(json);

		if (boardModel != null) {
			Map<String, ArrayList<BoardModel>> boardMaps = boardModel
					.getBoardMaps();
			// Only the size of each non-null board list is logged; the maps are returned
			// unchanged.
			for (String key : boardMaps.keySet()) {
				ArrayList<BoardModel> list = boardMaps.get(key);
				if (list != null) {
					MCLogUtil.i("AutogenConfigServiceImpl", "autogen-board"
							+ list.size());
				}
			}
			return boardModel;
		}
		return null;
	}

	@Override
	public String getBoardModelByNet() {
		String json = null;
		String res = null;
		FileWriter fw = null;
		FileOutputStream fout = null;
		try {
			// Unlike modules, boards come straight from the network, with no asset step and no
			// version argument.
			json = AutogenConfigRestfulApiRequester.getBoardInfo(context);
			AutogenBoardModel autogenBoardModel = AutogenConfigServiceImplHelper
					.parseJsonToBoardModel(json);
			if (json == null || autogenBoardModel == null) {
				return null;
			}
			res = json;
			File f = null;
			try {
				f = new File(new StringBuilder(String.valueOf(boardPath))
						.append("board.json").toString());
				// Overwrites board.json in full.
				fw = new FileWriter(f, false);
				fw.write(json);
			} catch (Exception e) {
				e.printStackTrace();
				// As with modules, a failed write still hands back the fetched JSON.
				return res;
			} finally {
				try {
					if(fw != null){
					fw.flush();
					fw.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fout != null) {
					fout.flush();
					fout.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	private String getBoardModelByLocal() {
		String res = null;
		FileInputStream inStream = null;
		ByteArrayOutputStream outStream = null;
		try {
			File f = new File(new StringBuilder(String.valueOf(boardPath))
					.append("board.json").toString());
			if (f.exists()) {
				inStream = new FileInputStream(f);
				outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				res = outStream.toString();
				MCLogUtil.i("AutogenConfigServiceImpl", "res = " + res);
				return res;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (outStream != null) {
					outStream.flush();
					outStream.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A missing board.json gives null, so getBoardModel fetches from the network.
		return null;
	}

	private String getAssetsConfig() {
		String res = null;
		InputStream inStream = null;
		AssetManager assets = context.getAssets();
		try {
			inStream = assets.open("module.json");
			// The buffer is sized by available(), and res holds the buffer decoded with the
			// default charset after each read.
			byte[] buffer = new byte[inStream.available()];
			while (inStream.read(buffer) != -1) {
				res = new String(buffer);
			}
		} catch (IOException e) {
			// An IOException here, such as a missing asset, leaves res null.
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

}
