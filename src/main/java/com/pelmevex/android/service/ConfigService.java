/*
 * Declares config lookups: two getters for a ConfigModel, config ids for the current or a given
 * model, and an app check.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.base.model.ConfigModel;

import java.util.List;

public interface ConfigService {

    public ConfigModel getConfigModel();

    public ConfigModel getConfigModel2();

    public List<Integer> getConfigIds();

    public List<Integer> getConfigIds(ConfigModel configModel);

    /**
	 * 
	 * isLocalApp:(判断APP配置信息). <br/>
	 */
    public boolean isLocalApp(ConfigModel configModel);

}
