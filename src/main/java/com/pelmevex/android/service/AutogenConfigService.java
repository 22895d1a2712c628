/*
 * Declares access to board and config models, plus two network calls that return plain strings.
 */
package com.pelmevex.android.service;

import com.pelmevex.android.base.model.AutogenBoardModel;
import com.pelmevex.android.base.model.AutogenConfigModel;

public interface AutogenConfigService {

	AutogenBoardModel getBoardModel();

	String getBoardModelByNet();

	String getModuleModelByNet();

	AutogenConfigModel getConfigModel();
}
