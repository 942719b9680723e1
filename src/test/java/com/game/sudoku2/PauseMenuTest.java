/*
 * Robolectric tests of the pause menu that Back opens on a running easy board. setUp leaves the
 * board with conflict checking on, the number 1 in the first empty cell and in the next empty cell
 * after it, and the clock past its first tick. The tests then check the checking toggle, giving
 * up, restarting, leaving for the main menu and continuing, and rotation. rowMarked reads the row
 * mark for the first cell, which the doubled 1 is expected to set.
 */
package com.game.sudoku2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {
	/**
	 * Any time from one to nine seconds, so a slow run still matches.
	 */
	private static final String TICKED = "00:00:0[1-9]";
	private ActivityController<GameSudoku> controller;
	private GameSudoku game;
	private int cell;
	private int partner;

	/** Opens an easy board, checking on, with 1 entered twice in one row and the clock past a tick. */
	@Before
	public void setUp() throws Exception {
		controller = Ui.openBoard(R.id.easyBox);
		game = controller.get();
		GameModeActivity.setChkConflict(true);
		cell = Ui.firstEmpty();
		// The partner is the first empty cell after cell; givens in between are passed over.
		partner = cell + 1;
		while (Ui.board()[partner] > 0)
			partner++;
		Ui.enter(game, cell, 1);
		Ui.enter(game, partner, 1);
		Thread.sleep(1100);
		Ui.idle();
		assertTrue(clock().matches(TICKED));
	}

	@After
	public void tearDown() {
		Ui.leaveBoard();
	}

	private Dialog menu() {
		game.onBackPressed();
		return ShadowDialog.getLatestDialog();
	}

	private String clock() {
		return Ui.text(game.findViewById(R.id.clock));
	}

	/**
	 * Kind 0 of the marks is the row marks, indexed by the cell's row, cell / 9.
	 */
	private boolean rowMarked() {
		return Ui.marks(game)[0][cell / 9];
	}

	@Test
	public void pauseMenuTogglesCheckingAndBackGoesOn() {
		assertTrue(rowMarked());
		Dialog menu = menu();
		TextView conf = menu.findViewById(R.id.conf);
		assertEquals("Check Conflict: On", conf.getText().toString());
		// Switching off saves false and drops the mark; switching on restores it from the numbers
		// already entered, with nothing retyped.
		Ui.tap(conf);
		assertEquals("Check Conflict: Off", conf.getText().toString());
		assertFalse(Ui.prefs().getBoolean("conflict", true));
		assertFalse(rowMarked());
		Ui.tap(conf);
		assertEquals("Check Conflict: On", conf.getText().toString());
		assertTrue(rowMarked());
		// Back closes the menu and keeps the game open.
		Ui.tap(menu.findViewById(R.id.back));
		assertFalse(menu.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void giveUpShowsTheSolutionStopsTheClockAndCountsTheLevel() throws Exception {
		Ui.tap(menu().findViewById(R.id.giveUp));
		assertArrayEquals(new CreateSudoku(3).solveSudoku(GameSudoku.sudoku), GameSudoku.getSolvedPuzzle());
		ShadowLegacyCanvas drawn = Shadow.extract(Ui.draw(game.findViewById(R.id.Test)));
		assertEquals(81, drawn.getTextHistoryCount());
		assertFalse(rowMarked());
		String stopped = clock();
		Thread.sleep(1100);
		Ui.idle();
		assertEquals(stopped, clock());
		assertEquals(1, Ui.prefs().getInt("easyNoOfWin", 0));

		// With the puzzle given up, Back finishes the board and returns to the main menu instead
		// of asking.
		game.onBackPressed();
		assertTrue(game.isFinishing());
		Ui.next(game, SudokuFunGame.class);
		Ui.openBoard(R.id.easyBox);
		assertArrayEquals(Ui.line("sudoku_easy", 1), Ui.board());
	}

	@Test
	public void restartStartsTheSamePuzzleEmptyWithANewClock() throws Exception {
		// Restart keeps the same puzzle line but drops the entries and starts the clock again from
		// zero.
		Ui.tap(menu().findViewById(R.id.restart));
		assertArrayEquals(Ui.line("sudoku_easy", 0), Ui.board());
		assertNull(Ui.entries(game, cell));
		assertEquals("00:00:00", clock());
		Thread.sleep(1100);
		Ui.idle();
		assertTrue(clock().matches(TICKED));
	}

	@Test
	public void mainMenuPausesTheGameAndContinueResumesIt() throws Exception {
		Ui.tap(menu().findViewById(R.id.mainMenu));
		assertTrue(game.isFinishing());
		controller.pause().stop().destroy();
		// The time shown when the board was left, for comparison after Continue.
		String paused = clock();
		SudokuFunGame main = Ui.next(game, SudokuFunGame.class).get();
		GameModeActivity.setLevel(2); // another level picked on the setup screen meanwhile
		Ui.tap(main.findViewById(R.id.cont));
		game = Ui.next(main, GameSudoku.class).get();
		// Continue must bring back the paused easy game, entries and marks included, whatever
		// level is now chosen.
		assertEquals("Easy", Ui.text(game.findViewById(R.id.level)));
		assertArrayEquals(Ui.line("sudoku_easy", 0), Ui.board());
		assertEquals(List.of(1), Ui.entries(game, cell));
		assertTrue(rowMarked());
		// Zero-padded times compare as strings in time order, so the clock resumes from at least
		// the paused time.
		assertTrue(clock().compareTo(paused) >= 0);
		Thread.sleep(1100);
		Ui.idle();
		assertTrue(clock().compareTo(paused) > 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real size
	public void rotationKeepsTheBoardAndRebuildsTheMenu() {
		String before = clock();
		ActivityController<SudokuFunGame> menu = Robolectric.buildActivity(SudokuFunGame.class).setup();
		SudokuFunGame main = menu.get();
		// Minimum width of a menu button in portrait, before the rotation.
		int width = ((TextView) main.findViewById(R.id.start)).getMinWidth();
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(game.getResources().getConfiguration());
		assertSame(game, controller.get()); // handed to onConfigurationChanged, not recreated
		assertEquals(List.of(1), Ui.entries(game, cell));
		assertTrue(rowMarked());
		assertTrue(clock().compareTo(before) >= 0);
		Ui.inside(game.getWindow());

		menu.configurationChange(main.getResources().getConfiguration());
		assertSame(main, menu.get());
		int landscape = main.getWindowManager().getDefaultDisplay().getWidth();
		// The landscape two thirds must differ from the portrait width and be applied, so the menu
		// really rebuilt its widths.
		assertNotEquals(width, landscape * 2 / 3);
		assertEquals(landscape * 2 / 3, ((TextView) main.findViewById(R.id.start)).getMinWidth());
		Ui.inside(main.getWindow());
	}
}
