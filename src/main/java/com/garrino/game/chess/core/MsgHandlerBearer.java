package com.garrino.game.chess.core;

import android.os.Handler;

/**
 * Holds the handler that the engine posts its results to.
 */
public abstract class MsgHandlerBearer {
	public Handler handler;
}
