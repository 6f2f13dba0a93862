/*
 * Stand-in for the maker's market and billing layer: the shop's product ids.
 */
package com.garrino.game.extensions;

public class consts {
	/** In the order of the shop's pay buttons; the last is the takeback and hint bundle. */
	public static final String[] product_ids = {
			"chess_takeback_5", "chess_hint_5", "chess_takeback_10", "chess_takeback_hint_10"
	};
}
