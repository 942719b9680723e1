/*
 * Robolectric tests that drive the GameSudoku board and check what a player sees: the puzzle line
 * picked for a level and win count, the clock, entering, marking and erasing numbers by keypad and
 * keys, conflict marks, and what a correct full board records and shows. Cells are numbered 0 to
 * 80 row by row. Expected numbers come from CreateSudoku solving the static GameSudoku.sudoku, so
 * no answer is written into a test. GameSudoku reports its puzzle and solved flag through static
 * members, so several tests call clearStats first.
 */
package com.game.sudoku2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	@After
	public void tearDown() {
		Ui.leaveBoard();
	}

	/** Enters the solver's numbers in every open cell but skip, then draws the board. */
	static void fill(GameSudoku game, int skip) {
		int[][] solution = new CreateSudoku(3).solveSudoku(GameSudoku.sudoku);
		// Cell n sits at row n / 9 and column n % 9, so cell 40 is row 4, column 4; givens are
		// passed over, and a skip of -1 matches no cell, which fills the whole board.
		for (int cell = 0; cell < 81; cell++)
			if (Ui.board()[cell] == 0 && cell != skip)
				Ui.enter(game, cell, solution[cell / 9][cell % 9]);
		// Callers read the solved flag or the win popup only after this draw.
		Ui.draw(game.findViewById(R.id.Test));
	}

	@Test
	public void boardLoadsTheLevelsNextPuzzleRunsTheClockAndGuardsGivens() throws Exception {
		Ui.prefs().edit().putInt("medNoOfWin", 4).commit();
		GameSudoku game = Ui.openBoard(R.id.medBox).get();
		assertArrayEquals(Ui.line("sudoku_medium", 4), Ui.board());
		assertEquals("Medium", Ui.text(game.findViewById(R.id.level)));
		// The sleep passes just over one real second, and the pattern accepts 1 to 9 seconds so a
		// slow run still passes.
		Thread.sleep(1100);
		Ui.idle();
		assertTrue(Ui.text(game.findViewById(R.id.clock)).matches("00:00:0[1-9]"));

		// The canvas shadow keeps each drawn text with its paint; red texts must number exactly
		// the non-zero cells, so the givens alone are drawn red.
		ShadowLegacyCanvas drawn = Shadow.extract(Ui.draw(game.findViewById(R.id.Test)));
		int givens = 0;
		for (int i = 0; i < drawn.getTextHistoryCount(); i++)
			if (drawn.getDrawnTextEvent(i).paint.getColor() == Color.RED)
				givens++;
		assertEquals(Arrays.stream(Ui.board()).filter(v -> v > 0).count(), givens);

		int given = 0;
		while (Ui.board()[given] == 0)
			given++;
		// A given must refuse a number with a toast and keep no entry list.
		Ui.enter(game, given, 1);
		assertEquals("This is not a valid entry, Please choose different cell", ShadowToast.getTextOfLatestToast());
		assertNull(Ui.entries(game, given));
	}

	@Test
	public void keypadAndKeysEnterMarkAndEraseNumbers() {
		GameSudoku game = Ui.openBoard(R.id.easyBox).get();
		int cell = Ui.firstEmpty();
		Ui.enter(game, cell, 5);
		assertEquals(cell, SudokuView.getSelectedCell());
		assertEquals(List.of(5), Ui.entries(game, cell));
		SudokuView view = game.findViewById(R.id.Test);
		Ui.touch(view, view.getWidth() + 1, 1); // released just right of the board, then below it
		Ui.touch(view, 1, view.getHeight() + 1);
		assertEquals(cell, SudokuView.getSelectedCell());
		// A second number joins the list, typing 7 again removes it, and 0 clears the list to
		// null.
		Ui.enter(game, cell, 7);
		assertEquals(List.of(5, 7), Ui.entries(game, cell));
		Ui.enter(game, cell, 7);
		assertEquals(List.of(5), Ui.entries(game, cell));
		Ui.enter(game, cell, 0);
		assertNull(Ui.entries(game, cell));

		// Each row is {key, start cell, expected cell}: left from 9 (row 1, column 0) wraps to 17
		// in the same row, right wraps back, up from 4 wraps to 76 at the foot of column 4, down
		// wraps back, and down from 40 is a plain step of 9.
		int[][] moves = {{KeyEvent.KEYCODE_DPAD_LEFT, 9, 17}, {KeyEvent.KEYCODE_DPAD_RIGHT, 17, 9},
				{KeyEvent.KEYCODE_DPAD_UP, 4, 76}, {KeyEvent.KEYCODE_DPAD_DOWN, 76, 4}, {KeyEvent.KEYCODE_DPAD_DOWN, 40, 49}};
		for (int[] move : moves) {
			view.setSelectedCell(move[1]);
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, move[0]));
			assertEquals(move[2], SudokuView.getSelectedCell());
		}
		view.setSelectedCell(cell);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_3));
		assertEquals(List.of(3), Ui.entries(game, cell));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertNull(Ui.entries(game, cell));
	}

	@Test
	public void equalNumbersMarkTheirRowColumnOrBoxWhileCheckingIsOn() {
		GameSudoku game = Ui.openBoard(R.id.easyBox).get();
		GameModeActivity.setChkConflict(true);
		int[] grid = Ui.board();
		int a = Ui.firstEmpty();
		// Row, column and box of cell a; the box is a / 27 * 3 + a % 9 / 3, so cell 40 gives 1 * 3
		// + 1 = 4, the centre box.
		int[] place = {a / 9, a % 9, a / 27 * 3 + a % 9 / 3};
		int[] partner = new int[3];
		// Counting down leaves each partner at the lowest empty cell sharing that kind with a; a
		// box partner must also share neither row nor column, so only the box mark can fire.
		for (int b = 80; b >= 0; b--) {
			int[] other = {b / 9, b % 9, b / 27 * 3 + b % 9 / 3};
			for (int kind = 0; kind < 3; kind++)
				if (b != a && grid[b] == 0 && other[kind] == place[kind] && (kind < 2 || (other[0] != place[0] && other[1] != place[1])))
					partner[kind] = b;
		}
		// The solution's number at a is used so the first entry alone conflicts with nothing.
		int value = new CreateSudoku(3).solveSudoku(GameSudoku.sudoku)[place[0]][place[1]];
		Ui.enter(game, a, value);
		assertFalse(Ui.marked(game));
		for (int kind = 0; kind < 3; kind++) {
			Ui.enter(game, partner[kind], value);
			assertTrue("kind " + kind, Ui.marks(game)[kind][place[kind]]);
			Ui.enter(game, partner[kind], 0);
			assertFalse(Ui.marked(game));
		}
		GameModeActivity.setChkConflict(false);
		Ui.enter(game, partner[0], value);
		assertFalse(Ui.marked(game));
	}

	@Test
	public void onlyACorrectFullBoardWinsAndPlayAgainLoadsTheNextLine() throws Exception {
		GameSudoku game = Ui.openBoard(R.id.easyBox).get();
		int last = 80;
		while (Ui.board()[last] > 0)
			last--;
		int right = new CreateSudoku(3).solveSudoku(GameSudoku.sudoku)[last / 9][last % 9];
		fill(game, last);
		assertFalse(GameSudoku.isGameSolved());
		// right % 9 + 1 is always another digit from 1 to 9, for example 9 gives 1 and 4 gives 5,
		// so the full board is wrong.
		Ui.enter(game, last, right % 9 + 1);
		Ui.draw(game.findViewById(R.id.Test));
		assertFalse(GameSudoku.isGameSolved());

		Thread.sleep(1100);
		// Typing the wrong number again removes it, as re-entering does in the keypad test,
		// leaving only the right one.
		Ui.enter(game, last, right % 9 + 1);
		Ui.enter(game, last, right);
		Ui.draw(game.findViewById(R.id.Test));
		assertTrue(GameSudoku.isGameSolved());
		String time = Ui.prefs().getString("easyTime", "");
		assertTrue(time, time.matches("00:00:0[1-9]"));
		assertEquals("Ann " + time, GameSudoku.getTopPlayer());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals(" Correct Solution! ", Ui.text(popup.findViewById(R.id.msg)));
		assertEquals("Easy: 1/100", Ui.text(popup.findViewById(R.id.stats)));
		assertEquals("Your Time: " + Ui.text(game.findViewById(R.id.clock)), Ui.text(popup.findViewById(R.id.urtime)));
		assertEquals("Best : " + time, Ui.text(popup.findViewById(R.id.time)));
		assertEquals(1, Ui.prefs().getInt("easylevels", 0));
		assertEquals(1, Ui.prefs().getInt("easyNoOfWin", 0));

		popup.findViewById(R.id.playAgain).performClick();
		assertFalse(popup.isShowing());
		assertFalse(GameSudoku.isGameSolved());
		assertArrayEquals(Ui.line("sudoku_easy", 1), Ui.board());
	}

	@Test
	public void aNewGamesClockStartsAtZeroWhenRotatedBeforeItsFirstTick() throws Exception {
		// A board whose clock has already ticked is opened first, so the rotated new board must
		// not carry that time.
		Ui.openBoard(R.id.easyBox);
		Thread.sleep(1100);
		Ui.idle(); // an earlier game's clock has ticked
		ActivityController<GameSudoku> board = Ui.openBoard(R.id.easyBox);
		RuntimeEnvironment.setQualifiers("+land");
		board.configurationChange(board.get().getResources().getConfiguration());
		assertEquals("00:00:00", Ui.text(board.get().findViewById(R.id.clock)));
		Thread.sleep(1100);
		Ui.idle();
		assertEquals("00:00:01", Ui.text(board.get().findViewById(R.id.clock)));
	}

	/** In a new process, with a best stored by an earlier one, a game won in two seconds or more. */
	@Test
	public void theBestTimeIsTheLowestWholeTimeAndTheStoredOneCounts() throws Exception {
		// One stored best is slower and one faster than a game of over two seconds; zero-padded
		// times compare as strings in time order, so the smaller string is the expected best.
		for (String stored : new String[] {"00:01:01", "00:00:01"}) {
			GameSudoku.clearStats();
			Ui.prefs().edit().putString("easyTime", stored).commit();
			GameSudoku game = Ui.openBoard(R.id.easyBox).get();
			Thread.sleep(2100);
			fill(game, -1);
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			Dialog popup = ShadowDialog.getLatestDialog();
			String time = Ui.text(popup.findViewById(R.id.urtime)).replace("Your Time: ", "");
			String best = time.compareTo(stored) < 0 ? time : stored;
			assertEquals("Best : " + best, Ui.text(popup.findViewById(R.id.time)));
			assertEquals(best, Ui.prefs().getString("easyTime", ""));
		}
	}

	/** A best time stands; a game continued from the main menu is won before its clock's first tick. */
	@Test
	public void aWinRightAfterContinueRecordsTheContinuedTime() throws Exception {
		GameSudoku.clearStats();
		Ui.prefs().edit().putString("easyTime", "00:01:00").commit();
		ActivityController<GameSudoku> board = Ui.openBoard(R.id.easyBox);
		GameSudoku game = board.get();
		int last = Ui.firstEmpty();
		fill(game, last);
		Thread.sleep(1100);
		Ui.idle();
		game.onBackPressed();
		Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mainMenu));
		// The first board is destroyed so the win below happens on the board reopened by Continue.
		board.pause().stop().destroy();
		SudokuFunGame main = Ui.next(game, SudokuFunGame.class).get();
		Ui.tap(main.findViewById(R.id.cont));
		game = Ui.next(main, GameSudoku.class).get();
		String time = Ui.text(game.findViewById(R.id.clock));
		Ui.enter(game, last, new CreateSudoku(3).solveSudoku(GameSudoku.sudoku)[last / 9][last % 9]);
		Ui.draw(game.findViewById(R.id.Test));
		// The time shown right after Continue is already at least a second, so it was not
		// restarted.
		assertTrue(time, GameSudoku.isGameSolved() && time.compareTo("00:00:01") >= 0);
		assertEquals(time, Ui.prefs().getString("easyTime", ""));
	}

	@Test
	public void pastAHundredWinsTheLineWrapsAndSkipsWonLines() throws Exception {
		GameSudoku.clearStats();
		int[][] winsWonAndLine = {{100, 1, 0}, {200, 0, 1}, {199, 1, 99}, {299, 0, 99}, {305, 0, 5}};
		for (int[] c : winsWonAndLine) {
			Ui.prefs().edit().putInt("easyNoOfWin", c[0]).commit();
			GameSudoku game = Ui.openBoard(R.id.easyBox).get();
			assertArrayEquals("wins " + c[0], Ui.line("sudoku_easy", c[2]), Ui.board());
			if (c[1] == 1) {
				fill(game, -1);
				assertTrue(GameSudoku.isGameSolved());
			}
		}
	}
}
