/*
 * Robolectric tests of the main menu, SudokuFunGame: button widths, the sound icon and its saved
 * "audio" value, background music across screens, the statistics dialog, the exit question,
 * popupDialog and the title's font. Music is checked through ShadowMediaPlayer: setUp registers a
 * listener that collects the shadow of every player created during a test, and music() reads the
 * state of the newest music player among them. setUp also clears the static paused flag, so no
 * Continue button appears on launch.
 */
package com.game.sudoku2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * Filled in creation order, so the last match in music() is the newest player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		GameSudoku.setGamePaused(false);
		SudokuFunGame.stopMusic(); // the player is static: music from an earlier test stops
		Ui.withMedia();
		// Set anew for each test, feeding this instance's list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private SudokuFunGame launch() {
		return Robolectric.buildActivity(SudokuFunGame.class).setup().get();
	}

	private int soundIcon(SudokuFunGame menu) {
		return shadowOf(((ImageView) menu.findViewById(R.id.sound)).getDrawable()).getCreatedFromResId();
	}

	private ShadowMediaPlayer.State music() {
		ShadowMediaPlayer last = null;
		for (ShadowMediaPlayer player : players) // the board loads the track too, but never plays it
			if (player.getSourceResId() == R.raw.mymusic && player.getState() != ShadowMediaPlayer.State.PREPARED)
				last = player;
		return last.getState();
	}

	@Test
	public void launchShowsTheMenuAtTwoThirdsWidthWithTheSavedSound() {
		Ui.prefs().edit().putBoolean("audio", true).commit();
		SudokuFunGame menu = launch();
		// Each button's minimum width is two thirds of the display width by integer division, so
		// 1080 pixels give 720.
		int width = menu.getWindowManager().getDefaultDisplay().getWidth();
		assertNull(menu.findViewById(R.id.cont));
		for (int id : new int[] {R.id.start, R.id.stats, R.id.exit})
			assertEquals(width * 2 / 3, ((TextView) menu.findViewById(id)).getMinWidth());
		assertEquals(R.drawable.soundon, soundIcon(menu));
		// A saved "audio" of true starts the music at launch.
		assertEquals(ShadowMediaPlayer.State.STARTED, music());
	}

	@Test
	public void soundIconSwitchesSoundAndTheNextLaunchReadsIt() {
		SudokuFunGame menu = launch();
		// With no saved "audio" value, sound starts off and the icon shows it.
		assertEquals(R.drawable.soundoff, soundIcon(menu));
		assertFalse(SudokuFunGame.isMusicOn());
		menu.findViewById(R.id.sound).performClick();
		assertEquals(R.drawable.soundon, soundIcon(menu));
		assertEquals(ShadowMediaPlayer.State.STARTED, music());
		assertTrue(Ui.prefs().getBoolean("audio", false));
		// A fresh launch reads the saved choice and shows the matching icon.
		assertEquals(R.drawable.soundon, soundIcon(launch()));

		menu.findViewById(R.id.sound).performClick();
		assertEquals(R.drawable.soundoff, soundIcon(menu));
		assertEquals(ShadowMediaPlayer.State.STOPPED, music());
		assertFalse(Ui.prefs().getBoolean("audio", true));
		assertEquals(R.drawable.soundoff, soundIcon(launch()));
	}

	/** Home where the platform lists only the app's own tasks: the screen left stays its task's top. */
	@Test
	public void homeStopsTheMusicOnEveryScreenAndComingBackStartsIt() {
		Ui.prefs().edit().putBoolean("audio", true).commit();
		ActivityController<?>[] screens = {Robolectric.buildActivity(SudokuFunGame.class).setup(),
				Robolectric.buildActivity(GameModeActivity.class).setup(), Ui.openBoard(R.id.easyBox)};
		// Each screen is set as the top activity of the one listed task before it is stopped; the
		// music must then be paused, and started again after restart and resume.
		for (ActivityController<?> screen : screens) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = screen.get().getComponentName();
			shadowOf(screen.get().getSystemService(ActivityManager.class)).setTasks(List.of(task));
			screen.pause().stop();
			assertEquals(screen.get().getLocalClassName(), ShadowMediaPlayer.State.PAUSED, music());
			screen.restart().start().resume();
			assertEquals(ShadowMediaPlayer.State.STARTED, music());
		}
		// This class has no @After step, so the board opened above is dealt with here.
		Ui.leaveBoard();
	}

	@Test
	public void statisticsShowEachLevelAndClearWipesThem() {
		// Medium has nothing stored, so the dialog must show its defaults, 0/100 and 00:00:00,
		// between the stored levels.
		Ui.prefs().edit().putInt("easylevels", 7).putString("easyTime", "00:04:12")
				.putInt("hardlevels", 3).putString("hardTime", "00:09:30").commit();
		SudokuFunGame menu = launch();
		Ui.tap(menu.findViewById(R.id.stats));
		Dialog stats = ShadowDialog.getLatestDialog();
		assertEquals("\nEasy\nWIN : 7/100\nBEST : 00:04:12"
				+ "\n\nMedium\nWIN : 0/100\nBEST : 00:00:00"
				+ "\n\nHard\nWIN : 3/100\nBEST : 00:09:30",
				((TextView) stats.findViewById(R.id.msgs)).getText().toString());
		// OK closes the dialog and keeps the stored values.
		stats.findViewById(R.id.OK).performClick();
		assertFalse(stats.isShowing());
		assertEquals(7, Ui.prefs().getInt("easylevels", 0));

		Ui.tap(menu.findViewById(R.id.stats));
		stats = ShadowDialog.getLatestDialog();
		// Clear closes it and leaves no stored value at all, of any key.
		stats.findViewById(R.id.Clear).performClick();
		assertFalse(stats.isShowing());
		assertTrue(Ui.prefs().getAll().isEmpty());
	}

	@Test
	public void exitAndBackAskBeforeFinishing() {
		SudokuFunGame menu = launch();
		Ui.tap(menu.findViewById(R.id.exit));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.exitGame), shadowOf(ask).getMessage().toString());
		// Declining leaves the menu running; Back asks the same way, with an Exit button that
		// finishes it.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Exit", ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void popupDialogsYesRestartsAndNoCloses() {
		SudokuFunGame menu = launch();
		menu.popupDialog();
		Dialog popup = ShadowDialog.getLatestDialog();
		// The off view closes the popup; the on view opens the setup screen.
		popup.findViewById(R.id.off).performClick();
		assertFalse(popup.isShowing());
		menu.popupDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.on).performClick();
		Ui.next(menu, GameModeActivity.class);
	}

	@Test
	public void titleDrawsInTheBundledFont() {
		TitleGraphicsView title = launch().findViewById(R.id.title);
		ShadowLegacyCanvas drawn = Shadow.extract(Ui.draw(title));
		List<String> texts = new ArrayList<>();
		// Every text the title draws must use the bundled font, and the texts must include 12345
		// and SUDOKU.
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			texts.add(drawn.getDrawnTextEvent(i).text);
			ShadowLegacyTypeface font = Shadow.extract(drawn.getDrawnTextEvent(i).paint.getTypeface());
			assertEquals("fonts/showg.ttf", font.getFontDescription().getFamilyName());
		}
		assertTrue(texts.toString(), texts.contains("12345") && texts.contains("SUDOKU"));
	}
}
