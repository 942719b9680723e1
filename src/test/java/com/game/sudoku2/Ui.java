package com.game.sudoku2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Helpers that drive the app the way a player and the system do. */
final class Ui {
	private Ui() {
	}

	/** A finger down and up at x, y on the view. */
	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void tap(View view) {
		touch(view, 1, 1);
	}

	/** What the host leaves out: a frame that draws the view. */
	static Canvas draw(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	private static final int[] KEYS = {R.id.bkspc, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
			R.id.six, R.id.seven, R.id.eight, R.id.nine};

	/** Touches the cell on the board, then the keypad's key for value (0 is the eraser). */
	static void enter(Activity board, int cell, int value) {
		SudokuView view = board.findViewById(R.id.Test);
		float margin = view.getWidth() / 9f;
		touch(view, (cell % 9 + 0.5f) * margin, (cell / 9 + 0.5f) * margin);
		tap(board.findViewById(KEYS[value]));
	}

	/** The state the board's view saves. */
	static Bundle saved(Activity board) {
		return (Bundle) ((SudokuView) board.findViewById(R.id.Test)).onSaveInstanceState();
	}

	/** The entries of a cell as the board saves them. */
	static List<Integer> entries(Activity board, int cell) {
		return saved(board).getIntegerArrayList("sv_inp" + cell);
	}

	/** Fails unless every control and label shown in the window lies whole inside it, at full size. */
	static void inside(Window window) {
		idle();
		wholeInside(window.getDecorView());
	}

	private static void wholeInside(View view) {
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				wholeInside(((ViewGroup) view).getChildAt(i));
		else if (view.isShown()) {
			Rect shown = new Rect();
			int width = view.getWidth();
			int height = view.getHeight();
			boolean full = true;
			if (view instanceof TextView) { // a text that runs out of room is squeezed rather than moved
				view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				full = view.getMeasuredWidth() <= width && view.getMeasuredHeight() <= height;
				view.requestLayout();
			}
			assertTrue(view.getResources().getResourceEntryName(view.getId()) + " in " + view.getRootView().getWidth() + "x"
					+ view.getRootView().getHeight(), full && view.getGlobalVisibleRect(shown) && width > 0
					&& shown.width() == width && shown.height() == height);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREF", 0);
	}

	/** The host's media knows every sound, so MediaPlayer.create gives a player. */
	static void withMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static ActivityController<?> openedBoard;

	/** Pauses the open board, as the system does when another screen comes up; tests call it last. */
	static void leaveBoard() {
		if (openedBoard != null && !openedBoard.get().isDestroyed())
			openedBoard.pause();
		openedBoard = null;
	}

	/** Runs the activity that the given one started last. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
		if (type == GameSudoku.class)
			openedBoard = opened;
		return opened;
	}

	/** Opens the setup screen, picks the level's box and plays as Ann. */
	static ActivityController<GameSudoku> openBoard(int levelBox) {
		leaveBoard();
		GameModeActivity mode = Robolectric.buildActivity(GameModeActivity.class).setup().get();
		((EditText) mode.findViewById(R.id.usrNm)).setText("Ann");
		mode.findViewById(levelBox).performClick();
		mode.findViewById(R.id.play).performClick();
		return next(mode, GameSudoku.class);
	}

	/** A line of a puzzle file, as numbers. */
	static int[] line(String file, int index) throws Exception {
		return Arrays.stream(Files.readAllLines(Paths.get("src/main/assets", file)).get(index).split(","))
				.mapToInt(Integer::parseInt).toArray();
	}

	/** The puzzle on the board, row by row. */
	static int[] board() {
		return Arrays.stream(GameSudoku.sudoku).flatMapToInt(Arrays::stream).toArray();
	}

	static int firstEmpty() {
		int cell = 0;
		while (board()[cell] > 0)
			cell++;
		return cell;
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	/** The marks the board saves: row, column and box flags. */
	static boolean[][] marks(GameSudoku game) {
		Bundle saved = saved(game);
		return new boolean[][] {saved.getBooleanArray("sv_conf_row"), saved.getBooleanArray("sv_conf_col"),
				saved.getBooleanArray("sv_conf_diag")};
	}

	static boolean marked(GameSudoku game) {
		return Arrays.deepToString(marks(game)).contains("true");
	}
}
