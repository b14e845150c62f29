/*
 * Gson model of a game list answer: game_list becomes an ArrayList of GameCenterInfo; the whole
 * object is Serializable.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameListInfo implements Serializable {

    @SerializedName("game_list")
    public ArrayList<GameCenterInfo> gameList;
}
