package com.pelmevex.android.service.impl;

import android.content.Context;

import com.pelmevex.android.base.model.ConfigModel;
import com.pelmevex.android.constant.AutogenConfigConstant;
import com.pelmevex.android.service.ConfigService;
import com.pelmevex.android.service.impl.helper.ConfigServiceImplHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app configuration bundled as the asset config/config.json: its format id, the ids
 * of the modules m0 to m4 and whether the app runs on local data only.
 */
public class ConfigServiceImpl implements ConfigService, AutogenConfigConstant {

	private Context context;

	public ConfigServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public ConfigModel getConfigModel() {
		// Every call reads and parses the asset again; nothing is cached.
		return ConfigServiceImplHelper.getConfigModel(getConfigJson());
	}

	@Override
	public ConfigModel getConfigModel2() {
		return ConfigServiceImplHelper.getConfigModel2(getConfigJson());
	}

	@Override
	public List<Integer> getConfigIds() {
		// Built from getConfigModel2, not getConfigModel.
		return getConfigIds(getConfigModel2());
	}

	/**
	 * The module ids in the order m0 to m4; missing or non-numeric entries are left out.
	 */
	@Override
	public List<Integer> getConfigIds(ConfigModel configModel) {
		List<Integer> ids = new ArrayList<Integer>();
		if (configModel == null) {
			return ids;
		}
		String[] modules = { configModel.getModule0(), configModel.getModule1(), configModel.getModule2(),
				configModel.getModule3(), configModel.getModule4() };
		for (String module : modules) {
			if (module == null) {
				continue;
			}
			try {
				// Trimmed first, so " 4" gives 4. For example, m0 to m4 of "1", null, "x", " 4",
				// "1" give [1, 4, 1]; order and duplicates are kept.
				ids.add(Integer.valueOf(module.trim()));
			} catch (NumberFormatException e) {
				// not a module id
			}
		}
		return ids;
	}

	@Override
	public boolean isLocalApp(ConfigModel configModel) {
		// Null-safe; any value other than 1 means not local.
		return configModel != null && configModel.getIsLocalApp() == 1;
	}

	/**
	 * Null when the app carries no configuration file.
	 */
	private String getConfigJson() {
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_PATH);
			// Decoded only after every byte has been read, so a multi-byte UTF-8 character split
			// across two 1024-byte reads stays whole.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			// A missing asset and a failed read both end here.
			return null;
		} finally {
			// Closed on success and on failure; an error while closing is only printed and does
			// not change the returned text.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
