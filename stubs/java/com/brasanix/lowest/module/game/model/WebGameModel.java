package com.brasanix.lowest.module.game.model;

import java.io.Serializable;

/** Stand-in for the game SDK's web game model. */
public class WebGameModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long gameId;
	private String gameName;
	private String gameIcon;

	public long getGameId() {
		return gameId;
	}

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}
}
