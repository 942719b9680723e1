/*
 * Checks that every shown control and label fits whole inside its window on each screen a player
 * reaches: the main screen, its stats dialog, the setup screen, the board, the dialog that comes
 * up once the board is filled, the back-press menu, and the main screen reopened from that menu.
 * Each pass of the loop repeats this walk under one set of screen qualifiers.
 */
package com.game.sudoku2;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real size
public class ScreenTest {
	@After
	public void tearDown() {
		// Pauses any board that openBoard left open, even after a failed assertion.
		Ui.leaveBoard();
	}

	/** Every screen's controls, on a small screen and a phone, in portrait and in landscape. */
	@Test
	public void everyControlLiesInsideTheWindow() {
		Ui.withMedia();
		for (String screen : new String[] {"+port", "+land", "w411dp-h891dp-port-xxhdpi", "+land"}) {
			RuntimeEnvironment.setQualifiers(screen);
			// The pause flag is static, so each pass clears what the previous pass left.
			GameSudoku.setGamePaused(false);
			SudokuFunGame main = Robolectric.buildActivity(SudokuFunGame.class).setup().get();
			Ui.inside(main.getWindow());
			Ui.tap(main.findViewById(R.id.stats));
			Ui.inside(ShadowDialog.getLatestDialog().getWindow());
			Ui.inside(Robolectric.buildActivity(GameModeActivity.class).setup().get().getWindow());

			ActivityController<GameSudoku> board = Ui.openBoard(R.id.easyBox);
			GameSudoku game = board.get();
			Ui.inside(game.getWindow());
			BoardTest.fill(game, -1);
			// Runs main-looper work posted up to a second ahead, so the latest dialog is current
			// when it is read.
			ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			Dialog popup = ShadowDialog.getLatestDialog();
			Ui.inside(popup.getWindow());
			popup.findViewById(R.id.playAgain).performClick();
			game.onBackPressed();
			Dialog menu = ShadowDialog.getLatestDialog();
			Ui.inside(menu.getWindow());
			Ui.tap(menu.findViewById(R.id.mainMenu));
			// Finishes the board before next reads the intent that the main-menu tap started.
			board.pause().stop().destroy();
			SudokuFunGame paused = Ui.next(game, SudokuFunGame.class).get();
			assertNotNull(paused.findViewById(R.id.cont));
			Ui.inside(paused.getWindow());
		}
	}
}
