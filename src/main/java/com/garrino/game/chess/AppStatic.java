/*
 * Computes every screen-dependent layout rectangle, scaled bitmap and sound handle once, and then
 * serves them from static fields to the rest of the game. initStaticData reads the display size
 * and derives one scale factor against a 720-pixel-wide design, capping the usable width at a 2:3
 * width-to-height shape. It then fills LOCATION, decodes and scales the piece and digit images,
 * and loads the sound effects and the background music player, in that order, because the later
 * steps read ratio and scaleMatrix. Settings and progress values are also kept here; of these,
 * only gameSound and bgMusic are read in this class. The sound methods check for a null player
 * before touching it.
 */
package com.garrino.game.chess;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Random;

/**
 * Every member is static and the class is final, so all callers share one copy of the layout,
 * bitmaps and audio state.
 */
public final class AppStatic {
	/**
	 * Kept by initStaticData so that playMusic and resumeMusic can rebuild the music player after
	 * autoReleaseMusic has dropped it.
	 */
	private static Activity context;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/**
	 * Example: a 1080x1440 screen has a usable width of 960, so the gap is (1080 − 960) / 2 = 60.
	 */
	public static int SCREEN_WIDTH_GAP = 0; // non-zero only when the screen is
											// wider than 2:3 width-height
	public static final int MAIN_MENU = 0;
	/**
	 * Together with MAIN_MENU, this and every int constant and index array down to ABOUT_CLOSE
	 * selects one row of LOCATION. The values cover 0 to 90 with each number used exactly once,
	 * which fits inside LOCATION's 100 rows.
	 */
	public static final int GAME_BANNER_UPPER = 1;
	public static final int GAME_BANNER_NOTATION = 2;
	public static final int GAME_BANNER_LOWER = 3;
	public static final int GAME_MENU = 4;
	public static final int GAME_BOARD = 5;
	public static final int GAME_TOKEN = 6;
	public static final int POP_ENDGAME_CHOOSER = 7;
	public static final int POP_WARNNING = 8;
	public static final int POP_ADJUST_ENDGAME = 9;
	public static final int POP_CLASSIC_SETTING = 10;
	public static final int POP_MENU = 11;
	public static final int POP_GIFT = 12;
	public static final int GIFT_BTN = 13;
	public static final int TAKEBACK_TIMES = 14;
	public static final int HINT_TIMES = 15;
	public static final int PAY_BTN = 16;
	public static final int PAY_BTN_HINT = 17;
	public static final int PAY_BTN_BACK = 18;
	public static final int PAY_BTN_ALL = 19;
	public static final int GAME_SHOP = 20;
	public static final int GAME_SCORE_BG = 21;
	public static final int GAME_ADD_SCORE = 22;
	public static final int ENDGAME_LEVEL = 23;
	public static final int SHOP_BTN_CLOSE = 24;
	public static final int MAIN_LOGO = 25;
	public static final int MAIN_HALF_CHESS = 26;
	public static final int MAIN_HORSE = 27;
	public static final int MAIN_BTN_START = 28;
	public static final int MAIN_BTN_ENDGAME = 29;
	public static final int MAIN_BTN_EXIT = 30;
	public static final int MAP_LOGO = 31;
	public static final int MAP_CLOUD = 32;
	/**
	 * initDimension stacks these four rows as a vertical column centred on the screen, and the
	 * array length sets how many buttons the loop places.
	 */
	public static final int[] MAP_FULLGAME_BTN_INDEXES = {33, 34, 35, 36, };
	public static final int MAP_EXIT = 37;
	/**
	 * initDimension lays these four rows out left to right as one horizontally centred strip
	 * inside the lower banner.
	 */
	public static final int[] GAME_BTN_INDEXES = {38, 39, 40, 41, };
	public static final int GAME_SETTLE = 42;
	public static final int SETTLE_LOGO = 43;
	public static final int SETTLE_CANCEL = 44;
	public static final int SETTLE_CONFIRM = 45;
	public static final int SETTLE_SCORE_RANK_LABEL = 46;
	public static final int SETTLE_SCORE = 47;
	public static final int SETTLE_RANK = 48;
	public static final int GAME_OPTION = 49;
	public static final int OPTION_RESTART = 50;
	public static final int OPTION_MAIN = 51;
	public static final int OPTION_SETTING = 52;
	public static final int OPTION_SHARE = 53;
	public static final int GAME_SETTING = 54;
	public static final int SETTING_CANCEL = 55;
	public static final int SETTING_CONFIRM = 56;
	public static final int SETTING_MUSIC = 57;
	public static final int SETTING_SOUND = 58;
	public static final int SETTING_ANIMATION = 59;
	public static final int SETTING_STATUS = 60;
	public static final int SETTING_LEFT = 61;
	public static final int SETTING_RIGHT = 62;
	public static final int GAME_WARNING = 63;
	public static final int WARNING_CANCEL = 64;
	public static final int WARNING_CONFIRM = 65;
	public static final int WARNING_TITLE = 66;
	/**
	 * Each pay button and the price with the same array position are placed in parallel loops, and
	 * every price's X is taken from the first pay button.
	 */
	public static final int[] SHOP_BTN_PAY_INDEXES = {67, 68, 69, 70, };
	public static final int[] SHOP_PRICE_INDEXES = {71, 72, 73, 74, };
	public static final int TAKEBACK_TIMES_BG = 75;
	public static final int HINT_TIMES_BG = 76;
	public static final int OPTION_CLOSE = 77;
	public static final int DARK = 78;
	public static final int GAME_CLASSIC_TITLE = 79;
	public static final int GAME_SENDSCORE = 80;
	public static final int SENDSCORE_TITLE = 81;
	public static final int SENDSCORE_CONFIRM = 82;
	public static final int SPLASH = 83;
	public static final int MAIN_PUSH = 84;
	public static final int PUSH_GET = 85;
	public static final int PUSH_CLOSE = 86;
	public static final int MAIN_BTN_ABOUT = 87;
	public static final int MAIN_BTN_MORE = 88;
	public static final int MAIN_ABOUT = 89;
	public static final int ABOUT_CLOSE = 90;

	/**
	 * Holds the design value 52 until initDimension replaces it with 52 × ratio.
	 */
	public static int STANDERD_ITEM_HEITHT = 52;

	/**
	 * Each row becomes {width, height, x, y}, indexed by WIDTH, HEIGHT, X and Y. The rows are null
	 * until initDimension allocates them, so reading a row before initStaticData throws a
	 * NullPointerException. Rows for pop-up children hold offsets inside their parent pop-up
	 * rather than screen coordinates.
	 */
	public static int[][] LOCATION = new int[100][];
	/**
	 * Indices for width, height, x-axis & y-axis information
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 1;
	public static int X = 2;
	public static int Y = 3;

	/**
	 * DIMENSION BETA COFFICIENT
	 */
	public static int MAIN_PADDING, MAIN_BTN_PADDING;
	/**
	 * Each padding here and below is a design-pixel value multiplied by ratio and truncated to int
	 * in initDimension; they read 0 until that runs.
	 */
	public static int GAME_BANNER_PADDING;
	public static int MAP_FULLGAME_BTN_PADDING;
	private static int OPTION_BTN_HOR_PADDING;
	private static int OPTION_BTN_VER_PADDING;
	private static int SETTING_ITEM_HOR_PADDING;
	private static int SETTING_ITEM_VER_PADDING;
	private static int SETTING_ITEM_LR_PADDING;
	private static int SHOP_BTN_HOR_PADDING;
	private static int SHOP_PRICE_HOR_PADDING;
	private static int SHOP_PRICE_VER_PADDING;
	private static int SHOP_BTN_VER_PADDING;
	private static int SETTLE_BTN_HOR_PADDING;
	private static int SETTLE_BTN_VER_PADDING;
	private static int SETTING_BTN_HOR_PADDING;
	private static int SETTING_BTN_VER_PADDING;
	private static int SHOP_BTN_CLOSE_PADDING;
	private static int WARNING_BTN_HOR_PADDING;
	private static int WARNING_BTN_VER_PADDING;
	public static int GAME_BTN_PADDING;
	/**
	 * These are set from ratio in initDimension (236 and 6 design pixels); nothing in this class
	 * reads them.
	 */
	public static int ENDGAME_IDX_X;
	public static int ENDGAME_IDX_Y;
	public static int HINT_TIME_PADDING_X;
	public static int BOARD_PADDING;
	public static int BOARD_INNER_PADDING;

	// AI level definition
	public static final int AI_LEVEL_1 = 0;
	/**
	 * The five levels are the consecutive values 0 to 4.
	 */
	public static final int AI_LEVEL_2 = 1;
	public static final int AI_LEVEL_3 = 2;
	public static final int AI_LEVEL_4 = 3;
	public static final int AI_LEVEL_5 = 4;

	// game setting
	public static int endgameAILevel;
	public static int classicAILevel;
	public static int classicSdHuman;
	/**
	 * When false, playSound returns without playing anything.
	 */
	public static boolean gameSound = true;
	public static int classicHintLevel;
	public static int endgameHintLevel;
	public static int music;
	public static boolean animation;
	/**
	 * playMusic and resumeMusic start the background track only while this is true; it starts out
	 * false.
	 */
	public static boolean bgMusic;

	// piece
	public static Bitmap[] PIECE_BITMAP;
	/**
	 * Both are scaled by scaleMatrix in initBitmap, like the piece images.
	 */
	public static Bitmap SELECTED_BITMAP;
	public static Bitmap ERR_BITMAP;
	/**
	 * The board-grid offsets in design pixels are 15 and 7, multiplied by ratio in initDimension.
	 */
	public static float PIECE_X_OFFSET;
	public static float PIECE_Y_OFFSET;
	/**
	 * Spacing between adjacent grid points: 77 design pixels times ratio.
	 */
	public static float PIECE_DELTA;
	public static float PIECE_BOUND_X;
	public static float PIECE_BOUND_Y;

	/**
	 * Each array holds one bitmap per cell, cut from a horizontal strip image by
	 * decodeSplitAndScaleBitmap. UPPERCASE_BITMAP has 11 cells and the rest have 10.
	 */
	public static Bitmap[] UPPERCASE_BITMAP;
	public static Bitmap[] ENDGAME_LEVEL_BITMAP;
	public static Bitmap[] SCORE_BITMAP;
	public static Bitmap[] SETTLE_SCORE_BITMAP;
	public static Bitmap[] TAKEBACK_BITMAP;

	// scale relative to a 720-pixel-wide layout
	public static Matrix scaleMatrix = null;
	/**
	 * Stays 0 until initRatio runs; every size in LOCATION and every bitmap scale is derived from
	 * it.
	 */
	public static float ratio = 0f;

	// sounds manager
	private static SoundPool soundPlayer;
	/**
	 * Created in initSounds. autoReleaseMusic sets it back to null, and playMusic or resumeMusic
	 * create it again when needed.
	 */
	private static MediaPlayer mediaPlayer = null;
	/**
	 * Playback gain in the range 0 to 1, taken from the music stream volume at start-up or set by
	 * setPlayerVolumeRatio.
	 */
	private static float volume;
	/**
	 * Maps the decimal string of each loaded sound ID to that ID. playSound checks the values, so
	 * only IDs loaded in initSounds can be played.
	 */
	public static HashMap<String, Integer> soundMap = null;
	// sounds index
	public static int btnSound;
	/**
	 * Each holds the ID that SoundPool.load returned for its clip, and each is passed back to
	 * playSound.
	 */
	public static int loseSound;
	public static int winSound;
	public static int illegalSound;
	public static int captureSound;
	public static int selectSound;
	public static int moveHumanSound;
	public static int movePcSound;
	public static int jiangjuSound;

	/**
	 * Shared by getARandomClassicTitle.
	 */
	public static Random random = new Random();

	public static int LOAD_TIME_MIN = 2000;
	public static int DELAY_TO_SHOW_SETTLE_DIALOG = 3000;
	public static long DELAT_TO_TAKEBACK = 1000;

	public static int ongoingSetIdx = 2;
	public static int[] ongoingSetFinishStatus = {0xAAAAAAAA, 0xAAAAAAAA, 0xAAAAAAAA, 0xAAAAAAAA, 0xAAAAAAAA, 0xAAAAAAAA,
	        0xAAAAAAAA, 0xAAAAAAAA};
	public static int preChoosedSetIdx = 1;
	public static int[] choosedEGIdx = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Must run once before any layout, bitmap or sound is used. It calls the four initialisers in
	 * a fixed order: initRatio builds ratio and scaleMatrix, which initDimension and initBitmap
	 * both read, so swapping the order would leave every size at 0 and hand a null matrix to the
	 * bitmap scaling.
	 */
	public final static void initStaticData(final Activity activity) {
		context = activity;
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the current display size in pixels, which sets SCREEN_WIDTH and
		// SCREEN_HEIGHT for everything computed below.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_WIDTH = dm.widthPixels;
		// ratio must exist before initDimension and initBitmap run.
		initRatio();
		initDimension();
		initBitmap(activity.getResources());
		initSounds(activity);
	}

	/**
	 * Maps a piece code to its image. Codes 8 to 14 give the red images at 0 to 6, and codes 16 to
	 * 22 give the black images at 7 to 13. Codes below 8 or above 22 fall outside the 14-entry
	 * array and throw ArrayIndexOutOfBoundsException.
	 */
	public static Bitmap getPiece(final int pc) {
		// Subtracting 9 instead of 8 for codes of 16 and up skips the one-value gap between the
		// two colour ranges. For example, 16 becomes 7, the black king, and 22 becomes 13, the
		// black pawn.
		int i = pc < 16 ? pc - 8 : pc - 9;
		return PIECE_BITMAP[i];
	}

	/**
	 * Chooses how wide the 720-pixel design is drawn. Screens wider than 2:3 use a width of height
	 * × 2/3, and narrower screens use their full width.
	 */
	private final static void initRatio() {
		// base ratio of all physical length
		int adjustedScreenW;
		// The test compares width/height with 2/3 by cross-multiplying, which avoids integer
		// division. For 720x1280, 2160 is not greater than 2560, so the full width is used. For
		// 1080x1440, 3240 is greater than 2880, so the width is capped at 960.
		if (SCREEN_WIDTH * 3 > SCREEN_HEIGHT * 2) {
			adjustedScreenW = SCREEN_HEIGHT * 2 / 3;
			SCREEN_WIDTH_GAP = (SCREEN_WIDTH - adjustedScreenW) / 2;
		} else {
			adjustedScreenW = SCREEN_WIDTH;
			SCREEN_WIDTH_GAP = 0;
		}
		// For example, 720 / 720 gives ratio 1.0, and 960 / 720 gives about 1.333.
		ratio = adjustedScreenW / 720f;
		scaleMatrix = new Matrix();
		// A uniform scale in x and y, so bitmaps keep their aspect ratio when initBitmap applies
		// it.
		scaleMatrix.postScale(ratio, ratio);
	}

	/**
	 * Turns fixed design-pixel sizes into screen pixels by multiplying by ratio. Screen rows are
	 * then placed with SCREEN_WIDTH and SCREEN_HEIGHT. Many rows read rows computed earlier, so
	 * moving a block can read a row that is still zero. The worked examples below assume a
	 * 720x1280 screen, which gives ratio 1.
	 */
	private final static void initDimension() {
		MAIN_PADDING = (int) (60 * ratio);
		MAIN_BTN_PADDING = (int) (40 * ratio);
		MAP_FULLGAME_BTN_PADDING = (int) (20 * ratio);
		GAME_BANNER_PADDING = (int) (30 * ratio);
		GAME_BTN_PADDING = (int) (40 * ratio);
		SETTLE_BTN_HOR_PADDING = (int) (80 * ratio);
		SETTLE_BTN_VER_PADDING = (int) (40 * ratio);
		OPTION_BTN_HOR_PADDING = (int) (80 * ratio);
		OPTION_BTN_VER_PADDING = (int) (80 * ratio);
		SETTING_BTN_HOR_PADDING = (int) (70 * ratio);
		SETTING_BTN_VER_PADDING = (int) (60 * ratio);
		SETTING_ITEM_HOR_PADDING = (int) (40 * ratio);
		SETTING_ITEM_VER_PADDING = (int) (40 * ratio);
		SETTING_ITEM_LR_PADDING = (int) (30 * ratio);
		WARNING_BTN_HOR_PADDING = (int) (60 * ratio);
		WARNING_BTN_VER_PADDING = (int) (40 * ratio);
		SHOP_BTN_CLOSE_PADDING = (int) (20 * ratio);
		SHOP_BTN_HOR_PADDING = (int) (70 * ratio);
		SHOP_BTN_VER_PADDING = (int) (80 * ratio);
		SHOP_PRICE_HOR_PADDING = (int) (0 * ratio);
		SHOP_PRICE_VER_PADDING = (int) (110 * ratio);
		ENDGAME_IDX_X = (int) (236 * ratio);
		ENDGAME_IDX_Y = (int) (6 * ratio);
		HINT_TIME_PADDING_X = (int) (3 * ratio);
		BOARD_PADDING = (int) (16 * ratio);
		BOARD_INNER_PADDING = (int) (13 * ratio);
		// These are floats, so the piece grid keeps sub-pixel precision that the int paddings
		// lose.
		PIECE_X_OFFSET = 15f * ratio;
		PIECE_Y_OFFSET = 7f * ratio;
		PIECE_DELTA = 77f * ratio;
		// The piece grid spans 9 drawn steps (delta minus ratio) across and 10 down. At ratio 1:
		// step 76, bound X 684, bound Y 760, inside a 713x780 board.
		PIECE_BOUND_X = 9f * (PIECE_DELTA - ratio);
		// Ten steps down, one more than across. At ratio 1 this is 684 + 76 = 760.
		PIECE_BOUND_Y = PIECE_BOUND_X + PIECE_DELTA - ratio;

		// Every row gets a fresh {0, 0, 0, 0}, so any field not set below, such as SETTLE_RANK's
		// X, stays 0.
		for (int i = 0, size = LOCATION.length; i < size; i++) {
			LOCATION[i] = new int[4];
		}
		// The truncating cast is the same one used for every other size in this method.
		STANDERD_ITEM_HEITHT = (int) (52 * ratio);
		// GAME_BOARD
		LOCATION[GAME_BOARD][WIDTH] = (int) (713 * ratio);
		LOCATION[GAME_BOARD][HEIGHT] = (int) (780 * ratio);
		// Centred horizontally. The board's Y is set further down because it depends on the upper
		// banner's height.
		LOCATION[GAME_BOARD][X] = (SCREEN_WIDTH - LOCATION[GAME_BOARD][WIDTH]) / 2;
		// GAME_BANNER_UPPER
		LOCATION[GAME_BANNER_UPPER][WIDTH] = (int) (516 * ratio);
		LOCATION[GAME_BANNER_UPPER][HEIGHT] = (int) (130 * ratio);
		// The upper banner sits in the top-left corner, inset by the banner padding on both axes.
		LOCATION[GAME_BANNER_UPPER][X] = GAME_BANNER_PADDING;
		LOCATION[GAME_BANNER_UPPER][Y] = GAME_BANNER_PADDING;
		// TITLE
		LOCATION[GAME_CLASSIC_TITLE][WIDTH] = (int) (516 * ratio);
		LOCATION[GAME_CLASSIC_TITLE][HEIGHT] = (int) (130 * ratio);
		// Shifted 20% further right than the banner. At ratio 1, 30 × 1.2 gives X = 36.
		LOCATION[GAME_CLASSIC_TITLE][X] = (int) (GAME_BANNER_PADDING * 1.2f);
		LOCATION[GAME_CLASSIC_TITLE][Y] = GAME_BANNER_PADDING;
		// GAME_BANNER_NOTATION
		LOCATION[GAME_BANNER_NOTATION][WIDTH] = (int) (142 * ratio);
		LOCATION[GAME_BANNER_NOTATION][HEIGHT] = (int) (150 * ratio);
		// Centres the notation box in the strip to the right of the upper banner, which runs from
		// padding + banner width to the screen edge. At 720 wide: (720 + 516 + 30 − 142) / 2 =
		// 562.
		LOCATION[GAME_BANNER_NOTATION][X] = (SCREEN_WIDTH + LOCATION[GAME_BANNER_UPPER][WIDTH]
		        + GAME_BANNER_PADDING - LOCATION[GAME_BANNER_NOTATION][WIDTH])
		        / 2;
		LOCATION[GAME_BANNER_NOTATION][Y] = GAME_BANNER_PADDING;
		// GAME_BANNER_LOWER
		LOCATION[GAME_BANNER_LOWER][WIDTH] = (int) (679 * ratio);
		LOCATION[GAME_BANNER_LOWER][HEIGHT] = (int) (224 * ratio);
		LOCATION[GAME_BANNER_LOWER][X] = (SCREEN_WIDTH - LOCATION[GAME_BANNER_LOWER][WIDTH]) / 2;
		// Anchored to the bottom edge, one padding up. At 1280 tall: 1280 − 224 − 30 = 1026.
		LOCATION[GAME_BANNER_LOWER][Y] = SCREEN_HEIGHT - LOCATION[GAME_BANNER_LOWER][HEIGHT] - GAME_BANNER_PADDING;
		// GAME_MENU
		LOCATION[GAME_BOARD][Y] = LOCATION[GAME_BANNER_UPPER][HEIGHT] + (int) (GAME_BANNER_PADDING * 2.5);
		LOCATION[GAME_MENU][WIDTH] = (int) (356 * ratio);
		LOCATION[GAME_MENU][HEIGHT] = (int) (84 * ratio);
		// The spare width is split into thirds; the menu's height is reserved as a square slot to
		// its left. At 720: (720 − 84 − 356) / 3 = 93, so X = 93 × 2 + 84 = 270.
		int gap = (SCREEN_WIDTH - LOCATION[GAME_MENU][HEIGHT] - LOCATION[GAME_MENU][WIDTH]) / 3;
		LOCATION[GAME_MENU][X] = gap * 2 + LOCATION[GAME_MENU][HEIGHT];
		// At ratio 1: 260 + 150 + (224 − 130 − 84) / 3 = 410 + 3 = 413. The result does not depend
		// on the screen height.
		LOCATION[GAME_MENU][Y] = LOCATION[GAME_BANNER_UPPER][HEIGHT] * 2 + LOCATION[GAME_BANNER_NOTATION][HEIGHT]
		        + (LOCATION[GAME_BANNER_LOWER][HEIGHT] - LOCATION[GAME_BANNER_UPPER][HEIGHT] - LOCATION[GAME_MENU][HEIGHT])
		        / 3;
		// GAME_TOKEN
		LOCATION[GAME_TOKEN][WIDTH] = (int) (142 * ratio);
		LOCATION[GAME_TOKEN][HEIGHT] = (int) (130 * ratio);
		// Uses the same centring as the notation box (X = 562 at 720 wide), so the token lines up
		// with it horizontally.
		LOCATION[GAME_TOKEN][X] = (SCREEN_WIDTH + LOCATION[GAME_BANNER_UPPER][WIDTH] + GAME_BANNER_PADDING
		        - LOCATION[GAME_TOKEN][WIDTH])
		        / 2;
		// Centred vertically on the notation box: 30 + (150 − 130) / 2 = 40.
		LOCATION[GAME_TOKEN][Y] = LOCATION[GAME_BANNER_NOTATION][Y]
		        + (LOCATION[GAME_BANNER_NOTATION][HEIGHT] - LOCATION[GAME_TOKEN][HEIGHT]) / 2;
		// GAME_SHOP & GAME_SCORE_BG
		LOCATION[GAME_SHOP][WIDTH] = (int) (684 * ratio);
		LOCATION[GAME_SHOP][HEIGHT] = (int) (742 * ratio);
		// Centred pop-ups use (screen − size) / 2 on both axes. For example, the 684-wide shop on
		// a 720 screen gets X = 18.
		LOCATION[GAME_SHOP][X] = (SCREEN_WIDTH - LOCATION[GAME_SHOP][WIDTH]) / 2;
		LOCATION[GAME_SHOP][Y] = (SCREEN_HEIGHT - LOCATION[GAME_SHOP][HEIGHT]) / 2;
		LOCATION[GAME_SCORE_BG][WIDTH] = (int) (200 * ratio);
		LOCATION[GAME_SCORE_BG][HEIGHT] = (int) (43 * ratio);
		LOCATION[GAME_SCORE_BG][X] = (int) (0 * ratio);
		// Tied to the game menu's Y: 413 − 60 = 353 at ratio 1, and the add-score mark below sits
		// 12 further down, at 365.
		LOCATION[GAME_SCORE_BG][Y] = LOCATION[GAME_MENU][Y] - (int) (60 * ratio);
		LOCATION[GAME_ADD_SCORE][WIDTH] = (int) (25 * ratio);
		LOCATION[GAME_ADD_SCORE][HEIGHT] = (int) (25 * ratio);
		LOCATION[GAME_ADD_SCORE][X] = (int) (150 * ratio);
		LOCATION[GAME_ADD_SCORE][Y] = LOCATION[GAME_SCORE_BG][Y] + (int) (12 * ratio);
		// POP_ENDGAME_CHOOSER
		LOCATION[POP_ENDGAME_CHOOSER][WIDTH] = (int) (450 * ratio);
		LOCATION[POP_ENDGAME_CHOOSER][HEIGHT] = (int) (552 * ratio);
		LOCATION[POP_ENDGAME_CHOOSER][X] = (SCREEN_WIDTH - LOCATION[POP_ENDGAME_CHOOSER][WIDTH]) / 2;
		LOCATION[POP_ENDGAME_CHOOSER][Y] = (SCREEN_HEIGHT - LOCATION[POP_ENDGAME_CHOOSER][HEIGHT]) / 2;
		// POP_WARNNING
		LOCATION[POP_WARNNING][WIDTH] = (int) (382 * ratio);
		LOCATION[POP_WARNNING][HEIGHT] = (int) (253 * ratio);
		LOCATION[POP_WARNNING][X] = (SCREEN_WIDTH - LOCATION[POP_WARNNING][WIDTH]) / 2;
		LOCATION[POP_WARNNING][Y] = (SCREEN_HEIGHT - LOCATION[POP_WARNNING][HEIGHT]) / 2;
		// POP_ADJUST_ENDGAME
		LOCATION[POP_ADJUST_ENDGAME][WIDTH] = (int) (450 * ratio);
		LOCATION[POP_ADJUST_ENDGAME][HEIGHT] = (int) (357 * ratio);
		LOCATION[POP_ADJUST_ENDGAME][X] = (SCREEN_WIDTH - LOCATION[POP_ADJUST_ENDGAME][WIDTH]) / 2;
		LOCATION[POP_ADJUST_ENDGAME][Y] = (SCREEN_HEIGHT - LOCATION[POP_ADJUST_ENDGAME][HEIGHT]) / 2;
		// POP_CLASSIC_SETTING
		LOCATION[POP_CLASSIC_SETTING][WIDTH] = (int) (450 * ratio);
		LOCATION[POP_CLASSIC_SETTING][HEIGHT] = (int) (422 * ratio);
		LOCATION[POP_CLASSIC_SETTING][X] = (SCREEN_WIDTH - LOCATION[POP_CLASSIC_SETTING][WIDTH]) / 2;
		LOCATION[POP_CLASSIC_SETTING][Y] = (SCREEN_HEIGHT - LOCATION[POP_CLASSIC_SETTING][HEIGHT]) / 2;
		// POP_MENU (above GAME_MENU)
		LOCATION[POP_MENU][WIDTH] = (int) (212 * ratio);
		LOCATION[POP_MENU][HEIGHT] = (int) (240 * ratio);
		// Right edges aligned with the game menu: 270 + (356 − 212) = 414.
		LOCATION[POP_MENU][X] = LOCATION[GAME_MENU][X] + (LOCATION[GAME_MENU][WIDTH] - LOCATION[POP_MENU][WIDTH]);
		// Placed above the game menu with a BOARD_PADDING gap: 413 − 240 − 16 = 157.
		LOCATION[POP_MENU][Y] = LOCATION[GAME_MENU][Y] - LOCATION[POP_MENU][HEIGHT] - BOARD_PADDING;
		// MAIN_MENU
		LOCATION[MAIN_MENU][WIDTH] = (int) (496 * ratio);
		LOCATION[MAIN_MENU][HEIGHT] = (int) (546 * ratio);
		LOCATION[MAIN_MENU][X] = MAIN_PADDING;
		// Left-aligned with the main padding and centred vertically: (1280 − 546) / 2 = 367.
		LOCATION[MAIN_MENU][Y] = (SCREEN_HEIGHT - LOCATION[MAIN_MENU][HEIGHT]) / 2;
		// MAIN_LOGO
		LOCATION[MAIN_LOGO][WIDTH] = (int) (669 * ratio);
		LOCATION[MAIN_LOGO][HEIGHT] = (int) (299 * ratio);
		// Flush with the right screen edge: 720 − 669 = 51.
		LOCATION[MAIN_LOGO][X] = SCREEN_WIDTH - LOCATION[MAIN_LOGO][WIDTH];
		LOCATION[MAIN_LOGO][Y] = MAIN_PADDING;
		// MAIN_PUSH
		LOCATION[MAIN_PUSH][WIDTH] = (int) (552 * ratio);
		LOCATION[MAIN_PUSH][HEIGHT] = (int) (664 * ratio);
		LOCATION[MAIN_PUSH][X] = (SCREEN_WIDTH - LOCATION[MAIN_PUSH][WIDTH]) / 2;
		// The top is 0.4 of the box height above mid-screen, so the box sits a tenth of its height
		// lower than a centred box: 640 − 265.6, truncated to 374.
		LOCATION[MAIN_PUSH][Y] = (int) (SCREEN_HEIGHT / 2 - LOCATION[MAIN_PUSH][HEIGHT] * 0.4);
		// PUSH_GET
		LOCATION[PUSH_GET][WIDTH] = (int) (154 * ratio);
		LOCATION[PUSH_GET][HEIGHT] = (int) (83 * ratio);
		// This and the other PUSH_* rows are offsets inside MAIN_PUSH. X = 276 − 89.32, truncated
		// to 186; Y = 332 + 116.2, truncated to 448.
		LOCATION[PUSH_GET][X] = (int) (LOCATION[MAIN_PUSH][WIDTH] / 2 - LOCATION[PUSH_GET][WIDTH] * 0.58f);
		LOCATION[PUSH_GET][Y] = (int) (LOCATION[MAIN_PUSH][HEIGHT] / 2 + LOCATION[PUSH_GET][HEIGHT] * 1.4f);
		// PUSH_CLOSE
		LOCATION[PUSH_CLOSE][WIDTH] = (int) (47 * ratio);
		LOCATION[PUSH_CLOSE][HEIGHT] = (int) (47 * ratio);
		// Offsets inside MAIN_PUSH: the right edge touches the box edge. Y reuses the width, which
		// equals the height because both are 47 × ratio.
		LOCATION[PUSH_CLOSE][X] = LOCATION[MAIN_PUSH][WIDTH] - LOCATION[PUSH_CLOSE][WIDTH];
		LOCATION[PUSH_CLOSE][Y] = LOCATION[PUSH_CLOSE][WIDTH];
		// MAIN_HALF_CHESS
		LOCATION[MAIN_HALF_CHESS][WIDTH] = (int) (325 * ratio);
		LOCATION[MAIN_HALF_CHESS][HEIGHT] = (int) (656 * ratio);
		LOCATION[MAIN_HALF_CHESS][X] = SCREEN_WIDTH - LOCATION[MAIN_HALF_CHESS][WIDTH];
		LOCATION[MAIN_HALF_CHESS][Y] = (SCREEN_HEIGHT - LOCATION[MAIN_HALF_CHESS][HEIGHT]) / 2;
		// MAIN_HORSE
		LOCATION[MAIN_HORSE][WIDTH] = (int) (713 * ratio);
		LOCATION[MAIN_HORSE][HEIGHT] = (int) (278 * ratio);
		LOCATION[MAIN_HORSE][X] = (SCREEN_WIDTH - LOCATION[MAIN_HORSE][WIDTH]) / 2;
		LOCATION[MAIN_HORSE][Y] = SCREEN_HEIGHT - LOCATION[MAIN_HORSE][HEIGHT] - MAIN_PADDING;
		// MAIN_BTN_START
		LOCATION[MAIN_BTN_ENDGAME][WIDTH] = (int) (496 * ratio);
		LOCATION[MAIN_BTN_ENDGAME][HEIGHT] = (int) (162 * ratio);
		LOCATION[MAIN_BTN_ENDGAME][X] = MAIN_PADDING;
		LOCATION[MAIN_BTN_ENDGAME][Y] = (SCREEN_HEIGHT - LOCATION[MAIN_BTN_ENDGAME][HEIGHT]) / 2;
		LOCATION[MAIN_BTN_START][WIDTH] = LOCATION[MAIN_BTN_ENDGAME][WIDTH];
		LOCATION[MAIN_BTN_START][HEIGHT] = LOCATION[MAIN_BTN_ENDGAME][HEIGHT];
		LOCATION[MAIN_BTN_START][X] = MAIN_PADDING;
		// One button height plus padding above the endgame button: 559 − 162 − 40 = 357.
		LOCATION[MAIN_BTN_START][Y] = LOCATION[MAIN_BTN_ENDGAME][Y] - LOCATION[MAIN_BTN_START][HEIGHT] - MAIN_BTN_PADDING;
		// MAIN_BTN_EXIT
		LOCATION[MAIN_BTN_EXIT][WIDTH] = LOCATION[MAIN_BTN_ENDGAME][WIDTH];
		LOCATION[MAIN_BTN_EXIT][HEIGHT] = LOCATION[MAIN_BTN_ENDGAME][HEIGHT];
		LOCATION[MAIN_BTN_EXIT][X] = MAIN_PADDING;
		// Mirrors the start button below: 559 + 162 + 40 = 761.
		LOCATION[MAIN_BTN_EXIT][Y] = LOCATION[MAIN_BTN_ENDGAME][Y] + LOCATION[MAIN_BTN_START][HEIGHT] + MAIN_BTN_PADDING;
		// MAIN_BTN_MORE and MAIN_BTN_ABOUT
		LOCATION[MAIN_BTN_ABOUT][WIDTH] = (int) (103 * ratio);
		LOCATION[MAIN_BTN_ABOUT][HEIGHT] = (int) (44 * ratio);
		// Half a button's width in from the right and bottom edges: X = 720 − 154 = 566, Y = 1280
		// − 66 = 1214.
		LOCATION[MAIN_BTN_ABOUT][X] = SCREEN_WIDTH - LOCATION[MAIN_BTN_ABOUT][WIDTH] * 3 / 2;
		LOCATION[MAIN_BTN_ABOUT][Y] = SCREEN_HEIGHT - LOCATION[MAIN_BTN_ABOUT][HEIGHT] * 3 / 2;
		LOCATION[MAIN_BTN_MORE][WIDTH] = LOCATION[MAIN_BTN_ABOUT][WIDTH];
		LOCATION[MAIN_BTN_MORE][HEIGHT] = LOCATION[MAIN_BTN_ABOUT][HEIGHT];
		// Three widths in from the right edge, at 411, which leaves a 52-pixel gap before the
		// about button at 566.
		LOCATION[MAIN_BTN_MORE][X] = SCREEN_WIDTH - LOCATION[MAIN_BTN_ABOUT][WIDTH] * 3;
		LOCATION[MAIN_BTN_MORE][Y] = LOCATION[MAIN_BTN_ABOUT][Y];
		// MAIN_ABOUT
		LOCATION[MAIN_ABOUT][WIDTH] = (int) (423 * ratio);
		LOCATION[MAIN_ABOUT][HEIGHT] = (int) (461 * ratio);
		// The about panel sits just above the about button, offset a third of the button's width
		// from the right edge: X = 720 − 423 − 34 = 263, Y = 1280 − 461 − 66 = 753.
		LOCATION[MAIN_ABOUT][X] = SCREEN_WIDTH - LOCATION[MAIN_ABOUT][WIDTH] - LOCATION[MAIN_BTN_ABOUT][WIDTH] / 3;
		LOCATION[MAIN_ABOUT][Y] = SCREEN_HEIGHT - LOCATION[MAIN_ABOUT][HEIGHT] - LOCATION[MAIN_BTN_ABOUT][HEIGHT] * 3 / 2;
		// ABOUT_CLOSE
		LOCATION[ABOUT_CLOSE][WIDTH] = (int) (47 * ratio);
		LOCATION[ABOUT_CLOSE][HEIGHT] = (int) (47 * ratio);
		// An offset inside MAIN_ABOUT, not a screen position: 423 − 70 = 353 across and 23 down.
		LOCATION[ABOUT_CLOSE][X] = LOCATION[MAIN_ABOUT][WIDTH] - LOCATION[ABOUT_CLOSE][WIDTH] * 3 / 2;
		LOCATION[ABOUT_CLOSE][Y] = LOCATION[ABOUT_CLOSE][HEIGHT] / 2;
		// MAP_LOGO
		LOCATION[MAP_LOGO][WIDTH] = (int) (720 * ratio);
		LOCATION[MAP_LOGO][HEIGHT] = (int) (171 * ratio);
		LOCATION[MAP_LOGO][X] = (SCREEN_WIDTH - LOCATION[MAP_LOGO][WIDTH]) / 2;
		LOCATION[MAP_LOGO][Y] = MAIN_PADDING;
		// MAP_CLOUD
		LOCATION[MAP_CLOUD][WIDTH] = (int) (720 * ratio);
		LOCATION[MAP_CLOUD][HEIGHT] = (int) (295 * ratio);
		// Uses MAP_LOGO's width, which equals the cloud's own width because both are 720 × ratio.
		LOCATION[MAP_CLOUD][X] = (SCREEN_WIDTH - LOCATION[MAP_LOGO][WIDTH]) / 2;
		// Adding MAIN_PADDING pushes the cloud's bottom 60 pixels past the screen bottom at ratio
		// 1 (top at 1045, bottom at 1340).
		LOCATION[MAP_CLOUD][Y] = SCREEN_HEIGHT - LOCATION[MAP_CLOUD][HEIGHT] + MAIN_PADDING;
		// MAP_FULLGAME_BTN_INDEXES
		int inxLen = MAP_FULLGAME_BTN_INDEXES.length;
		// Centres a block of four 162-high buttons with three gaps. At 1280 tall: (1280 − 708) / 2
		// = 286, which puts the buttons at Y = 286, 468, 650 and 832.
		int originY = (int) (SCREEN_HEIGHT - (inxLen * 162 * ratio + (inxLen - 1) * MAP_FULLGAME_BTN_PADDING)) / 2;
		for (int i = 0; i < inxLen; i++) {
			int index = MAP_FULLGAME_BTN_INDEXES[i];
			LOCATION[index][WIDTH] = (int) (496 * ratio);
			LOCATION[index][HEIGHT] = (int) (162 * ratio);
			LOCATION[index][X] = (SCREEN_WIDTH - LOCATION[index][WIDTH]) / 2;
			// Each button is stacked one height plus one padding below the previous one.
			LOCATION[index][Y] = (LOCATION[index][HEIGHT] + MAP_FULLGAME_BTN_PADDING) * i + originY;
		}
		LOCATION[MAP_EXIT][WIDTH] = (int) (201 * ratio);
		LOCATION[MAP_EXIT][HEIGHT] = (int) (201 * ratio);
		LOCATION[MAP_EXIT][X] = (SCREEN_WIDTH - LOCATION[MAP_EXIT][WIDTH]) / 2;
		// Bottom-centred and inset by the button padding: 1280 − 201 − 20 = 1059.
		LOCATION[MAP_EXIT][Y] = SCREEN_HEIGHT - LOCATION[MAP_EXIT][HEIGHT] - MAP_FULLGAME_BTN_PADDING;
		// GAME_BTN_INDEXES
		inxLen = GAME_BTN_INDEXES.length;
		// Centres four 118-wide buttons with three 40-pixel gaps: (720 − 592) / 2 = 64, which
		// gives X = 64, 222, 380 and 538.
		int originX = (int) (SCREEN_WIDTH - (inxLen * 118 * ratio + (inxLen - 1) * GAME_BTN_PADDING)) / 2;
		for (int i = 0; i < inxLen; i++) {
			int index = GAME_BTN_INDEXES[i];
			LOCATION[index][WIDTH] = (int) (118 * ratio);
			LOCATION[index][HEIGHT] = (int) (118 * ratio);
			LOCATION[index][X] = (LOCATION[index][WIDTH] + GAME_BTN_PADDING) * i + originX;
			// Centres the buttons vertically on the lower banner. Both share the centre line H −
			// 30 − 112, so Y = 1280 − 201 = 1079.
			LOCATION[index][Y] = SCREEN_HEIGHT
			        - (GAME_BANNER_PADDING + LOCATION[GAME_BANNER_LOWER][HEIGHT] / 2 + LOCATION[index][HEIGHT] / 2);
		}
		// GAME_SETTLE
		LOCATION[GAME_SETTLE][WIDTH] = (int) (684 * ratio);
		LOCATION[GAME_SETTLE][HEIGHT] = (int) (742 * ratio);
		LOCATION[GAME_SETTLE][X] = (SCREEN_WIDTH - LOCATION[GAME_SETTLE][WIDTH]) / 2;
		LOCATION[GAME_SETTLE][Y] = (SCREEN_HEIGHT - LOCATION[GAME_SETTLE][HEIGHT]) / 2;
		// SETTLE_LOGO
		LOCATION[SETTLE_LOGO][WIDTH] = (int) (278 * ratio);
		LOCATION[SETTLE_LOGO][HEIGHT] = (int) (132 * ratio);
		// This and the other SETTLE_* rows are offsets inside GAME_SETTLE. X = 684 − 333 = 351 and
		// Y = 371 − 171 = 200, both truncated.
		LOCATION[SETTLE_LOGO][X] = LOCATION[GAME_SETTLE][WIDTH] - (int) (LOCATION[SETTLE_LOGO][WIDTH] * 1.2);
		LOCATION[SETTLE_LOGO][Y] = LOCATION[GAME_SETTLE][HEIGHT] / 2 - (int) (LOCATION[SETTLE_LOGO][HEIGHT] * 1.3);
		// SETTLE_CANCEL
		LOCATION[SETTLE_CANCEL][WIDTH] = (int) (180 * ratio);
		LOCATION[SETTLE_CANCEL][HEIGHT] = (int) (88 * ratio);
		LOCATION[SETTLE_CANCEL][X] = SETTLE_BTN_HOR_PADDING;
		// Inside the settle panel, the cancel button is inset from the bottom by its padding: 742
		// − 88 − 40 = 614.
		LOCATION[SETTLE_CANCEL][Y] = LOCATION[GAME_SETTLE][HEIGHT] - LOCATION[SETTLE_CANCEL][HEIGHT]
		        - SETTLE_BTN_VER_PADDING;
		// SETTLE_CONFIRM
		LOCATION[SETTLE_CONFIRM][WIDTH] = (int) (180 * ratio);
		LOCATION[SETTLE_CONFIRM][HEIGHT] = (int) (88 * ratio);
		LOCATION[SETTLE_CONFIRM][X] = LOCATION[GAME_SETTLE][WIDTH] - LOCATION[SETTLE_CONFIRM][WIDTH] - SETTLE_BTN_HOR_PADDING;
		LOCATION[SETTLE_CONFIRM][Y] = LOCATION[SETTLE_CANCEL][Y];
		// SETTLE_SCORE_RANK_LABEL
		LOCATION[SETTLE_SCORE_RANK_LABEL][WIDTH] = (int) (208 * ratio);
		LOCATION[SETTLE_SCORE_RANK_LABEL][HEIGHT] = (int) (129 * ratio);
		LOCATION[SETTLE_SCORE_RANK_LABEL][X] = SETTLE_BTN_HOR_PADDING;
		// (742 + 129 − 40) / 2 = 415, just below the panel's middle.
		LOCATION[SETTLE_SCORE_RANK_LABEL][Y] = (LOCATION[GAME_SETTLE][HEIGHT] + LOCATION[SETTLE_SCORE_RANK_LABEL][HEIGHT] - SETTLE_BTN_VER_PADDING) / 2;
		// SETTLE_SCORE
		LOCATION[SETTLE_SCORE][WIDTH] = (int) (500 * ratio);
		LOCATION[SETTLE_SCORE][HEIGHT] = LOCATION[SETTLE_SCORE_RANK_LABEL][HEIGHT];
		// This uses the vertical padding as a horizontal offset: 342 − 40 = 302.
		LOCATION[SETTLE_SCORE][X] = LOCATION[GAME_SETTLE][WIDTH] / 2 - SETTLE_BTN_VER_PADDING;
		LOCATION[SETTLE_SCORE][Y] = LOCATION[SETTLE_SCORE_RANK_LABEL][Y] + (int) (SETTLE_BTN_VER_PADDING * 0.16);
		// SETTLE_RANK
		LOCATION[SETTLE_RANK][Y] = (int) (80 * ratio);
		// GAME_OPTION
		LOCATION[GAME_OPTION][WIDTH] = (int) (556 * ratio);
		LOCATION[GAME_OPTION][HEIGHT] = (int) (520 * ratio);
		LOCATION[GAME_OPTION][X] = (int) (10 * ratio);
		// Placed directly above the lower banner, with its bottom edge on the banner's top: 1026 −
		// 520 = 506.
		LOCATION[GAME_OPTION][Y] = LOCATION[GAME_BANNER_LOWER][Y] - LOCATION[GAME_OPTION][HEIGHT];
		LOCATION[OPTION_CLOSE][WIDTH] = (int) (47 * ratio);
		LOCATION[OPTION_CLOSE][HEIGHT] = (int) (47 * ratio);
		// Inside the option panel the close button is inset by half the horizontal padding: X =
		// 556 − 47 − 40 = 469 and Y = 40.
		LOCATION[OPTION_CLOSE][X] = LOCATION[GAME_OPTION][WIDTH] - LOCATION[OPTION_CLOSE][WIDTH] - OPTION_BTN_HOR_PADDING
		        / 2;
		LOCATION[OPTION_CLOSE][Y] = OPTION_BTN_VER_PADDING / 2;
		// OPTION_RESTART
		LOCATION[OPTION_RESTART][WIDTH] = (int) (172 * ratio);
		LOCATION[OPTION_RESTART][HEIGHT] = (int) (139 * ratio);
		LOCATION[OPTION_RESTART][X] = OPTION_BTN_HOR_PADDING;
		LOCATION[OPTION_RESTART][Y] = OPTION_BTN_VER_PADDING;
		// OPTION_MAIN
		LOCATION[OPTION_MAIN][WIDTH] = LOCATION[OPTION_RESTART][WIDTH];
		LOCATION[OPTION_MAIN][HEIGHT] = LOCATION[OPTION_RESTART][HEIGHT];
		LOCATION[OPTION_MAIN][X] = LOCATION[GAME_OPTION][WIDTH] - LOCATION[OPTION_MAIN][WIDTH] - OPTION_BTN_HOR_PADDING;
		LOCATION[OPTION_MAIN][Y] = OPTION_BTN_VER_PADDING;
		// OPTION_SETTING
		LOCATION[OPTION_SETTING][WIDTH] = LOCATION[OPTION_RESTART][WIDTH];
		LOCATION[OPTION_SETTING][HEIGHT] = LOCATION[OPTION_RESTART][HEIGHT];
		LOCATION[OPTION_SETTING][X] = LOCATION[OPTION_RESTART][X];
		// The second row of option buttons is inset from the panel bottom: 520 − 139 − 80 = 301.
		// Share reuses Main's X, which completes a 2x2 grid.
		LOCATION[OPTION_SETTING][Y] = LOCATION[GAME_OPTION][HEIGHT] - LOCATION[OPTION_SETTING][HEIGHT]
		        - OPTION_BTN_VER_PADDING;
		// OPTION_SHARE
		LOCATION[OPTION_SHARE][WIDTH] = LOCATION[OPTION_RESTART][WIDTH];
		LOCATION[OPTION_SHARE][HEIGHT] = LOCATION[OPTION_RESTART][HEIGHT];
		LOCATION[OPTION_SHARE][X] = LOCATION[OPTION_MAIN][X];
		LOCATION[OPTION_SHARE][Y] = LOCATION[OPTION_SETTING][Y];
		// GAME_SETTING
		LOCATION[GAME_SETTING][WIDTH] = (int) (556 * ratio);
		LOCATION[GAME_SETTING][HEIGHT] = (int) (520 * ratio);
		LOCATION[GAME_SETTING][X] = (SCREEN_WIDTH - LOCATION[GAME_SETTING][WIDTH]) / 2;
		LOCATION[GAME_SETTING][Y] = (SCREEN_HEIGHT - LOCATION[GAME_SETTING][HEIGHT]) / 2;
		// SETTING_CANCEL
		LOCATION[SETTING_CANCEL][WIDTH] = (int) (180 * ratio);
		LOCATION[SETTING_CANCEL][HEIGHT] = (int) (88 * ratio);
		LOCATION[SETTING_CANCEL][X] = SETTING_BTN_HOR_PADDING;
		LOCATION[SETTING_CANCEL][Y] = LOCATION[GAME_SETTING][HEIGHT] - LOCATION[SETTING_CANCEL][HEIGHT]
		        - SETTING_BTN_VER_PADDING;
		// SETTING_CONFIRM
		LOCATION[SETTING_CONFIRM][WIDTH] = (int) (180 * ratio);
		LOCATION[SETTING_CONFIRM][HEIGHT] = (int) (88 * ratio);
		LOCATION[SETTING_CONFIRM][X] = LOCATION[GAME_SETTING][WIDTH] - LOCATION[SETTING_CONFIRM][WIDTH]
		        - SETTING_BTN_HOR_PADDING;
		LOCATION[SETTING_CONFIRM][Y] = LOCATION[SETTING_CANCEL][Y];
		// SETTING_MUSIC
		LOCATION[SETTING_MUSIC][WIDTH] = (int) (224 * ratio);
		LOCATION[SETTING_MUSIC][HEIGHT] = (int) (89 * ratio);
		// This and the other SETTING_MUSIC to SETTING_ANIMATION rows are offsets inside
		// GAME_SETTING, aligned to its right side: 556 − 224 − 40 = 292.
		LOCATION[SETTING_MUSIC][X] = LOCATION[GAME_SETTING][WIDTH] - LOCATION[SETTING_MUSIC][WIDTH]
		        - SETTING_ITEM_HOR_PADDING;
		LOCATION[SETTING_MUSIC][Y] = SETTING_ITEM_VER_PADDING;
		// SETTING_SOUND
		LOCATION[SETTING_SOUND][WIDTH] = LOCATION[SETTING_MUSIC][WIDTH];
		LOCATION[SETTING_SOUND][HEIGHT] = LOCATION[SETTING_MUSIC][HEIGHT];
		LOCATION[SETTING_SOUND][X] = LOCATION[SETTING_MUSIC][X];
		// Each item sits 0.6 of the item padding below the one above: 40 + 89 + 24 = 153, and
		// animation follows at 266.
		LOCATION[SETTING_SOUND][Y] = LOCATION[SETTING_MUSIC][Y] + LOCATION[SETTING_MUSIC][HEIGHT]
		        + (int) (SETTING_ITEM_VER_PADDING * 0.6);
		// SETTING_ANIMATION
		LOCATION[SETTING_ANIMATION][WIDTH] = LOCATION[SETTING_MUSIC][WIDTH];
		LOCATION[SETTING_ANIMATION][HEIGHT] = LOCATION[SETTING_MUSIC][HEIGHT];
		LOCATION[SETTING_ANIMATION][X] = LOCATION[SETTING_MUSIC][X];
		LOCATION[SETTING_ANIMATION][Y] = LOCATION[SETTING_SOUND][Y] + LOCATION[SETTING_MUSIC][HEIGHT]
		        + (int) (SETTING_ITEM_VER_PADDING * 0.6);
		// SETTING_STATUS
		LOCATION[SETTING_STATUS][WIDTH] = (int) (224 * ratio);
		LOCATION[SETTING_STATUS][HEIGHT] = (int) (89 * ratio);
		// An offset inside a setting item rather than the panel, so it starts at that item's
		// corner.
		LOCATION[SETTING_STATUS][X] = 0;
		LOCATION[SETTING_STATUS][Y] = 0;
		// SETTING_LEFT
		LOCATION[SETTING_LEFT][WIDTH] = (int) (30 * ratio);
		LOCATION[SETTING_LEFT][HEIGHT] = (int) (47 * ratio);
		LOCATION[SETTING_LEFT][X] = SETTING_ITEM_LR_PADDING;
		// Offsets inside a setting item, centred vertically: (89 − 47) / 2 = 21.
		LOCATION[SETTING_LEFT][Y] = (LOCATION[SETTING_MUSIC][HEIGHT] - LOCATION[SETTING_LEFT][HEIGHT]) / 2;
		// SETTING_RIGHT
		LOCATION[SETTING_RIGHT][WIDTH] = LOCATION[SETTING_LEFT][WIDTH];
		LOCATION[SETTING_RIGHT][HEIGHT] = LOCATION[SETTING_LEFT][HEIGHT];
		// Mirrors the left arrow inside the 224-wide item: 224 − 30 − 30 = 164.
		LOCATION[SETTING_RIGHT][X] = LOCATION[SETTING_MUSIC][WIDTH] - LOCATION[SETTING_RIGHT][WIDTH]
		        - SETTING_ITEM_LR_PADDING;
		LOCATION[SETTING_RIGHT][Y] = LOCATION[SETTING_LEFT][Y];
		// GAME_WARNING
		LOCATION[GAME_WARNING][WIDTH] = (int) (679 * ratio);
		LOCATION[GAME_WARNING][HEIGHT] = (int) (390 * ratio);
		LOCATION[GAME_WARNING][X] = (SCREEN_WIDTH - LOCATION[GAME_WARNING][WIDTH]) / 2;
		LOCATION[GAME_WARNING][Y] = (SCREEN_HEIGHT - LOCATION[GAME_WARNING][HEIGHT]) / 2;
		// WARNING_CANCEL
		LOCATION[WARNING_CANCEL][WIDTH] = LOCATION[SETTING_CANCEL][WIDTH];
		LOCATION[WARNING_CANCEL][HEIGHT] = LOCATION[SETTING_CANCEL][HEIGHT];
		LOCATION[WARNING_CANCEL][X] = WARNING_BTN_HOR_PADDING;
		LOCATION[WARNING_CANCEL][Y] = LOCATION[GAME_WARNING][HEIGHT] - LOCATION[WARNING_CANCEL][HEIGHT]
		        - WARNING_BTN_VER_PADDING;
		// WARNING_CONFIRM
		LOCATION[WARNING_CONFIRM][WIDTH] = LOCATION[SETTING_CONFIRM][WIDTH];
		LOCATION[WARNING_CONFIRM][HEIGHT] = LOCATION[SETTING_CONFIRM][HEIGHT];
		LOCATION[WARNING_CONFIRM][X] = LOCATION[GAME_WARNING][WIDTH] - LOCATION[WARNING_CONFIRM][WIDTH]
		        - WARNING_BTN_HOR_PADDING;
		LOCATION[WARNING_CONFIRM][Y] = LOCATION[WARNING_CANCEL][Y];
		// WARNING_TITLE
		LOCATION[WARNING_TITLE][WIDTH] = (int) (603 * ratio);
		LOCATION[WARNING_TITLE][HEIGHT] = (int) (192 * ratio);
		// Centred horizontally inside GAME_WARNING: (679 − 603) / 2 = 38.
		LOCATION[WARNING_TITLE][X] = (LOCATION[GAME_WARNING][WIDTH] - LOCATION[WARNING_TITLE][WIDTH]) / 2;
		LOCATION[WARNING_TITLE][Y] = WARNING_BTN_VER_PADDING;
		// GIFT_BTN
		LOCATION[POP_GIFT][WIDTH] = (int) (400 * ratio);
		LOCATION[POP_GIFT][HEIGHT] = (int) (300 * ratio);
		LOCATION[POP_GIFT][X] = (SCREEN_WIDTH - LOCATION[POP_GIFT][WIDTH]) / 2;
		LOCATION[POP_GIFT][Y] = (SCREEN_HEIGHT - LOCATION[POP_GIFT][HEIGHT]) / 2;
		LOCATION[GIFT_BTN][WIDTH] = (int) (180 * ratio);
		LOCATION[GIFT_BTN][HEIGHT] = (int) (50 * ratio);
		// The gift button's offsets are fixed design values inside POP_GIFT. They are not derived
		// from the panel size.
		LOCATION[GIFT_BTN][X] = (int) (80 * ratio);
		LOCATION[GIFT_BTN][Y] = (int) (190 * ratio);
		// PAY_BTN
		LOCATION[PAY_BTN][WIDTH] = (int) (85 * ratio);
		LOCATION[PAY_BTN][HEIGHT] = (int) (30 * ratio);
		LOCATION[PAY_BTN][X] = (int) (115 * ratio);
		LOCATION[PAY_BTN][Y] = (int) (200 * ratio);
		// SHOP_BTN_CLOSE
		LOCATION[SHOP_BTN_CLOSE][WIDTH] = (int) (47 * ratio);
		LOCATION[SHOP_BTN_CLOSE][HEIGHT] = (int) (47 * ratio);
		LOCATION[SHOP_BTN_CLOSE][X] = LOCATION[GAME_SHOP][WIDTH] - LOCATION[SHOP_BTN_CLOSE][WIDTH]
		        - SHOP_BTN_CLOSE_PADDING;
		LOCATION[SHOP_BTN_CLOSE][Y] = SHOP_BTN_CLOSE_PADDING;
		// SHOP_BTN_PAY_INDEXES
		inxLen = SHOP_BTN_PAY_INDEXES.length;
		// Centres four 65-high buttons separated by the vertical padding inside the shop: (742 −
		// 260 − 240) / 2 = 121.
		originY = (LOCATION[GAME_SHOP][HEIGHT] - (int) (65 * ratio) * inxLen - (inxLen - 1) * SHOP_BTN_VER_PADDING) / 2;
		for (int i = 0; i < inxLen; i++) {
			int index = SHOP_BTN_PAY_INDEXES[i];
			LOCATION[index][WIDTH] = (int) (129 * ratio);
			LOCATION[index][HEIGHT] = (int) (65 * ratio);
			LOCATION[index][X] = LOCATION[GAME_SHOP][WIDTH] - LOCATION[index][WIDTH] - SHOP_BTN_HOR_PADDING;
			// The step adds 15 × ratio to the padding that originY used, so at ratio 1 the buttons
			// land at Y = 121, 281, 441 and 601.
			LOCATION[index][Y] = (LOCATION[index][HEIGHT] + SHOP_BTN_VER_PADDING + (int) (15 * ratio)) * i + originY;
		}
		// SHOP_PRICE_INDEXES
		inxLen = SHOP_PRICE_INDEXES.length;
		// The same scheme for the prices: (742 − 144 − 330) / 2 = 134, with a step of 161, which
		// gives 134, 295, 456 and 617.
		originY = (LOCATION[GAME_SHOP][HEIGHT] - (int) (36 * ratio) * inxLen - (inxLen - 1) * SHOP_PRICE_VER_PADDING) / 2;
		for (int i = 0; i < inxLen; i++) {
			int index = SHOP_PRICE_INDEXES[i];
			LOCATION[index][WIDTH] = (int) (165 * ratio);
			LOCATION[index][HEIGHT] = (int) (36 * ratio);
			// Right-aligned against the first pay button, which sits at 684 − 129 − 70 = 485, so
			// every price gets X = 320.
			LOCATION[index][X] = LOCATION[SHOP_BTN_PAY_INDEXES[0]][X] - LOCATION[index][WIDTH] - SHOP_PRICE_HOR_PADDING;
			LOCATION[index][Y] = (LOCATION[index][HEIGHT] + SHOP_PRICE_VER_PADDING + (int) (15 * ratio)) * i + originY;
		}
		// PAY_BTN_HINT & PAY_BTN_BACK & PAY_BTN_ALL
		LOCATION[PAY_BTN_HINT][WIDTH] = LOCATION[PAY_BTN][WIDTH];
		LOCATION[PAY_BTN_HINT][HEIGHT] = LOCATION[PAY_BTN][HEIGHT];
		// These three reuse PAY_BTN's size and Y and differ only in their fixed X offsets.
		LOCATION[PAY_BTN_HINT][X] = (int) (10 * ratio);
		LOCATION[PAY_BTN_HINT][Y] = LOCATION[PAY_BTN][Y];
		LOCATION[PAY_BTN_BACK][WIDTH] = LOCATION[PAY_BTN][WIDTH];
		LOCATION[PAY_BTN_BACK][HEIGHT] = LOCATION[PAY_BTN][HEIGHT];
		LOCATION[PAY_BTN_BACK][X] = (int) (32 * ratio);
		LOCATION[PAY_BTN_BACK][Y] = LOCATION[PAY_BTN][Y];
		LOCATION[PAY_BTN_ALL][WIDTH] = LOCATION[PAY_BTN][WIDTH];
		LOCATION[PAY_BTN_ALL][HEIGHT] = LOCATION[PAY_BTN][HEIGHT];
		LOCATION[PAY_BTN_ALL][X] = (int) (34 * ratio);
		LOCATION[PAY_BTN_ALL][Y] = LOCATION[PAY_BTN][Y];
		// TAKEBACK_TIMES & HINT_TIMES & TAKEBACK_TIMES_BG & HINT_TIMES_BG
		LOCATION[TAKEBACK_TIMES_BG][WIDTH] = (int) (40 * ratio);
		LOCATION[TAKEBACK_TIMES_BG][HEIGHT] = (int) (40 * ratio);
		LOCATION[TAKEBACK_TIMES_BG][X] = (int) (480 * ratio);
		// Reads the first game button's Y, so the GAME_BTN_INDEXES loop must run before this
		// block.
		LOCATION[TAKEBACK_TIMES_BG][Y] = LOCATION[GAME_BTN_INDEXES[0]][Y];
		LOCATION[TAKEBACK_TIMES][WIDTH] = (int) (60 * ratio);
		LOCATION[TAKEBACK_TIMES][HEIGHT] = (int) (24 * ratio);
		LOCATION[TAKEBACK_TIMES][X] = (int) (488 * ratio);
		LOCATION[TAKEBACK_TIMES][Y] = LOCATION[TAKEBACK_TIMES_BG][Y] + (int) (8 * ratio);
		LOCATION[HINT_TIMES_BG][WIDTH] = LOCATION[TAKEBACK_TIMES_BG][WIDTH];
		LOCATION[HINT_TIMES_BG][HEIGHT] = LOCATION[TAKEBACK_TIMES_BG][HEIGHT];
		LOCATION[HINT_TIMES_BG][X] = (int) (625 * ratio);
		LOCATION[HINT_TIMES_BG][Y] = LOCATION[TAKEBACK_TIMES_BG][Y];
		LOCATION[HINT_TIMES][WIDTH] = LOCATION[TAKEBACK_TIMES][WIDTH];
		LOCATION[HINT_TIMES][HEIGHT] = LOCATION[TAKEBACK_TIMES][HEIGHT];
		LOCATION[HINT_TIMES][X] = (int) (632 * ratio);
		LOCATION[HINT_TIMES][Y] = LOCATION[TAKEBACK_TIMES][Y];
		// ENDGAME_LEVEL
		LOCATION[ENDGAME_LEVEL][WIDTH] = (int) (510 * ratio);
		LOCATION[ENDGAME_LEVEL][HEIGHT] = (int) (45 * ratio);
		// 30 + 516 × 0.2 = 133 across. Y centres the row on the upper banner: 30 + 65 − 22 = 73.
		LOCATION[ENDGAME_LEVEL][X] = (int) (GAME_BANNER_PADDING + LOCATION[GAME_BANNER_UPPER][WIDTH] * 0.2f);
		LOCATION[ENDGAME_LEVEL][Y] = GAME_BANNER_PADDING + LOCATION[GAME_BANNER_UPPER][HEIGHT] / 2
		        - LOCATION[ENDGAME_LEVEL][HEIGHT] / 2;
		// DARK (full screen)
		LOCATION[DARK][WIDTH] = SCREEN_WIDTH;
		LOCATION[DARK][HEIGHT] = SCREEN_HEIGHT;
		LOCATION[DARK][X] = 0;
		LOCATION[DARK][Y] = 0;
		// GAME_SENDSCORE
		LOCATION[GAME_SENDSCORE][WIDTH] = (int) (679 * ratio);
		LOCATION[GAME_SENDSCORE][HEIGHT] = (int) (390 * ratio);
		LOCATION[GAME_SENDSCORE][X] = (SCREEN_WIDTH - LOCATION[GAME_SENDSCORE][WIDTH]) / 2;
		LOCATION[GAME_SENDSCORE][Y] = (SCREEN_HEIGHT - LOCATION[GAME_SENDSCORE][HEIGHT]) / 2;
		// SENDSCORE_TITLE
		LOCATION[SENDSCORE_TITLE][WIDTH] = (int) (500 * ratio);
		LOCATION[SENDSCORE_TITLE][HEIGHT] = (int) (147 * ratio);
		LOCATION[SENDSCORE_TITLE][X] = (LOCATION[GAME_SENDSCORE][WIDTH] - LOCATION[SENDSCORE_TITLE][WIDTH]) / 2;
		LOCATION[SENDSCORE_TITLE][Y] = (int) (60 * ratio);
		// SENDSCORE_CONFIRM
		LOCATION[SENDSCORE_CONFIRM][WIDTH] = (int) (180 * ratio);
		LOCATION[SENDSCORE_CONFIRM][HEIGHT] = (int) (88 * ratio);
		LOCATION[SENDSCORE_CONFIRM][X] = (LOCATION[GAME_SENDSCORE][WIDTH] - LOCATION[SENDSCORE_CONFIRM][WIDTH]) / 2;
		// Inside GAME_SENDSCORE, 1.5 button heights up from the bottom: 390 − 132 = 258.
		LOCATION[SENDSCORE_CONFIRM][Y] = LOCATION[GAME_SENDSCORE][HEIGHT] - LOCATION[SENDSCORE_CONFIRM][HEIGHT] * 3 / 2;
	}

	/**
	 * Loads each image once at the size set by scaleMatrix, so drawing code needs no further
	 * scaling. It must run after initRatio.
	 */
	private static final void initBitmap(final Resources r) {
		// pieces
		SELECTED_BITMAP = decodeAndScaleBitmap(r, R.drawable.indicator_pc);
		ERR_BITMAP = decodeAndScaleBitmap(r, R.drawable.indicator_err);
		// The red pieces fill 0 to 6 and the black pieces 7 to 13, in the order getPiece's index
		// mapping expects.
		PIECE_BITMAP = new Bitmap[14];
		PIECE_BITMAP[0] = decodeAndScaleBitmap(r, R.drawable.pc_k_red);
		PIECE_BITMAP[1] = decodeAndScaleBitmap(r, R.drawable.pc_a_red);
		PIECE_BITMAP[2] = decodeAndScaleBitmap(r, R.drawable.pc_b_red);
		PIECE_BITMAP[3] = decodeAndScaleBitmap(r, R.drawable.pc_n_red);
		PIECE_BITMAP[4] = decodeAndScaleBitmap(r, R.drawable.pc_r_red);
		PIECE_BITMAP[5] = decodeAndScaleBitmap(r, R.drawable.pc_c_red);
		PIECE_BITMAP[6] = decodeAndScaleBitmap(r, R.drawable.pc_p_red);
		PIECE_BITMAP[7] = decodeAndScaleBitmap(r, R.drawable.pc_k_black);
		PIECE_BITMAP[8] = decodeAndScaleBitmap(r, R.drawable.pc_a_black);
		PIECE_BITMAP[9] = decodeAndScaleBitmap(r, R.drawable.pc_b_black);
		PIECE_BITMAP[10] = decodeAndScaleBitmap(r, R.drawable.pc_n_black);
		PIECE_BITMAP[11] = decodeAndScaleBitmap(r, R.drawable.pc_r_black);
		PIECE_BITMAP[12] = decodeAndScaleBitmap(r, R.drawable.pc_c_black);
		PIECE_BITMAP[13] = decodeAndScaleBitmap(r, R.drawable.pc_p_black);
		// numbers
		UPPERCASE_BITMAP = new Bitmap[11];
		decodeSplitAndScaleBitmap(UPPERCASE_BITMAP, r, R.drawable.number_uppercase);
		ENDGAME_LEVEL_BITMAP = new Bitmap[10];
		decodeSplitAndScaleBitmap(ENDGAME_LEVEL_BITMAP, r, R.drawable.number_endgame_level);
		SCORE_BITMAP = new Bitmap[10];
		decodeSplitAndScaleBitmap(SCORE_BITMAP, r, R.drawable.number_score);
		SETTLE_SCORE_BITMAP = new Bitmap[10];
		decodeSplitAndScaleBitmap(SETTLE_SCORE_BITMAP, r, R.drawable.number_settle_score);
		TAKEBACK_BITMAP = new Bitmap[10];
		decodeSplitAndScaleBitmap(TAKEBACK_BITMAP, r, R.drawable.number_takeback);

	}

	/**
	 * Decodes a drawable and returns a filtered copy scaled by scaleMatrix; a null matrix before
	 * initRatio would leave it unscaled.
	 */
	private static Bitmap decodeAndScaleBitmap(final Resources r, final int rId) {
		Bitmap tmp = BitmapFactory.decodeResource(r, rId);
		return Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), scaleMatrix, true);
	}

	/**
	 * Splits a horizontal strip image into dst.length equal columns, then crops and scales each
	 * one into dst in order.
	 */
	private static void decodeSplitAndScaleBitmap(final Bitmap[] dst, final Resources r, final int rId) {
		Bitmap tmp = BitmapFactory.decodeResource(r, rId);
		// Width stays a float so the cell starts do not drift. For example, a 505-pixel strip over
		// 10 cells starts them at 0, 50, 101 and 151, and each is 50 wide.
		final float width = (float) tmp.getWidth() / dst.length;
		for (int i = 0; i < dst.length; i++) {
			// A strip narrower than dst.length pixels makes the cell width 0, which
			// Bitmap.createBitmap rejects with an IllegalArgumentException.
			dst[i] = Bitmap.createBitmap(tmp, (int) (i * width), 0, (int) width, tmp.getHeight(), scaleMatrix, true);
		}
	}

	/**
	 * Loads every effect into one SoundPool and records each returned ID both in its field and in
	 * soundMap. It also fixes the initial gain and creates the looping background player.
	 */
	private final static void initSounds(final Activity c) {
		// At most two effects can sound at once, on the music stream.
		soundPlayer = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);

		float current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The current music volume as a fraction of its maximum; for example, 9 of 15 gives 0.6.
		volume = current / max;

		soundMap = new HashMap<String, Integer>();

		btnSound = soundPlayer.load(c, R.raw.click, 1);
		// Each ID is registered so that playSound's containsValue check accepts it; an ID missing
		// from soundMap is silently ignored.
		soundMap.put("" + btnSound, btnSound);

		loseSound = soundPlayer.load(c, R.raw.lose, 1);
		soundMap.put("" + loseSound, loseSound);

		winSound = soundPlayer.load(c, R.raw.win, 1);
		soundMap.put("" + winSound, winSound);

		illegalSound = soundPlayer.load(c, R.raw.illegal, 1);
		soundMap.put("" + illegalSound, illegalSound);

		captureSound = soundPlayer.load(c, R.raw.capture, 1);
		soundMap.put("" + captureSound, captureSound);

		selectSound = soundPlayer.load(c, R.raw.select, 1);
		soundMap.put("" + selectSound, selectSound);

		moveHumanSound = soundPlayer.load(c, R.raw.move_player, 1);
		soundMap.put("" + moveHumanSound, moveHumanSound);

		movePcSound = soundPlayer.load(c, R.raw.move_pc, 1);
		soundMap.put("" + movePcSound, movePcSound);

		jiangjuSound = soundPlayer.load(c, R.raw.jiangju, 1);
		soundMap.put("" + jiangjuSound, jiangjuSound);

		// MediaPlayer.create returns null when the track cannot be prepared, which is why the
		// music methods check for null.
		mediaPlayer = MediaPlayer.create(c, R.raw.background);
	}

	/**
	 * Replaces the start-up gain for every later playSound call; the music player's volume is not
	 * changed.
	 */
	public static void setPlayerVolumeRatio(final float newVolume) {
		volume = newVolume;
	}

	/**
	 * Plays a loaded effect with the same gain on both channels: the shared volume multiplied by
	 * volumeRatio, for example 0.6 × 0.5 = 0.3.
	 */
	public static void playSound(final int soundId, final float volumeRatio, final int priority, final int loop,
	        final float rate) {
		// Nothing plays when sound is off, initSounds has not run, or the ID was never loaded.
		if (gameSound && (soundMap != null) && soundMap.containsValue(soundId) && (soundPlayer != null)) {
			soundPlayer.play(soundId, volume * volumeRatio, volume * volumeRatio, priority, loop, rate);
		}
	}

	/**
	 * Full gain, priority 1, no loop and normal speed.
	 */
	public static void playSound(final int soundId) {
		playSound(soundId, 1f, 1, 0, 1f);
	}

	/**
	 * Starts the looping background track if music is enabled and it is not already playing. It
	 * rebuilds the player after autoReleaseMusic, using the stored activity.
	 */
	public static void playMusic() {
		if (bgMusic) {
			// The player is null after autoReleaseMusic, or when create failed; the second null
			// check covers a create that fails again.
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(context, R.raw.background);
			}
			if (mediaPlayer != null) {
				// Looping is set on every call, which also covers a player that was just rebuilt.
				mediaPlayer.setLooping(true);
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
			}
		}
	}

	/**
	 * The same steps as playMusic, so a paused track continues from where pauseMusic stopped it.
	 */
	public static void resumeMusic() {
		if (bgMusic) {
			if (mediaPlayer == null) {
				mediaPlayer = MediaPlayer.create(context, R.raw.background);
			}
			if (mediaPlayer != null) {
				mediaPlayer.setLooping(true);
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
			}
		}
	}

	/**
	 * Pauses only a track that is playing, so the player keeps its position for resumeMusic.
	 */
	public static void pauseMusic() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * Pauses every active effect stream in the pool; autoResumeSound restarts them.
	 */
	public static void autoPauseSound() {
		if (soundPlayer != null) {
			soundPlayer.autoPause();
		}
	}

	/**
	 * Resumes the streams that autoPauseSound paused.
	 */
	public static void autoResumeSound() {
		if (soundPlayer != null) {
			soundPlayer.autoResume();
		}
	}

	/**
	 * Frees the music player and clears the field, so the next playMusic or resumeMusic builds a
	 * new one.
	 */
	public static void autoReleaseMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Returns a step value that shrinks as the score rises. Scores of 2400 and above give 5,
	 * 2200–2399 give 15, 2000–2199 give 20, 1800–1999 give 25, 1400–1799 give 30, 1000–1399 give
	 * 60, and anything lower, including negative scores, gives 120. For example, 1500 falls
	 * through to 30.
	 */
	public static int getScoreKValue(final int score) {
		return score >= 2400 ? 5 : (score >= 2200 ? 15 : (score >= 2000 ? 20 : (score >= 1800 ? 25 : (score >= 1400 ? 30
		        : (score >= 1000 ? 60 : 120)))));
	}

	/**
	 * Picks one of the classic_titles drawable IDs uniformly, using the shared random.
	 */
	public static int getARandomClassicTitle() {
		return classic_titles[random.nextInt(classic_titles.length)];
	}

	/**
	 * Seventeen title drawables. They are declared after the method, but static initialisation
	 * completes before any call, so the array is already filled.
	 */
	private static int[] classic_titles = {R.drawable.classic_title_1, R.drawable.classic_title_2,
	        R.drawable.classic_title_3, R.drawable.classic_title_4, R.drawable.classic_title_5, R.drawable.classic_title_6,
	        R.drawable.classic_title_7, R.drawable.classic_title_8, R.drawable.classic_title_9,
	        R.drawable.classic_title_10, R.drawable.classic_title_11, R.drawable.classic_title_12,
	        R.drawable.classic_title_13, R.drawable.classic_title_14, R.drawable.classic_title_15,
	        R.drawable.classic_title_16, R.drawable.classic_title_17,};
}
