package com.garrino.game.chess.shell;

/**
 * One saved game: the mode and levels, and the position as its starting FEN plus the moves played
 * since, which GameData writes and replays.
 */
public class GameDataForRestore {
	public int gameType;
	public int egSetIdx;
	public int egIdx;
	public int AILevel;
	public int hintLevel;
	public int sdHuman;
	public String originalFen;
	public String mv;
}
