/*
 * Robolectric tests of the setup screen, GameModeActivity, and of the main menu's Start button
 * that leads to it. They check that Start asks before dropping a paused, unsolved game, that Play
 * refuses bad names, that the three level boxes behave as one choice saved as "level", that the
 * conflict box sets its static flag and saved value, and that Play with a name and level opens the
 * board. Each test sets the static GameSudoku flags it relies on.
 */
package com.game.sudoku2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameModeTest {
	@After
	public void tearDown() {
		Ui.leaveBoard();
	}

	/**
	 * Each call builds a fresh screen through create, start and resume, so it reads the saved
	 * choices anew.
	 */
	private GameModeActivity open() {
		return Robolectric.buildActivity(GameModeActivity.class).setup().get();
	}

	private boolean[] boxes(GameModeActivity mode) {
		return new boolean[] {((CheckBox) mode.findViewById(R.id.easyBox)).isChecked(),
				((CheckBox) mode.findViewById(R.id.medBox)).isChecked(),
				((CheckBox) mode.findViewById(R.id.hardBox)).isChecked()};
	}

	/**
	 * Returns the name field's error text, or null when Play set none.
	 */
	private String play(GameModeActivity mode, String name) {
		EditText field = mode.findViewById(R.id.usrNm);
		field.setText(name);
		mode.findViewById(R.id.play).performClick();
		return field.getError() == null ? null : field.getError().toString();
	}

	@Test
	public void startOpensTheSetupScreenAndAsksFirstWhileAGameIsPaused() {
		// With no paused game, Start must go straight to the setup screen with no question.
		GameSudoku.setGamePaused(false);
		SudokuFunGame menu = Robolectric.buildActivity(SudokuFunGame.class).setup().get();
		Ui.tap(menu.findViewById(R.id.start));
		Ui.next(menu, GameModeActivity.class);

		GameSudoku.setGamePaused(true);
		GameSudoku.setGameSolved(false);
		menu = Robolectric.buildActivity(SudokuFunGame.class).setup().get();
		Ui.tap(menu.findViewById(R.id.start));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.loseGame), shadowOf(ask).getMessage().toString());
		// The negative button keeps the menu with no activity started; the positive one opens the
		// setup screen.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertNull(shadowOf(menu).getNextStartedActivity());
		Ui.tap(menu.findViewById(R.id.start));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.idle();
		Ui.next(menu, GameModeActivity.class);
	}

	@Test
	public void playRefusesABlankOrNonLetterName() {
		GameModeActivity mode = open();
		assertEquals("Name cannot be blank!", play(mode, "  "));
		assertEquals("Name can contain only alphabets!", play(mode, "Ann2"));
		assertEquals("Name can contain only alphabets!", play(mode, "Ann Lee"));
		assertFalse(mode.isFinishing());
		assertNull(shadowOf(mode).getNextStartedActivity());
	}

	@Test
	public void levelBoxesActAsOneSavedChoice() {
		GameModeActivity mode = open();
		// A second click on the checked box must leave it checked, unlike a plain check box.
		mode.findViewById(R.id.medBox).performClick();
		mode.findViewById(R.id.medBox).performClick();
		assertEquals("[false, true, false]", java.util.Arrays.toString(boxes(mode)));
		assertEquals(1, GameModeActivity.getLevel());
		assertEquals(1, Ui.prefs().getInt("level", -1));
		mode.findViewById(R.id.hardBox).performClick();
		assertEquals("[false, false, true]", java.util.Arrays.toString(boxes(open())));

		// A saved level of 5 matches no box, so a valid name gets no error but only a toast, and
		// nothing starts.
		Ui.prefs().edit().putInt("level", 5).commit();
		mode = open();
		assertEquals("[false, false, false]", java.util.Arrays.toString(boxes(mode)));
		assertNull(play(mode, "Ann"));
		assertEquals("Choose Level!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(mode).getNextStartedActivity());
	}

	@Test
	public void conflictBoxSetsAndSavesTheFlag() {
		CheckBox box = open().findViewById(R.id.confBox);
		// The saved value is read with the opposite default, so a missing key fails the check as
		// well as a wrong one.
		for (int i = 0; i < 2; i++) {
			box.performClick();
			assertEquals(box.isChecked(), GameModeActivity.isChkConflictEnabled());
			assertEquals(box.isChecked(), Ui.prefs().getBoolean("conflict", !box.isChecked()));
		}
	}

	@Test
	public void playWithANameAndLevelStartsTheBoard() {
		GameSudoku.setGamePaused(true);
		GameModeActivity mode = open();
		mode.findViewById(R.id.hardBox).performClick();
		// The name must be trimmed, the paused flag cleared and the setup screen finished.
		assertNull(play(mode, " Ann "));
		assertEquals("Ann", GameModeActivity.getPlayer());
		assertFalse(GameSudoku.isGamePaused());
		assertTrue(mode.isFinishing());
		GameSudoku board = Ui.next(mode, GameSudoku.class).get();
		assertEquals("Hard", ((android.widget.TextView) board.findViewById(R.id.level)).getText().toString());
	}
}
