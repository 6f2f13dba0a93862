/*
 * Stand-in for the maker's market and billing layer: what a completed purchase grants.
 */
package com.garrino.game.mypay;

public class TransactionDetails {
	public int amountTakeback;
	public int amountHint;
}
