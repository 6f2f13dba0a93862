/*
 * Main Android activity of a Chinese chess game. It moves between three screens, a main menu, a
 * difficulty map and the game board, by inflating a layout and passing it to setContentView, and
 * it tracks the current screen in inMapLayout and inGameLayout. onCreate builds the helpers,
 * registers the user and shows a loading screen. LoadingTask then runs on the thread pool and
 * posts message 0 to ACHandler, which turns that screen into the welcome menu. Overlays are added
 * to the current layout over a shared dark view and block input while shown; popup dialogs report
 * back through dialogHandler with a tag. Takeback, hint, score, rank and endgame progress live in
 * Prefs, which purchases, push rewards and play update.
 */
package com.garrino.game.chess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrino.game.chess.model.PhoneInfo;
import com.garrino.game.chess.model.Score;
import com.garrino.game.chess.model.Users;
import com.garrino.game.chess.net.NetRequest;
import com.garrino.game.chess.popwin.DialogBase;
import com.garrino.game.chess.popwin.DialogSendScore;
import com.garrino.game.chess.popwin.DialogSetting;
import com.garrino.game.chess.popwin.DialogShop;
import com.garrino.game.chess.popwin.DialogWarning;
import com.garrino.game.chess.popwin.ReturnData;
import com.garrino.game.chess.receiver.Push;
import com.garrino.game.chess.shell.Board;
import com.garrino.game.chess.shell.EndgameView;
import com.garrino.game.chess.shell.Game;
import com.garrino.game.chess.shell.GameDataForRestore;
import com.garrino.game.chess.shell.HintView;
import com.garrino.game.chess.shell.Indicator;
import com.garrino.game.chess.shell.TakebackView;
import com.garrino.game.chess.util.Config;
import com.garrino.game.chess.util.Mob;
import com.garrino.game.chess.util.Prefs;
import com.garrino.game.extensions.InApps;
import com.garrino.game.extensions.consts;
import com.garrino.game.mypay.TransactionDetails;

import java.lang.ref.WeakReference;

/**
 * Implements InApps.BillingResult so the purchase helper built in onCreate can report through
 * onBillingSuccess and onBillingFail.
 */
public class ActivityChess extends Activity implements InApps.BillingResult {
	/**
	 * Market key compared in setMainLayoutAsWelcome and exitGame. With "telecom" the more and
	 * about buttons are laid out, and Back on the main screen exits through inapps.exitApp.
	 */
	private String market = "telecom";
	public Prefs prefs; // user perference
	private Push push;
	
	/**
	 * Replaced in onCreate by the device's ANDROID_ID. From then on it is the user id passed to
	 * InApps, Push, registration, rank queries, level updates and token updates.
	 */
	private String android_id = "1";
	
	private AbsoluteLayout mainLayout = null;
	private AbsoluteLayout pushLayout = null;
	private AbsoluteLayout aboutLayout = null;
	
	private ImageView ivLogo = null;
	private ImageView ivHalfChess = null;
	private ImageView ivHorse = null;
	
	private Mob mob;

	private NetRequest netRequest = null;
	
	private PhoneInfo phoneInfo = null;
	
	// map
	private AbsoluteLayout mapLayout = null;
	private ImageView ivMapLogo = null;
	private ImageView ivMapCloud = null;
	private ImageView btnMapPrimary = null;
	private ImageView btnMapMedium = null;
	private ImageView btnMapSenior = null;
	private ImageView btnMapSuper = null;
	private ImageView btnMapExit = null;
	
	/**
	 * Five indicator views stored at the Indicator index slots by initGameLayoutElements and
	 * handed to each new Game.
	 */
	private ImageView[] imgGroup = new ImageView[5];
	
	
	/**
	 * Runs LoadingTask off the main thread. It is paused and resumed with the activity and shut
	 * down in onDestroy.
	 */
	private ThreadPool tPool = new ThreadPool();
	
	private InApps inapps;
	
	/**
	 * These two flags decide what Back does, whether music and saving follow onPause and onResume,
	 * and whether touches reach the game; each screen switch sets them.
	 */
	private boolean inMapLayout = false;
	private boolean inGameLayout = false;

	
	/**
	 * Main-thread handler. Background work uses it to reach the UI thread, dialogHandler uses it
	 * to delay the settle dialog, and it posts the refresh of the count views.
	 */
	public ACHandler handler = new ACHandler(this);
	
	/**
	 * Holds the activity only through a WeakReference, so delayed messages do not keep a destroyed
	 * activity reachable. A message that arrives after the activity is collected is dropped.
	 */
	public static class ACHandler extends Handler {
		private final WeakReference<ActivityChess> hostWRef;

		public ACHandler(ActivityChess host) {
			hostWRef = new WeakReference<ActivityChess>(host);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ActivityChess host = hostWRef.get();
			if (host == null) {
				return;
			}

			switch (msg.what) {
			case 0:
				// Loading finishes asynchronously, so the welcome screen is applied only if the
				// player has not already left the main screen for the map or the game screen.
				if (!host.inGameLayout && host.ivLogo != null) {
					host.setMainLayoutAsWelcome();
				}
				
				break;

			case 500:
				// msg.obj must be a decimal string; updateRank parses it with Integer.parseInt,
				// which throws on any other text.
				String newrank = (String) msg.obj;
				host.updateRank(newrank);
				
				break;
				
			case 502:
				// Endgame progress is advanced and saved before the settle dialog appears, so a
				// win counts even if the player then leaves from the dialog.
				host.newEgIdx();
				host.showSettleDialog(false, host.isWin);

				break;
				
			case 503:
				host.game.turnToPc();
				
				break;
				
			case 504:
				// One hint is charged before the game is asked for it, and the count views are
				// refreshed by reduceOneHintTime.
				host.reduceOneHintTime();
				host.game.delayToHint();
				
				break;
			case 506: {
				// Boolean.valueOf(String) is true only for "true", ignoring case; a null obj
				// becomes the text "null" and so false.
				boolean result = Boolean.valueOf(String.valueOf(msg.obj));
				host.callbackUpdateDeviceTokenId(result);

				break;
			}
			case 507: {
				boolean result = Boolean.valueOf(String.valueOf(msg.obj));
				host.callbackUpdateEndgameLevel(result);

				break;
			}
			default:
				break;
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Keeps the display awake for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		prefs = new Prefs(this);

		// Read before the helpers are built, because InApps and Push take the id as an argument.
		android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		Config.init(this);
		inapps = new InApps(this, this, android_id, market);
		mob = new Mob(this);
		netRequest = new NetRequest(this);
		push = new Push(this, android_id, false);
		phoneInfo = new PhoneInfo(this);

		// Must come after netRequest is created, since registerUser calls it directly.
		registerUser(android_id, phoneInfo.getDeviceId(), phoneInfo.getVersionName(), prefs.getScores()); // 启动注册用户信息

		// true starts on the loading screen and queues LoadingTask; later returns to the menu pass
		// false and skip loading.
		switchToMainLayout(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		tPool.resume();

		AppStatic.autoResumeSound(); // resume sounds if needed
		// Music is only resumed or paused while the board is showing; sound effects follow
		// AppStatic's own auto state.
		if (inGameLayout) {
			AppStatic.resumeMusic();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		tPool.pause();

		// pause sounds if still playing
		AppStatic.autoPauseSound();

		if (inGameLayout) {
			AppStatic.pauseMusic();
		}
		
		// save game data
		if (inGameLayout) {
			saveData();
		}
	}
	
	private void saveData() {
		// saveForRestoreAndExit may return null, in which case nothing is written and any earlier
		// save stays as it is.
		if (game != null) {
			GameDataForRestore data = game.saveForRestoreAndExit();
			if (data != null) {
				AppUtil.saveGameDataForRestore(this, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tPool != null) {
			tPool.shutDown();
		}
		
		if (mob != null) {
			mob.onDestroy();
		}
		
		if (netRequest != null) {
			netRequest.onDestroy();
		}
	}
	
	// setup main menu layout (with welcome or not)
	private void switchToMainLayout(boolean loadingRequired) {
		// Every switch inflates a fresh layout, so view fields from the previous screen point at
		// detached views; the clear methods drop them.
		mainLayout = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
		initMainLayoutElements(mainLayout);
		if (loadingRequired) {
			setMainLayoutAsLoading();
			tPool.addTask(new LoadingTask());
		} else {
			setMainLayoutAsWelcome();
		}
		inMapLayout = false;
		inGameLayout = false;
		setContentView(mainLayout);
	}
	
	private void clearMainLayoutElements() {
		ivLogo = null;
		ivHalfChess = null;
		ivHorse = null;
	}
	
	private void initMainLayoutElements(AbsoluteLayout ml) {
		mainLayout = ml;
		ivLogo = (ImageView) ml.findViewById(R.id.iv_main_logo);
		ivHalfChess = (ImageView) ml.findViewById(R.id.iv_main_half_chess);
		ivHorse = (ImageView) ml.findViewById(R.id.iv_main_horse);
	}

	// set as loading background UI
	private void setMainLayoutAsLoading() {
		// The logo images stay hidden until message 0 from LoadingTask calls
		// setMainLayoutAsWelcome.
		mainLayout.setBackgroundResource(R.drawable.bg_load_page);
		ivLogo.setVisibility(View.GONE);
		ivHalfChess.setVisibility(View.GONE);
		ivHorse.setVisibility(View.GONE);
	}

	// set as welcome background UI
	private void setMainLayoutAsWelcome() {
		mainLayout.setBackgroundResource(R.drawable.background);
		
		// The only place darkLayout is created. The about, push, option and settle overlays all
		// add and remove this one instance, so the game screen relies on the welcome menu having
		// been shown first.
		darkLayout = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.dark, null);
		AppUtil.setViewLayoutParams(darkLayout, AppStatic.DARK, 0);
		
		AppUtil.setViewLayoutParams(ivLogo, AppStatic.MAIN_LOGO, 0);
		ivLogo.setVisibility(View.VISIBLE);

		AppUtil.setViewLayoutParams(ivHalfChess, AppStatic.MAIN_HALF_CHESS, 0);
		ivHalfChess.setVisibility(View.VISIBLE);

		AppUtil.setViewLayoutParams(ivHorse, AppStatic.MAIN_HORSE, 0);
		ivHorse.setVisibility(View.VISIBLE);

		AppUtil.setViewLayoutParams(mainLayout.findViewById(R.id.main_menu_btn_start), AppStatic.MAIN_BTN_START, 0);
		AppUtil.setViewLayoutParams(mainLayout.findViewById(R.id.main_menu_btn_endgame), AppStatic.MAIN_BTN_ENDGAME, 0);
		AppUtil.setViewLayoutParams(mainLayout.findViewById(R.id.main_menu_btn_exit), AppStatic.MAIN_BTN_EXIT, 0);

		if (market == "telecom") {
			AppUtil.setViewLayoutParams(mainLayout.findViewById(R.id.main_menu_btn_more), AppStatic.MAIN_BTN_MORE, 0);
			AppUtil.setViewLayoutParams(mainLayout.findViewById(R.id.main_menu_btn_about), AppStatic.MAIN_BTN_ABOUT, 0);
		}

		// A nonzero Config.pushType means a pending reward. onPushClick sets it back to 0, so the
		// offer does not reappear on later visits to the menu.
		if (Config.pushType != 0) {
			showPushDialog(mainLayout);
		}
	}
	
	// bind onclick attribute in Button
	public void onMainClick(View view) {
		// canMainClick ignores the menu buttons while the push or about overlay is up.
		if (canMainClick()) {
			AppStatic.playSound(AppStatic.btnSound);

			switch (view.getId()) {
			case R.id.main_menu_btn_start:
				clearMainLayoutElements();
				// 1 means classic and 2 means endgame. It is set before the branch because
				// switchToMapLayout and the later initGame read it.
				gameType = 1;
				if (AppUtil.savedGameExisted(this, gameType)) {
					// The warning dialog's answer comes back to dialogHandler as a CONTINUE
					// CONFIRMED or REJECTED tag for this mode.
					showWarningDialog(DialogBase.WARNING_TYPE_CONTINUE_CLASSIC);
				} else {
					inMapLayout = true;
					switchToMapLayout();
				}
				
				break;
				
			case R.id.main_menu_btn_endgame:
				gameType = 2;
				clearMainLayoutElements();
				if (AppUtil.savedGameExisted(this, gameType)) {
					showWarningDialog(DialogBase.WARNING_TYPE_CONTINUE_ENDGAME);
				} else {
					inMapLayout = true;					
					switchToMapLayout();
				}
				
				break;
			case R.id.main_menu_btn_exit:
				exitGame();
				
				break;
			case R.id.main_menu_btn_about:
				showAboutDialog();
				
				break;
			case R.id.main_menu_btn_more:
				if (inapps != null) {
					inapps.showMoreApp();
				}
				
				break;
			}
		}
	}

	private void showAboutDialog() {
		// The null check stops a second request from stacking another overlay; hideAboutDialog
		// clears the field again.
		if (aboutLayout == null) {
			mainLayout.addView(darkLayout);

			aboutLayout = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.about, null);
			AppUtil.setViewLayoutParams(aboutLayout, AppStatic.MAIN_ABOUT, 0);
			
			Button btn = (Button) aboutLayout.findViewById(R.id.about_btn_close);
			AppUtil.setViewLayoutParams(btn, AppStatic.ABOUT_CLOSE, 0);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideAboutDialog();
				}
			});				
			
			// layout animation
			float fromDelta = AppStatic.SCREEN_WIDTH + AppStatic.LOCATION[AppStatic.MAIN_ABOUT][AppStatic.WIDTH];
			slideInView(aboutLayout, fromDelta, 0, 0, 0);
			mainLayout.addView(aboutLayout);
		}
	}
	
	private void hideAboutDialog() {
		if (aboutLayout != null) {
			mainLayout.removeView(darkLayout);
			mainLayout.removeView(aboutLayout);			
			aboutLayout = null;
		}
	}
	
	private void showPushDialog(AbsoluteLayout parentLayout) {
		if (pushLayout == null) {
			if (darkLayout != null) {
				parentLayout.addView(darkLayout);
			}
			pushLayout = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.push, null);
			AppUtil.setViewLayoutParams(pushLayout, AppStatic.MAIN_PUSH, 0);
			
			AppUtil.setViewLayoutParams(pushLayout.findViewById(R.id.push_btn_get), AppStatic.PUSH_GET, 0);
			AppUtil.setViewLayoutParams(pushLayout.findViewById(R.id.push_btn_close), AppStatic.PUSH_CLOSE, 0);
					
			// layout animation
			float fromYDelta = - (AppStatic.SCREEN_HEIGHT + AppStatic.LOCATION[AppStatic.MAIN_PUSH][AppStatic.HEIGHT]);
			slideInView(pushLayout, 0, 0, fromYDelta, 0);
			parentLayout.addView(pushLayout);
		}
	}
	
	// query push type and set push type 0 after clicking
	public void onPushClick(View view) {
		switch (view.getId()) {
		case R.id.push_btn_get:
			// Type 3 grants both, 1 only takebacks and 2 only hints; any other value leaves the
			// toast text empty.
			String result = "";
			int pushTbs = Config.pushTakeback;
			int pushHts = Config.pushHint;
			int pushType = Config.pushType;
			if (pushType == 3) {
				String t = getResources().getString(R.string.push_get_takeback_and_hint);
				result = String.format(t, pushTbs, pushHts);
			} else if (pushType == 1) {
				String t = getResources().getString(R.string.push_get_takeback);
				result = String.format(t, pushTbs);
			} else if (pushType == 2) {
				String t = getResources().getString(R.string.push_get_hint);
				result = String.format(t, pushHts);
			}

			// Both counts receive the configured amounts whatever the type, and are written back
			// to Prefs.
			int newTbs = prefs.getTackbackTimes() + pushTbs;
			int newHts = prefs.getHintTimes() + pushHts;
			prefs.setTakebackTimes(newTbs);
			prefs.setHintTimes(newHts);	

			toast(result);
			
			break;

		default:
			break;
		}
		
		// Runs for any button, close included, so the offer is cleared whether or not the reward
		// was taken.
		Config.pushType = 0;
		hidePushLayout();
	}
	
	private boolean canMainClick() {
		return pushLayout == null && aboutLayout == null;
	}
	
	private void hidePushLayout() {
		if (pushLayout != null) {
			mainLayout.removeView(darkLayout);
			mainLayout.removeView(pushLayout);
			pushLayout = null;
		}
	}
	
	private void switchToMapLayout() {
		inMapLayout = true;
		mapLayout = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.activity_map, null);
		initMapLayoutElements(mapLayout);
		setContentView(mapLayout);
		
		// Classic keeps the layout's own button drawables, while endgame swaps in the eg images
		// for all four buttons.
		boolean isClassic = gameType == 1;

		AppUtil.setViewLayoutParams(ivMapLogo, AppStatic.MAP_LOGO, 0);
		ivMapLogo.setBackgroundResource(isClassic ? R.drawable.map_fullgame_logo : R.drawable.map_endgame_logo);
		
		// The loop indexes the four-element mapBtns and egbs arrays, so MAP_FULLGAME_BTN_INDEXES
		// must not hold more than four entries.
		final int length = AppStatic.MAP_FULLGAME_BTN_INDEXES.length;
		ImageView[] mapBtns = {
				btnMapPrimary, btnMapMedium, btnMapSenior, btnMapSuper
		};
		int[] egbs = {
				R.drawable.btn_map_eg1, R.drawable.btn_map_eg2, 
				R.drawable.btn_map_eg3, R.drawable.btn_map_eg4		
		};
		
		for (int i = 0; i < length; i++) {
			ImageView btn = mapBtns[i];
			AppUtil.setViewLayoutParams(btn, AppStatic.MAP_FULLGAME_BTN_INDEXES[i], 0);
			if (!isClassic) {
				btn.setBackgroundResource(egbs[i]);	
			}
		}

		AppUtil.setViewLayoutParams(ivMapCloud, AppStatic.MAP_CLOUD, 0);
		ivMapCloud.setBackgroundResource(isClassic ? R.drawable.map_cloud : R.drawable.map_horse);
		
		AppUtil.setViewLayoutParams(btnMapExit, AppStatic.MAP_EXIT, 0);
	}
		
	private void clearMapLayoutElements() {
		ivMapLogo = null;
		ivMapCloud = null;
		btnMapPrimary = null;
		btnMapMedium = null;
		btnMapSenior = null;
		btnMapSuper = null;
		btnMapExit = null;
	}
	
	private void initMapLayoutElements(AbsoluteLayout ml) {
		ivMapLogo = (ImageView) ml.findViewById(R.id.iv_map_logo);
		ivMapCloud = (ImageView) ml.findViewById(R.id.iv_map_cloud);
		btnMapPrimary = (ImageView) ml.findViewById(R.id.map_btn_primary);
		btnMapMedium = (ImageView) ml.findViewById(R.id.map_btn_medium);
		btnMapSenior = (ImageView) ml.findViewById(R.id.map_btn_senior);
		btnMapSuper = (ImageView) ml.findViewById(R.id.map_btn_super);
		btnMapExit = (ImageView) ml.findViewById(R.id.map_btn_exit);
	}

	public void onMapBtnClick(View view) {
		AppStatic.playSound(AppStatic.btnSound);

		clearMapLayoutElements();
		inMapLayout = false;
		// Every new game started from the map resets classicSdHuman to 0 before its levels are
		// chosen.
		AppStatic.classicSdHuman = 0;
		
		switch (view.getId()) {
		// Each difficulty sets the same AI level for both modes, with the hint engine always one
		// level above the opponent.
		case R.id.map_btn_primary:
			AppStatic.endgameAILevel = AppStatic.AI_LEVEL_1;
			AppStatic.classicAILevel = AppStatic.AI_LEVEL_1;
			AppStatic.endgameHintLevel = AppStatic.AI_LEVEL_2;
			AppStatic.classicHintLevel = AppStatic.AI_LEVEL_2;
			switchToGameLayout(false);
		break;
		
		case R.id.map_btn_medium:
			AppStatic.endgameAILevel = AppStatic.AI_LEVEL_2;
			AppStatic.classicAILevel = AppStatic.AI_LEVEL_2;
			AppStatic.endgameHintLevel = AppStatic.AI_LEVEL_3;
			AppStatic.classicHintLevel = AppStatic.AI_LEVEL_3;
			switchToGameLayout(false);
		break;
		
		case R.id.map_btn_senior:
			AppStatic.endgameAILevel = AppStatic.AI_LEVEL_3;
			AppStatic.classicAILevel = AppStatic.AI_LEVEL_3;
			AppStatic.endgameHintLevel = AppStatic.AI_LEVEL_4;
			AppStatic.classicHintLevel = AppStatic.AI_LEVEL_4;
			switchToGameLayout(false);
		break;	
		
		case R.id.map_btn_super:
			AppStatic.endgameAILevel = AppStatic.AI_LEVEL_4;
			AppStatic.classicAILevel = AppStatic.AI_LEVEL_4;
			AppStatic.endgameHintLevel = AppStatic.AI_LEVEL_5;
			AppStatic.classicHintLevel = AppStatic.AI_LEVEL_5;
			switchToGameLayout(false);
		break;
		
		case R.id.map_btn_exit:
			switchToMainLayout(false);
		break;
		}
	}

	// setup game layout. but don't start game now
	private void switchToGameLayout(boolean loadSaved) {
		// initGameLayoutElements stores ml in gameLayout, which is why gameLayout rather than ml
		// is shown next.
		AbsoluteLayout ml = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.activity_game, null);
		initGameLayoutElements(ml);
		setContentView(gameLayout);
		
		inGameLayout = true;
		
		// init game and start...
		initGame(loadSaved);
		AppStatic.playMusic();

		if (mob != null) {
			mob.showBanner(gameLayout);
		}
	}
	
	// top level layout (parent)
	private AbsoluteLayout gameLayout;
	
	// board layout
	private Board board;
	private HintView hintView;
	private TakebackView takebackView;
	private EndgameView endgameView;
	private ImageView token;
	
	// dialog layout
	private AbsoluteLayout optionLayout;
	private AbsoluteLayout settleLayout;
	
	private AbsoluteLayout darkLayout;
	
	private int gameType;
	private int egIdx;
	private int egSetIdx;
	
	private Game game;
	
	private long start_takeback_time;

	private boolean isWin;
	
	private void initGameLayoutElements(AbsoluteLayout ml) {
		gameLayout = ml;	
		
		AppUtil.setViewLayoutParams(gameLayout.findViewById(R.id.game_iv_banner_upper), AppStatic.GAME_BANNER_UPPER, 0);
		AppUtil.setViewLayoutParams(gameLayout.findViewById(R.id.game_iv_banner_notation), AppStatic.GAME_BANNER_NOTATION, 0);
		AppUtil.setViewLayoutParams(gameLayout.findViewById(R.id.game_iv_banner_lower), AppStatic.GAME_BANNER_LOWER, 0);

		// Endgame shows the level view in the upper banner slot, while classic shows a title
		// drawable chosen at random by AppStatic.
		if (gameType == 2) {
			AppUtil.setViewLayoutParams(gameLayout.findViewById(R.id.game_iv_endgame_level), AppStatic.GAME_BANNER_UPPER, 0);
			endgameView = (EndgameView) gameLayout.findViewById(R.id.endgame_level);
			AppUtil.setViewLayoutParams(endgameView, AppStatic.ENDGAME_LEVEL, 0);
		} else {
			ImageView title = (ImageView) gameLayout.findViewById(R.id.game_iv_classic_title);
			AppUtil.setViewLayoutParams(title, AppStatic.GAME_BANNER_UPPER, 0);
			title.setBackgroundResource(AppStatic.getARandomClassicTitle());
		}
		
		board = (Board) gameLayout.findViewById(R.id.game_board);
		AppUtil.setViewLayoutParams(board, AppStatic.GAME_BOARD, 0);
		
		// resIds has four entries, so GAME_BTN_INDEXES must not be longer than four.
		int length = AppStatic.GAME_BTN_INDEXES.length;
		int[] resIds = {
			R.id.game_btn_option, R.id.game_btn_shop, R.id.game_btn_takeback, R.id.game_btn_hint
		};
		for (int i = 0; i < length; i++) {
			AppUtil.setViewLayoutParams(gameLayout.findViewById(resIds[i]), AppStatic.GAME_BTN_INDEXES[i], 0);
		}
		
		AppUtil.setViewLayoutParams(gameLayout.findViewById(R.id.game_iv_takeback_circle), AppStatic.TAKEBACK_TIMES_BG, 0);
		AppUtil.setViewLayoutParams(gameLayout.findViewById(R.id.game_iv_hint_circle), AppStatic.HINT_TIMES_BG, 0);		

		takebackView = (TakebackView) gameLayout.findViewById(R.id.takeback_time);
		AppUtil.setViewLayoutParams(takebackView, AppStatic.TAKEBACK_TIMES, 0);
		hintView = (HintView) gameLayout.findViewById(R.id.hint_time);
		AppUtil.setViewLayoutParams(hintView, AppStatic.HINT_TIMES, 0);
		
		token = (ImageView) gameLayout.findViewById(R.id.game_iv_token);
		AppUtil.setViewLayoutParams(token, AppStatic.GAME_TOKEN, 0);
		
		// Game receives imgGroup by index, so each view goes in its Indicator slot.
		imgGroup[Indicator.PC_IDX] = (ImageView) gameLayout.findViewById(R.id.game_iv_pc);	
		imgGroup[Indicator.ERR_IDX] = (ImageView) gameLayout.findViewById(R.id.game_iv_err);	
		imgGroup[Indicator.SRC_IDX] = (ImageView) gameLayout.findViewById(R.id.game_iv_src);
		imgGroup[Indicator.DST_IDX] = (ImageView) gameLayout.findViewById(R.id.game_iv_dst);
		imgGroup[Indicator.SELECT_IDX] = (ImageView) gameLayout.findViewById(R.id.game_iv_select);
	}	
	
	private void initGame(boolean loadSaved) {
		// Copies the stored music and sound settings into AppStatic before the Game is created.
		AppStatic.bgMusic = prefs.getMusic();
		AppStatic.gameSound = prefs.getSound();
		
		game = new Game(this, board, imgGroup, token);
		
		if (loadSaved) {
			// The save is deleted as it is read, so a restored game is not offered again unless
			// onPause saves it anew.
			GameDataForRestore data = AppUtil.getSavedGameDataAndDelete(this, gameType);
			game.setupRestore(data);
			egIdx = game.getEgIdx();
			egSetIdx = data.egSetIdx;
		} else if (gameType == 2) { // new game and endgame now
			// A new endgame resumes at the stored set and endgame, the same indexes that newEgIdx
			// advances after a win.
			egIdx = prefs.getEgIdx();
			egSetIdx = prefs.getEgSetIdx();
			updateEndgameValues();

			int aiLevel = AppStatic.endgameAILevel, hintLevel = AppStatic.endgameHintLevel;
			game.setupNewEndgame(egSetIdx, egIdx, 0, aiLevel, hintLevel);
			AppUtil.updateEndgameUserPreference(this, aiLevel, hintLevel);
		} else { // new game and fullgame now
			int sdHuman = AppStatic.classicSdHuman;
			int aiLevel = AppStatic.classicAILevel, hintLevel = AppStatic.classicHintLevel;
			game.setupNewClassic(null, sdHuman, aiLevel, hintLevel);
			AppUtil.updateClassicUserPreference(this, sdHuman, aiLevel, hintLevel);
		}
	}

	public void onGameBtnClick(View view) {
		AppStatic.playSound(AppStatic.btnSound);

		if (canClick()) {
			switch (view.getId()) {
			case R.id.game_btn_option:
				showOptionDialog();
				break;

			case R.id.game_btn_shop:
				showShopDialog();
				break;

			case R.id.game_btn_takeback:
				// ignore take backs requested too soon after the previous one
				if (System.currentTimeMillis() - start_takeback_time >= AppStatic.DELAT_TO_TAKEBACK) {
					int takebackTimes = prefs.getTackbackTimes();
					// With no takebacks left the shop opens instead; the count is lowered by
					// reduceOneTakebackTime, not here.
					if (takebackTimes <= 0) {
						showShopDialog();
						break;
					}
					game.tackback();
					start_takeback_time = System.currentTimeMillis();
				}
				break;
				
			case R.id.game_btn_hint:
				int hintTimes = prefs.getHintTimes();
				// The same rule applies to hints: with zero or fewer left, the shop is shown.
				if (hintTimes <= 0) {
					showShopDialog();
				} else {
					game.hint();
				}

				break;
			}
		}
	}
	
	public void showShopDialog() {
		new DialogShop(this).show();
	}
	
	/**
	 * NEW_RESULT and ADJUST_RESULT dereference data, so newGamePrepare, which passes null, must
	 * never be given those tags.
	 */
	public void dialogHandler(byte tag, ReturnData data) {
		switch (tag) {
		case DialogBase.WARNING_RESULT_EXIT_GAME_CONFIRMED:
			finish();
			break;

		case DialogBase.WARNING_RESULT_RETURN_MAINPAGE_CONFIRMED:
			// gameOnDestroy saves before tearing down, so leaving for the menu keeps a game that
			// can be continued later.
			gameOnDestroy();
			switchToMainLayout(false);
			break;

		case DialogBase.WARNING_RESULT_CONTINUE_ENDGAME_CONFIRMED:
			inGameLayout = true;
			switchToGameLayout(true);
			break;

		case DialogBase.WARNING_RESULT_CONTINUE_ENDGAME_REJECTED:
			// Abandoning discards the saved endgame (type 2) here and the saved classic game (type
			// 1) below before the map opens.
			AppUtil.deleteSavedGameData(this, 2);
			switchToMapLayout();
			break;

		case DialogBase.WARNING_RESULT_CONTINUE_CLASSIC_CONFIRMED:
			inGameLayout = true;
			switchToGameLayout(true);
			break;

		case DialogBase.WARNING_RESULT_CONTINUE_CLASSIC_REJECTED:
			AppUtil.deleteSavedGameData(this, 1);
			switchToMapLayout();
			break;

		case DialogBase.MENU_RESULT_NEW:
			// The settle dialog is shown only after DELAY_TO_SHOW_SETTLE_DIALOG, through message
			// 502, which first advances endgame progress.
			handler.sendEmptyMessageDelayed(502, AppStatic.DELAY_TO_SHOW_SETTLE_DIALOG);
			break;

		case DialogBase.MENU_RESULT_EXIT:
			showWarningDialog(DialogBase.WARNING_TYPE_RETURN_MAINPAGE);
			break;
			
		case DialogBase.NEW_RESULT:
			AppStatic.resumeMusic();
			if (gameType == 2) {
				// In endgame mode the current egSetIdx and egIdx are used, so after a win newEgIdx
				// has already moved them to the next endgame.
				updateEndgameValues();

				game.setupNewEndgame(egSetIdx, egIdx, 0, data.AILevel, data.hintLevel);
				AppUtil.updateEndgameUserPreference(this, data.AILevel, data.hintLevel);
			} else {
				game.setupNewClassic(null, data.sdHuman, data.AILevel, data.hintLevel);
				AppUtil.updateClassicUserPreference(this, data.sdHuman, data.AILevel, data.hintLevel);
			}
			break;
			
		case DialogBase.ADJUST_RESULT:
			// Changes levels in place without restarting; classic keeps the side the game reports
			// from getSdHuman.
			game.adjust(data.AILevel, data.hintLevel);
			if (gameType == 2) {
				AppUtil.updateEndgameUserPreference(this, data.AILevel, data.hintLevel);
			} else {
				AppUtil.updateClassicUserPreference(this, game.getSdHuman(), data.AILevel, data.hintLevel);
			}
			break;
		}
	}

	private void gameOnDestroy() {
		// Saving must precede destoryGame, because the save is taken from the live game state.
		saveData();
		game.destoryGame();
		if (mob != null) {
			mob.removeBanner();
		}
		AppStatic.autoReleaseMusic();
	}

	private void newEgIdx() {
		if (isWin && gameType == 2) {
			// There are 225 endgames per set (0..224) and 15 sets (0..14). Winning the last
			// endgame of the last set wraps to set 0, endgame 0. A loss or a classic game leaves
			// both indexes and the stored progress unchanged.
			if (egIdx < 224) {
				egIdx++;
			} else {
				egIdx = 0;
				if(egSetIdx < 14){
					egSetIdx++;
				} else {
					egSetIdx = 0;
				}
			}
			
			prefs.setEgSetIdx(egSetIdx);
			prefs.setEgIdx(egIdx);
			
			// on Endgame access online server...
			int level = egSetIdx * 225 + egIdx;
			if (netRequest != null) {
				netRequest.updateGameLevel(getUid(), String.valueOf(level));
			}
		}
	}

	/**
	 * @param gameType				1==fullgame; 2==endgame
	 * @param returnValue			dialog tag passed on to dialogHandler
	 * @param win					true==win; false==fail
	 */
	public void newGamePrepare(int gameType, byte returnValue, boolean win) {
		AppStatic.pauseMusic();
		
		int ntimes = prefs.getGameTimes();
		// The games-played count is what showMob uses to space out interstitial ads.
		prefs.setGameTimes(ntimes + 1);	
		this.gameType = gameType;
		this.isWin = win;

		dialogHandler(returnValue, null);
	}
	
	public void restartGame() {
		final ReturnData data = new ReturnData();
		// Always uses the classic levels and side; in endgame mode dialogHandler reads only the AI
		// and hint levels from it.
		data.sdHuman = AppStatic.classicSdHuman;
		data.AILevel = AppStatic.classicAILevel;
		data.hintLevel = AppStatic.classicHintLevel;
		dialogHandler(DialogBase.NEW_RESULT, data);
	}

	private void clearGameLayoutElements() {
	}
	
	public int getScore() {
		return prefs.getScores();
	}
	
	public String getUid() {
		return android_id;
	}

	public void setScore(int newScore) {
		prefs.setScores(newScore);
		// new score value will update rank
		if (netRequest != null) {
			// Each score change also asks the server for the rank that goes with the new score.
			netRequest.queryRank(android_id, prefs.getScores());
		}
	}

	public void resetMusic() {
		// Music follows AppStatic.bgMusic, which initGame loads from Prefs.
		if (AppStatic.bgMusic) {
			AppStatic.resumeMusic();
		} else {
			AppStatic.pauseMusic();
		}
	}
	
	private void updateEndgameValues() {
		if (endgameView != null) {
			endgameView.invalidate();
		}
	}
	
	private void updateTakebackAndHintTimes() {
		// Posting through the main-thread handler lets billing and game callbacks ask for a
		// refresh whatever thread they run on.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (takebackView != null) {
					takebackView.invalidate();	
				}
				if (hintView != null) {
					hintView.invalidate();
				}
			}
		});
	}
	
	public void reduceOneTakebackTime() {
		// Reads, decrements and writes back the stored count; the button handler only starts a
		// takeback while this count is positive.
		int newTakeback = prefs.getTackbackTimes();
		prefs.setTakebackTimes(--newTakeback);
		updateTakebackAndHintTimes();
	}
	private void reduceOneHintTime() {
		int newHint = prefs.getHintTimes();
		prefs.setHintTimes(--newHint);
		updateTakebackAndHintTimes();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// game is checked first because canClick dereferences it. Only ACTION_DOWN is forwarded as
		// raw coordinates, and true is returned so every touch counts as consumed.
		if (game != null && canClick()) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (inGameLayout) {
					game.selectSquareAttempt((int) event.getX(), (int) event.getY());
				}
				break;
			}		
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		// Back is handled in priority order: push overlay, map, the game's option or settle
		// overlay, then the game itself, then the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 // in push layout? back to main layout
			if (pushLayout != null) { 
				hidePushLayout();
			} else if (inMapLayout) { // in map layout? back to main layout
				switchToMainLayout(false);
			} else if(inGameLayout) { // in game layout?
				if (optionLayout != null) {
					hideOptionDialog();  // in option dialog? back to game layout?
				} else if (settleLayout != null) { // in settle dialog? back to main layout?
					// Closing the settle overlay with Back also saves and ends the game and
					// returns to the menu.
					hideSettleDialog();
					gameOnDestroy();
					switchToMainLayout(false);
				} else { // else show warning dialog
					showWarningDialog(DialogBase.WARNING_TYPE_RETURN_MAINPAGE);
				}
			} else { // in main layout? call exit
				exitGame();
			}
		} else {
			r = super.onKeyDown(keyCode, event);
		}

		return r;
	}

	class LoadingTask implements Runnable {
		@Override
		public void run() {
			// Static data, user preferences and endgame data load here, off the main thread,
			// before the welcome screen can use them.
			long ts = System.currentTimeMillis();
			AppStatic.initStaticData(ActivityChess.this);
			AppUtil.loadUserPreference(ActivityChess.this);
			AppUtil.loadEndgameData(ActivityChess.this);
			
			Message msg = new Message();
			msg.what = 0;

			// keep the loading screen for at least LOAD_TIME_MIN
			final long timeConsumed = System.currentTimeMillis() - ts;
			// Keeps the loading screen up at least LOAD_TIME_MIN ms. For example, with a 2000 ms
			// minimum and 600 ms spent loading, the message is delayed 1400 ms.
			if (timeConsumed > AppStatic.LOAD_TIME_MIN) {
				handler.sendMessage(msg);
			} else {
				handler.sendMessageDelayed(msg, AppStatic.LOAD_TIME_MIN - timeConsumed);
			}
		}
	}
	
	private void updateRank(String strank) {
		int curank = prefs.getRank();
		int newrank = Integer.parseInt(strank);
		// Prefs is written only when the rank actually changes.
		if (newrank != curank) {
			prefs.setRank(newrank);
		}
	}

	public void showSettleDialog(boolean reInit, boolean isWin) {
		if (settleLayout == null) {
			gameLayout.addView(darkLayout);
			settleLayout = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.settle, null);
			AppUtil.setViewLayoutParams(settleLayout, AppStatic.GAME_SETTLE, 0);
			
			ImageView logo = (ImageView) settleLayout.findViewById(R.id.settle_logo);
			AppUtil.setViewLayoutParams(logo, AppStatic.SETTLE_LOGO, 0);
			// The logo reads the isWin field while the button below reads the parameter; message
			// 502 passes the field, so on that path they agree.
			logo.setBackgroundResource(this.isWin ? R.drawable.settle_logo_win : R.drawable.settle_logo_fail);
			
			AppUtil.setViewLayoutParams(settleLayout.findViewById(R.id.settle_score_rank_label), AppStatic.SETTLE_SCORE_RANK_LABEL, 0);
			AppUtil.setViewLayoutParams(settleLayout.findViewById(R.id.settle_score), AppStatic.SETTLE_SCORE, 0);
						
			SettleClickListener listener = new SettleClickListener();
			Button btnCancel = (Button) settleLayout.findViewById(R.id.settle_btn_cancel);
			AppUtil.setViewLayoutParams(btnCancel, AppStatic.SETTLE_CANCEL, 0);
			btnCancel.setOnClickListener(listener);

			Button btnConfirm = (Button) settleLayout.findViewById(R.id.settle_btn_confirm);
			AppUtil.setViewLayoutParams(btnConfirm, AppStatic.SETTLE_CONFIRM, 0);
			btnConfirm.setOnClickListener(listener);
			
			// no win
			if (!isWin) {
				// On a loss the confirm button shows the restart drawable.
				btnConfirm.setBackgroundResource(R.drawable.btn_settle_restart);
			}

			// attach listener and layout animation...
			float fromXDelta = AppStatic.SCREEN_WIDTH + AppStatic.LOCATION[AppStatic.GAME_SETTLE][AppStatic.WIDTH];
			slideInView(settleLayout, fromXDelta, 0, 0, 0);
			
			gameLayout.addView(settleLayout);
		}
	}

	private class SettleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.settle_btn_cancel:
				dialogHandler(DialogBase.WARNING_RESULT_RETURN_MAINPAGE_CONFIRMED, null);
				break;
			case R.id.settle_btn_confirm:
				int score = getScore();
				// With no score yet, the player is given Config.SEND_SCORE and the send-score
				// dialog opens; otherwise the same score is stored again, which triggers a rank
				// query, and a new game starts.
				if (score <= 0) {
					setScore(Config.SEND_SCORE);
					showSendScoreDialog();
				} else {
					setScore(score);
					restartGame();
				}
				break;
			}

			// Runs after either button; after cancel the screen has already been switched, so this
			// only drops the overlay's field and views.
			hideSettleDialog();
		}
	}
	
	private void hideSettleDialog() {
		if (settleLayout != null) {
			gameLayout.removeView(darkLayout);
			gameLayout.removeView(settleLayout);
			settleLayout = null;
		}
	}
	
	public void showSettingDialog() {
		new DialogSetting(this).show();
	}
	
	public void showSendScoreDialog() {
		new DialogSendScore(this).show();
	}

	public void showShareDialog() {
		int score = prefs.getScores();
		int rank = prefs.getRank();
		// The share text is built from the stored score and rank and offered to any app that
		// handles ACTION_SEND text.
		String text = "获得了" + score + "分, 江湖排名" + rank + "位";
		Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("text/plain");
    	intent.putExtra(Intent.EXTRA_SUBJECT, "分享吧");
    	intent.putExtra(Intent.EXTRA_TEXT, text);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(Intent.createChooser(intent, getTitle()));
	}

	private class OptionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The menu is closed before any action, so restart, return and setting all work on the
			// bare game screen.
			hideOptionDialog();
			switch (v.getId()) {
			case R.id.option_btn_close:
				hideOptionDialog();

				break;
			case R.id.option_btn_restart:
				restartGame();
				break;
			case R.id.option_btn_main:
				showWarningDialog(DialogBase.WARNING_TYPE_RETURN_MAINPAGE);
				break;
			case R.id.option_btn_setting:
				showSettingDialog();
				break;
			case R.id.option_btn_share:
				showShareDialog();
				break;
			}
		}
	}
	
	public void showOptionDialog() {
		if (optionLayout == null) {
			gameLayout.addView(darkLayout);
			optionLayout = (AbsoluteLayout) getLayoutInflater().inflate(R.layout.option, null);
			AppUtil.setViewLayoutParams(optionLayout, AppStatic.GAME_OPTION, 0);
			
			OptionClickListener clickListener = new OptionClickListener();
			initOptionLayoutElements(optionLayout, R.id.option_btn_close, AppStatic.OPTION_CLOSE, clickListener);			
			initOptionLayoutElements(optionLayout, R.id.option_btn_restart, AppStatic.OPTION_RESTART, clickListener);			
			initOptionLayoutElements(optionLayout, R.id.option_btn_main, AppStatic.OPTION_MAIN, clickListener);
			initOptionLayoutElements(optionLayout, R.id.option_btn_setting, AppStatic.OPTION_SETTING, clickListener);
			initOptionLayoutElements(optionLayout, R.id.option_btn_share, AppStatic.OPTION_SHARE, clickListener);
			
			// layout animation...
			float fromXDelta = - AppStatic.LOCATION[AppStatic.GAME_OPTION][AppStatic.WIDTH];
			slideInView(optionLayout, fromXDelta, 0, 0, 0);
			
			gameLayout.addView(optionLayout);
		}
	}

	private void initOptionLayoutElements(AbsoluteLayout layout, int resId, int type, OptionClickListener listener) {
		Button btn = (Button) layout.findViewById(resId);
		AppUtil.setViewLayoutParams(btn, type, 0);
		btn.setOnClickListener(listener);
	}

	private void slideInView(View v, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		// Each overlay waits 500 ms, then slides for 500 ms with an overshoot at the end.
		final long durationMillis = 500;
		final long delayMillis = 500;
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				// The ad check runs when any animation starts while the settle overlay exists,
				// which covers the settle dialog's own entrance.
				if (settleLayout != null) {
					showMob();
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			
			@Override
			public void onAnimationEnd(Animation arg0) {}
		});
		v.startAnimation(animation);
	}
	
	public void hideOptionDialog() {
		if (optionLayout != null) {
			gameLayout.removeView(darkLayout);
			gameLayout.removeView(optionLayout);
			optionLayout = null;
		}
	}
	
	private boolean canClick() {
		// Board taps and game buttons are ignored while the option or settle overlay is up or the
		// game is over; game must already exist.
		return optionLayout == null && settleLayout == null && !game.gameOver;
	}

	private void tip(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	private void callbackUpdateDeviceTokenId(boolean result) {
		print("更新device token id 结果 = " + result);
	}
	
	private void callbackUpdateEndgameLevel(boolean result) {
		print("更新残局关卡结果 = " + result);
	}
	
	private void showWarningDialog(byte type) {
		new DialogWarning(this, type).show();
	}
	
	public void startPay(String productId) {
		if (inapps != null) {
			inapps.purchase(productId);
		}
	}
	
	@Override
	public void onBillingSuccess(String productId, TransactionDetails details) {
		// Purchased amounts come from the transaction details and are added to the stored counts,
		// then the count views are refreshed.
		int tbs = details.amountTakeback;
		int hts = details.amountHint;
		int newTbs = prefs.getTackbackTimes() + tbs;
		int newHints = prefs.getHintTimes() + hts;
		prefs.setTakebackTimes(newTbs);
		prefs.setHintTimes(newHints);
		updateTakebackAndHintTimes();
		Log.e("GameActivity", "支付成功");

		final int len = consts.product_ids.length;
		// Only the last entry of consts.product_ids gets the message naming the amounts; any other
		// product gets the short one.
		if (consts.product_ids[len-1].equals(productId)) {
			tip("购买成功,获得" + tbs + "次悔棋和" + hts + "次提示");	
		} else {
			tip("购买成功");
		}
	}

	@Override
	public void onBillingFail(int errorCode) {
	}

	public void startTransfer(int payType) {
		int cscore = prefs.getScores();
		int dscore = Config.pay_prop_scores[payType];
		// Score is deducted only if it covers the price in Config.pay_prop_scores; otherwise
		// nothing changes. payType must be a valid index into that array.
		if (cscore >= dscore) {
			prefs.setScores(cscore - dscore);
		}
	}
	
	private void exitGame() {
		// The listed markets hand exiting to inapps.exitApp; any other market asks through the
		// warning dialog, whose confirmation finishes the activity.
		boolean useCustomBack = market == "mobile" || market == "telecom" ||
								market == "oppo" || market == "uc" || 
								market == "tencent" || market == "dangle" ||
								market == "sogou" || market == "aorayyh" ||
								market == "gfan" || market == "wdj";

		if (useCustomBack) {
			if (inapps != null) {
				inapps.exitApp();		
			}
		} else {
			showWarningDialog(DialogBase.WARNING_TYPE_EXIT_GAME);
		}
	}
	

	// 注册uid到平台
	private void registerUser(String uid, String deviceId, String versionName, int newScore) {
		// Sends the device info and the locally stored score together, so the server gets the
		// current score at every launch.
		Users users = new Users();
		users.uid = uid;
		users.deviceid = deviceId;
		users.versionName = versionName;
		Score score = new Score();
		score.uid = uid;
		score.score = newScore;
		
		netRequest.registerUser(users, score);
	}
	
	private void showMob() {
		int gameTime = prefs.getGameTimes();
		// Ads start after four games played: an even count requests an interstitial and a multiple
		// of three shows one. For example, 6 does both, 8 only requests and 9 only shows.
		if (gameTime > 4) {
			if (gameTime % 2 == 0 && mob != null) {
				mob.requestInstl();
			}
			if (gameTime % 3 == 0 && mob != null) {
				mob.showIntstl();
			}
		}
	}
	
	public void updateDeviceTokenId(String tokenId) {
		if (netRequest != null) {
			// Pushes the given token to the server under this device's ANDROID_ID.
			netRequest.updateDeviceTokenId(android_id, tokenId);	
		}
	}
	
	private void print(String str) {
		System.out.println("ActivityChess: " + str);
	}
	
	private void toast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
}
