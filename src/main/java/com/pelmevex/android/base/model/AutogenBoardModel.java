/*
 * Holds lists of board models grouped under string keys. The getter creates an empty HashMap
 * whenever the field is null, so it never returns null.
 */
package com.pelmevex.android.base.model;

import com.brasanix.forum.android.model.BaseModel;
import com.brasanix.forum.android.model.BoardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutogenBoardModel extends BaseModel {

    private static final long serialVersionUID = -2942495761620221758L;

    private Map<String, ArrayList<BoardModel>> boardMaps;

    public Map<String, ArrayList<BoardModel>> getBoardMaps() {
        if (boardMaps == null) {
            boardMaps = new HashMap<String, ArrayList<BoardModel>>();
        }
        return boardMaps;
    }

    /**
     * Stores the given map as is; passing null makes the next get start a fresh empty map.
     */
    public void setBoardMaps(Map<String, ArrayList<BoardModel>> boardMaps) {
        this.boardMaps = boardMaps;
    }

}
