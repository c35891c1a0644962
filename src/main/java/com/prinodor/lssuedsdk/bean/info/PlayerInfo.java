/*
 * Holds a player's id, name and token through setters only; @Keep stops code shrinking from
 * removing or renaming the class or its members.
 */
package com.prinodor.lssuedsdk.bean.info;

import android.support.annotation.Keep;

/**
 * 二次验证后得到的玩家信息
 */
@Keep
public class PlayerInfo {
    private String playerId;
    private String playerName;
    private String token;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
