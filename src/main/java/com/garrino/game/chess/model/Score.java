/*
 * Holds a score and eight extra property slots, whose string and int defaults are "1" and 1, and
 * renders them as an ampersand-joined key=value string.
 */
package com.garrino.game.chess.model;

public class Score {

	public String uid;
	public String property1="1";
	public int property2=1;
	public String property3="1" ;
	public int property4=1;
	public String property5 = "1";
	public int property6 = 1;
	public String property7 = "1";
	public int property8 = 1;
	public int score;

	/**
	 * The ints pass through %s as decimal text. With the defaults and score 250, the result is
	 * score=250&scoreProperty1=1&...&scoreProperty8=1.
	 */
	public String suffix() {
		String format = "score=%s&scoreProperty1=%s&scoreProperty2=%s&scoreProperty3=%s&scoreProperty4=%s&scoreProperty5=%s&scoreProperty6=%s&scoreProperty7=%s&scoreProperty8=%s";
		return String.format(format, score, property1, property2, property3, property4,
				property5, property6,property7,property8);
	}

}
