package com.garrino.game.chess.core;

import org.junit.Test;

import static org.junit.Assert.*;

public class AIEngineTest {
	@Test
	public void takesMateInOneAndAnswersNothingWhenMated() {
		GameData gd = GameDataTest.game("3k5/R8/1R7/9/9/9/9/9/9/4K4 w");
		int mv = new AIEngine(null, null).think(gd.copy(), 0);
		assertEquals(GameDataTest.mv("b7b9"), mv);
		assertTrue(gd.makeMoveDecided(mv));
		assertTrue(gd.isMate());
		assertEquals(0, new AIEngine(null, null).think(gd.copy(), 0));
	}

	@Test
	public void refusesToRepeatAPerpetualCheckEvenWhenBehind() {
		GameData gd = GameDataTest.game("3k4r/R7r/9/9/9/9/9/9/9/4K4 w");
		for (String m : "a8a9 d9d8 a9a8 d8d9".split(" ")) {
			assertTrue(gd.makeMoveDecided(GameDataTest.mv(m)));
		}
		int mv = new AIEngine(null, null).think(gd.copy(), 1);
		assertTrue(gd.legalMove(mv));
		assertNotEquals(GameDataTest.mv("a8a9"), mv);
	}
}
