/*
 * Setup screen where the player enters a name, picks one of three difficulty levels and toggles
 * conflict checking before launching GameSudoku. onCreate loads the saved level, conflict and
 * audio flags from the "PREF" shared preferences. setInitialStatus then wires the views, and
 * setlevel mirrors the stored level onto the three check boxes. Level and conflict choices are
 * written back to preferences on each click and also kept in static fields that other code reads
 * through the static getters. The static editor is assigned only in onCreate, so the
 * preference-writing methods need onCreate to have run first.
 */
package com.game.sudoku2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Pattern;

public class GameModeActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so the name outlives this activity instance; setInitialStatus pre-fills the name
	 * field from it the next time the screen opens.
	 */
	private static String mCurrentPlayer;
	private EditText mPlayer;
	public static String getPlayer() {
		return mCurrentPlayer;
	}
	public static void setPlayer(String player) {
		mCurrentPlayer = player;
	}
	private TextView mLevel;
	private int scrWidth;
	/**
	 * Set through setChkConflict, while conflict below holds the value loaded from preferences;
	 * the check box is ticked if either is true.
	 */
	private static boolean checkConflict = true;
	private static int level = 0;
	/**
	 * Persists the flag and updates the static field; it relies on editor, which stays null until
	 * onCreate has run at least once.
	 */
	public static void setChkConflict(boolean input)
	{  
		editor.putBoolean("conflict", input);
		editor.commit(); 
		 checkConflict = input;
	}
	public static boolean isChkConflictEnabled() {
		return checkConflict;
	}

	public static void setLevel(int levels) {
		level = levels;
	}
	public static int getLevel() {
		return level;
	}
	private Button start;
	private static final int EASY = 0;
	private static final int MEDIUM = 1;
	private static final int HARD = 2;
	private static MediaPlayer click = new MediaPlayer();
	private CheckBox chkConf, easyLvl, medLvl, hardLvl;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	private static boolean audio = false;
	private static int levelValue = 0;
	private static boolean conflict = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.gamemode_new);
		setupUI(findViewById(R.id.parent));

		prefs = getSharedPreferences("PREF", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// A missing key falls back to EASY, and the lines below fall back to conflict checking on
		// and audio off.
		levelValue = prefs.getInt("level", EASY);
		conflict = prefs.getBoolean("conflict", true);
		audio = prefs.getBoolean("audio", false);


		Display display = getWindowManager().getDefaultDisplay();
		scrWidth = display.getWidth();
		setInitialStatus();
		setListeners();
	}

	public void setInitialStatus() {
		mPlayer = (EditText) findViewById(R.id.usrNm);
		mPlayer.setText(getPlayer());
		mPlayer.setTextColor(Color.BLACK);
	// The keyboard is hidden only when a stored name was restored into the field, so an empty
	// field leaves it available for typing.
	if(mPlayer.getText().toString().length() != 0 && mPlayer.getText().toString() != null)
	{
		hideSoftKeyboard(GameModeActivity.this);	
	}

		start = (Button) findViewById(R.id.play);

		chkConf = (CheckBox) findViewById(R.id.confBox);	

		// The box is only ever ticked here, never cleared, so when both flags are false it keeps
		// whatever state the layout gives it.
		if(isChkConflictEnabled()|| conflict)
			chkConf.setChecked(true);

		easyLvl = (CheckBox) findViewById(R.id.easyBox);
		medLvl = (CheckBox) findViewById(R.id.medBox);
		hardLvl = (CheckBox) findViewById(R.id.hardBox);

		easyLvl.setOnClickListener(this);
		medLvl.setOnClickListener(this);
		hardLvl.setOnClickListener(this);

		setlevel();

	}
	/**
	 * Treats the three boxes as one choice; a stored value outside 0..2 clears all boxes but still
	 * sets the level to EASY, so startGame will ask the player to choose.
	 */
	private void setlevel() {
		switch (levelValue) {
		case EASY:
			easyLvl.setChecked(true);
			medLvl.setChecked(false);
			hardLvl.setChecked(false);
			setLevel(EASY);
			break;
		case MEDIUM:
			easyLvl.setChecked(false);
			medLvl.setChecked(true);
			hardLvl.setChecked(false);
			setLevel(MEDIUM);
			break;
		case HARD:
			easyLvl.setChecked(false);
			medLvl.setChecked(false);
			hardLvl.setChecked(true);
			setLevel(HARD);
			break;
		default:
			easyLvl.setChecked(false);
			medLvl.setChecked(false);
			hardLvl.setChecked(false);
			setLevel(EASY);
			break;
		}
}

	public void setListeners() {
		// Any earlier player is released before a new one is created from the click sound
		// resource.
		if (click != null)
			click.release();
		click = MediaPlayer.create(this, R.raw.sound_view_clicked);
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// audio is read once in onCreate, so the click sound follows the preference as it
				// was when the screen opened.
				if (audio) {

					click.start();
				}
				startGame(v);
			}
		}); 

		chkConf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, 
					boolean isChecked) {
				setChkConflict(isChecked);
				editor.putBoolean("conflict", isChecked);
				editor.commit();
			}
		});
	}
	
	public void startGame(View v) {
		
				// Checks run in order: blank name, then the pattern allows only 1 to 16 ASCII
				// letters, then a level box must be ticked. For example, "Ann Lee" fails on the
				// space, while "Ann" passes.
				if(mPlayer.getText().toString().trim().equalsIgnoreCase("")){
					mPlayer.requestFocus();
					mPlayer.setError("Name cannot be blank!");
				}else
					if (!Pattern.matches("^[a-zA-Z]{1,16}$",mPlayer.getText().toString().trim())){
							mPlayer.requestFocus();
							mPlayer.setError("Name can contain only alphabets!");
								
					}else {
						if(!(easyLvl.isChecked() || medLvl.isChecked() || hardLvl.isChecked()))
						{
							Toast toast = Toast.makeText(getBaseContext(), "Choose Level!", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else
						{
							String text = mPlayer.getText().toString().trim();
							setPlayer(text);
							// The game flag is set to not paused before launch.
							GameSudoku.setGamePaused(false);
							Intent i = new Intent(this, GameSudoku.class);
							// CLEAR_TOP together with finish() means this setup screen is not left
							// on the back stack behind the game.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							finish();

							startActivity(i);
						}
					}

	}

	public void backClicked(View v) {
		Intent i = new Intent(this, GameSudoku.class);
		startActivity(i);
	}
	@Override
	public void onPause() {
		Context context = getApplicationContext();
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Music stops only when the top task activity belongs to another package or is still this
		// screen (Home, where only the app's own tasks are listed), so moving between this app's own
		// screens keeps it playing. onResume starts it again.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			// The comparison uses package names, so any activity from another app counts as
			// leaving this app.
			if (!topActivity.getPackageName().equals(context.getPackageName()) || topActivity.equals(getComponentName())) {
				SudokuFunGame.stopMusic();
			}
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// audio is the value loaded in onCreate, so music restarts only if the stored preference
		// had audio enabled.
		if (audio)
			SudokuFunGame.startMusic();
	}
	/*
	 * hide the soft keyboard when any view other than a text field is
	 * touched
	 */
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			// Returning false leaves the touch unconsumed, so buttons and check boxes still get
			// their own click handling.
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(GameModeActivity.this);
					return false;
				}
			});
		}
		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// Recursing through every child gives each non-text view in the hierarchy the
			// keyboard-hiding listener.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	public static void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// getCurrentFocus() can be null when nothing has focus; the resulting
			// NullPointerException is caught, so the call then does nothing.
			inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 0);
		} catch (NullPointerException e) {

		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// Each box acts like a radio button: the clicked one is forced checked even if the tap
		// unticked it, the other two are cleared, and the choice is saved at once.
		switch (v.getId()) {
		case R.id.easyBox:
			setLevel(EASY);
			editor.putInt("level", EASY);
			editor.commit();
			easyLvl.setChecked(true);
			medLvl.setChecked(false);
			hardLvl.setChecked(false);
			break;

		case R.id.medBox:
			setLevel(MEDIUM);
			editor.putInt("level", MEDIUM);
			editor.commit();
			medLvl.setChecked(true);
			hardLvl.setChecked(false);
			easyLvl.setChecked(false);
			break;

		case R.id.hardBox:
			setLevel(HARD);
			editor.putInt("level", HARD);
			editor.commit();
			hardLvl.setChecked(true);
			easyLvl.setChecked(false);
			medLvl.setChecked(false);
			break;
		}

	}
}
