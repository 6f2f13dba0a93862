package com.garrino.game.chess.popwin;

/**
 * The choices a new or adjusted game is started with (dialogHandler tags 30 and 31).
 */
public class ReturnData {
	public int sdHuman;
	public int AILevel;
	public int hintLevel;
}
