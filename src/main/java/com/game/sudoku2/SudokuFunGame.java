/*
 * Main menu screen of the Sudoku game. On creation it reads the saved audio setting, goes full
 * screen, measures the screen width and builds the menu through startGame, which picks a layout
 * with a Continue entry when GameSudoku reports a paused, unsolved game. Touch listeners on the
 * menu entries play a shared click sound when audio is on, then route to the start, continue,
 * statistics and exit handlers. The background music and click players are static fields shared by
 * every instance of this activity, and the static startMusic, stopMusic and isMusicOn let other
 * screens control the same track. Lifecycle callbacks rebuild the menu on rotation and on return
 * from a paused game, and pause or stop the music depending on which task is on top.
 */
package com.game.sudoku2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.List;

public class SudokuFunGame extends Activity 
{

	/**
	 * Mirrors audio for callers of isMusicOn. It is true only until onCreate copies the stored
	 * setting into it, and onClicked changes both flags together.
	 */
	private static boolean musicOn = true;
	/**
	 * Starts as an empty player with no data source. Whenever music must start and this player is
	 * not playing, it is released and replaced by a looping player created from the music
	 * resource. Being static, a running track survives menu rebuilds and other screens.
	 */
	private static MediaPlayer music = new MediaPlayer();
	/**
	 * Released and recreated on every startGame call, so each rebuild of the menu gets a fresh
	 * player bound to this activity.
	 */
	private static MediaPlayer click = new MediaPlayer();

	/**
	 * The flag this class checks for both click sounds and music. It is loaded from the "audio"
	 * key with a default of false, so with no stored value the game starts silent.
	 */
	private static boolean audio=false;
	private TextView mStart;
	private TextView mStats;
	private ImageView mSound;
	private TextView mExit;

	private AlertDialog gameDialog;
	private AlertDialog statsDialog;

	/**
	 * Pixel width of the default display, re-read on rotation. Menu entries are sized to two
	 * thirds of it; for example, 720 gives 480.
	 */
	private int scrWidth;
	
	/**
	 * Assigned only in onCreate, so onClicked and displayStats depend on onCreate having run
	 * first.
	 */
	private static SharedPreferences.Editor editor;
	private static SharedPreferences prefs;

	/**
	 * @return gets the value if the music is on or off.
	 */
	public static boolean isMusicOn()
	{
		return musicOn;
	}

    /**
     * Method called when the activity starts.
     * Checks if the the music is on or off.
     * Gets the dimension of the device.
     * 
     * @param savedInstanceState
     */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		AdBuddiz.getInstance().cacheAds(this);
		
		
		prefs = getSharedPreferences("PREF",MODE_PRIVATE);
		editor = prefs.edit();
		
		audio = prefs.getBoolean("audio", false);
		musicOn = audio;
					
		// Window features must be requested before any content view is set, which is why this
		// comes before the startGame call below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);					
		Display display = getWindowManager().getDefaultDisplay(); 
		scrWidth = display.getWidth(); 
		
		startGame();

	}

	/**
	 * Method to display all the UI elements on the screen.
	 * Checks if the music is on, if yes then starts the music.
	 */
	public void startGame()
	{
		// Frees the previous click player's native resources before replacing it. On the first
		// call this is the empty player from static initialisation.
		if(click != null)
			click.release();
		click = MediaPlayer.create(this, R.raw.sound_view_clicked);
		// Both layouts must contain the start, stats, sound and exit ids, because those views are
		// looked up after this branch whichever layout was chosen.
		if(GameSudoku.isGamePaused() && !GameSudoku.isGameSolved())
		{
			setContentView(R.layout.cont_main);
			TextView mCont = (TextView)findViewById(R.id.cont);
			mCont.setWidth(scrWidth * 2 / 3);
			mCont.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					// Acting only on ACTION_UP fires once per tap. Returning true consumes the
					// down and move events, so the up event still reaches this listener.
					if(event.getAction()==MotionEvent.ACTION_UP)			
					{
						if(audio)
							click.start();
						contClicked(v);
					}
					return true;
				}
			});
        }
		else
		{
			setContentView(R.layout.main);
		}

		mStart = (TextView)findViewById(R.id.start);
		mStart.setWidth(scrWidth * 2 / 3);
		mStart.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_UP)			
				{
					if(audio)
						click.start();
					startClicked(v);
				}
				return true;
			}
		});


		mStats = (TextView)findViewById(R.id.stats);
		mStats.setWidth(scrWidth * 2 / 3);
		mStats.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction()==MotionEvent.ACTION_UP)			
				{	
					if(audio)
						click.start();
					// Any exception while building the statistics dialog is swallowed, so the tap
					// then shows nothing.
					try
					{
						displayStats(v);
					}
					catch(Exception e){}
					
				}
				return true;
			}
		});
		
		 mSound= (ImageView)findViewById(R.id.sound); 
		 if(audio)
				mSound.setImageResource(R.drawable.soundon);
			else
				mSound.setImageResource(R.drawable.soundoff);
		 
		 // Uses a click listener rather than a touch listener, so toggling the sound plays no
		 // click sound.
		 mSound.setOnClickListener(new android.view.View.OnClickListener() 
		 {
		 	@Override
		 	public void onClick(View v) 
		 	{
		 		onClicked();
			}
		 });

		 mExit = (TextView)findViewById(R.id.exit);
		 mExit.setWidth(scrWidth * 2 / 3);
		 mExit.setOnTouchListener(new View.OnTouchListener() 
		 {
			 @Override
			 public boolean onTouch(View v, MotionEvent event) 
			 {
				 if(event.getAction()==MotionEvent.ACTION_UP)			
				 {
					 if(audio)
							click.start();
					 customExit();
				 }
				 return true;
			 }
		 });

		 // The player is rebuilt only when it is idle, so rotating or returning to the menu does
		 // not restart a track that is already playing.
		 if(audio)
		 {
		 	if(!music.isPlaying())
			{
		 		music.release();
		 		music = MediaPlayer.create(this, R.raw.mymusic);
		 		music.setLooping(true);
		 		music.start();	
			}
		 }
	}
	/**
	 * Method to navigate to GameModeActivity Screen.
	 * 
	 * @param v
	 */
	public void startClicked(View v)
	{
		// With a paused, unsolved game, the player must confirm losing it. Yes counts the current
		// level through GameSudoku.incrementLvlCount before opening mode selection. Otherwise mode
		// selection opens directly.
		if(GameSudoku.isGamePaused() && !GameSudoku.isGameSolved())
		{
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					switch(which)
					{
						// BUTTON1 has the same value as BUTTON_POSITIVE, so this case handles the
						// "Yes" button.
						case DialogInterface.BUTTON1:
							GameSudoku.incrementLvlCount(GameModeActivity.getLevel());	
							Intent i = new Intent(SudokuFunGame.this, GameModeActivity.class);
							startActivity(i);
							break;

						// "No" only closes the dialog and leaves the paused game as it was.
						case DialogInterface.BUTTON2:

							break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(SudokuFunGame.this);
			builder.setCancelable(true);
			builder.setMessage(R.string.loseGame)
			.setPositiveButton("Yes", dialogClickListener)
			.setNegativeButton("No", dialogClickListener).show();
		}
		else
		{
			Intent i = new Intent(this, GameModeActivity.class);
			startActivity(i);
		}
		
	}

	/**
	 * Method to navigate to GameSudoku Screen.
	 * 
	 * @param v
	 */
	public void contClicked(View v)
	{
		Intent i = new Intent(this, GameSudoku.class);
		startActivity(i);
	}

	/**
	 * Shows the exitgame layout in gameDialog. restartClicked and cancelClicked both cancel
	 * gameDialog, so this must have run before either of them.
	 */
	public void popupDialog()
	{
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View exitGame = inflater.inflate(R.layout.exitgame, null, false);
		TextView view =(TextView)exitGame.findViewById(R.id.exit);
		Button button = (Button)exitGame.findViewById(R.id.on);
		Button button1 = (Button)exitGame.findViewById(R.id.off);
		gameDialog = new AlertDialog.Builder(this).create();
		gameDialog.setView(exitGame);
		gameDialog.show();
	}

	/**
	 * Method to restart the game.
	 * 
	 * @param v
	 */
	public void restartClicked(View v)
	{
		// Closes the dialog first, then charges the current level a play count, the same way the
		// start confirmation does, before opening mode selection.
		gameDialog.cancel();
		GameSudoku.incrementLvlCount(GameModeActivity.getLevel());
		Intent i = new Intent(this, GameModeActivity.class);
		startActivity(i);
	}

	/**
	 * Method to cancel the dialog.
	 * 
	 * @param v
	 */
	public void cancelClicked(View v)
	{
		gameDialog.cancel();
	}

	/**
	 * Method to play on and off sound of the game.
	 */
	public void onClicked()
	{
		// Turning sound off stops the music instead of pausing it. The on branch then releases
		// that player and creates a new one rather than resuming it.
		if(audio)
		{
			mSound.setImageResource(R.drawable.soundoff);
			musicOn = false;
			editor.putBoolean("audio", false);
			audio = false;
			if(music.isPlaying())
				music.stop();
		}
		else
		{
			musicOn = true;
			editor.putBoolean("audio", true);
			audio = true;
			mSound.setImageResource(R.drawable.soundon);
			if(!music.isPlaying())
			{
				music.release();
				music = MediaPlayer.create(this, R.raw.mymusic);
				music.setLooping(true);
				music.start();
			}
		}
		// Writes synchronously, so the next onCreate reads the new setting.
		editor.commit();
	}
	/**
	 * Shows the statistics in a full-screen translucent dialog built from mainstats. The msgs view
	 * gets one coloured block per difficulty: white headings and win counts, yellow labels and
	 * best times. Missing values default to 0 wins and "00:00:00".
	 */
	public void displayStats(View v)
	{
		String bestTime = "00:00:00";
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mainstats, null, false);
		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.mainstats);
		dialog.setCancelable(true); 
		dialog.setCanceledOnTouchOutside(true);    
		String str = "Statistics\n";

		if (GameSudoku.getTopPlayer()!=null) 
			str += "High Score\n"+ GameSudoku.getTopPlayer()+"\n";
		str += "Easy"+"\nWin "+prefs.getInt("easyNoOfWin", 0)+"/100";
		str += "\n"+"Best "+prefs.getString("easyTime",bestTime) +"\n";

		str += "\n"+"Medium"+"\nWin "+prefs.getInt("medNoOfWin", 0)+"/100";
		str += "\n"+"Best "+prefs.getString("mediumTime",bestTime)+"\n";
		
		str += "\n"+"Hard"+"\nWin "+prefs.getInt("hardNoOfWin", 0)+"/100";
		str += "\n"+"Best "+prefs.getString("hardTime",bestTime);
		SpannableStringBuilder builder = new SpannableStringBuilder();


		//easy level
		String easy = "\nEasy";
		SpannableString  easyHeading = new SpannableString(easy);          
		// Each span covers its whole piece. For example, "\nEasy" has length 5, so the span runs
		// from 0 to 5 and no colour leaks into text appended later.
		easyHeading.setSpan(new ForegroundColorSpan(Color.WHITE), 0, easy.length(), 0);
		builder.append(easyHeading);

		String easyWinLabel = "\nWIN : ";
		SpannableString  easyWinLabelSpan = new SpannableString(easyWinLabel);          
		easyWinLabelSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, easyWinLabel.length(), 0);
		builder.append(easyWinLabelSpan);

		// A stored value of 7 is shown as "7/100".
		String easyWins = prefs.getInt("easylevels", 0)+"/100";
		SpannableString  easyWinsSpan = new SpannableString(easyWins);          
		easyWinsSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, easyWins.length(), 0);
		builder.append(easyWinsSpan);

		String easyBestLabel = "\nBEST : ";
		SpannableString  easyBestLabelSpan = new SpannableString(easyBestLabel);          
		easyBestLabelSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, easyBestLabel.length(), 0);
		builder.append(easyBestLabelSpan);

		String easyBest = prefs.getString("easyTime",bestTime);
		SpannableString  easyBestSpan = new SpannableString(easyBest);          
		easyBestSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, easyBest.length(), 0);
		builder.append(easyBestSpan);

		//medium level

		String medium = "\n\nMedium";
		SpannableString  mediumHeading = new SpannableString(medium);          
		mediumHeading.setSpan(new ForegroundColorSpan(Color.WHITE), 0, medium.length(), 0);
		builder.append(mediumHeading);

		String mediumWinLabel = "\nWIN : ";
		SpannableString  mediumWinLabelSpan = new SpannableString(mediumWinLabel);          
		mediumWinLabelSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, mediumWinLabel.length(), 0);
		builder.append(mediumWinLabelSpan);

		String mediumWins = prefs.getInt("medlevels", 0)+"/100";
		SpannableString  mediumWinsSpan = new SpannableString(mediumWins);          
		mediumWinsSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mediumWins.length(), 0);
		builder.append(mediumWinsSpan);

		String mediumBestLabel = "\nBEST : ";
		SpannableString  mediumBestLabelSpan = new SpannableString(mediumBestLabel);          
		mediumBestLabelSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, mediumBestLabel.length(), 0);
		builder.append(mediumBestLabelSpan);

		String mediumBest = prefs.getString("mediumTime",bestTime);
		SpannableString  mediumBestSpan = new SpannableString(mediumBest);          
		mediumBestSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, mediumBest.length(), 0);
		builder.append(mediumBestSpan);

		//hard level 
		
		String hard = "\n\nHard";
		SpannableString  hardHeading = new SpannableString(hard);          
		hardHeading.setSpan(new ForegroundColorSpan(Color.WHITE), 0, hard.length(), 0);
		builder.append(hardHeading);

		String hardWinLabel = "\nWIN : ";
		SpannableString  hardWinLabelSpan = new SpannableString(hardWinLabel);          
		hardWinLabelSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, hardWinLabel.length(), 0);
		builder.append(hardWinLabelSpan);

		String hardWins = prefs.getInt("hardlevels", 0)+"/100";
		SpannableString  hardWinsSpan = new SpannableString(hardWins);          
		hardWinsSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, hardWins.length(), 0);
		builder.append(hardWinsSpan);

		String hardBestLabel = "\nBEST : ";
		SpannableString  hardBestLabelSpan = new SpannableString(hardBestLabel);          
		hardBestLabelSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, hardBestLabel.length(), 0);
		builder.append(hardBestLabelSpan);

		String hardBest = prefs.getString("hardTime",bestTime );
		SpannableString  hardBestSpan = new SpannableString(hardBest);          
		hardBestSpan.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, hardBest.length(), 0);
		builder.append(hardBestSpan);


		// Views are looked up on the dialog, whose content view was set above, not on the
		// separately inflated view.
		TextView msg=(TextView)dialog.findViewById(R.id.msgs);
		msg.setGravity(Gravity.CENTER_HORIZONTAL);
		msg.setText(builder);
		dialog.show();
		Button clear=(Button)dialog.findViewById(R.id.Clear);
		Button okay=(Button)dialog.findViewById(R.id.OK);

		okay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		//Functionality for clear button
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{ 
				// Clears every key in "PREF", including "audio", so the next onCreate starts
				// silent. The in-memory audio flag keeps its value until then.
				SharedPreferences.Editor editr = prefs.edit();
				editr.clear();
				editr.commit();
				dialog.dismiss();
			}
		});
	}

	public void okClicked(View v)
	{
		statsDialog.dismiss();
	}

	public void clearClicked(View v)
	{
		// Resets the statistics through GameSudoku before closing statsDialog.
		GameSudoku.clearStats();
		statsDialog.dismiss();
	}

	/**
	 * When Exit Button is clicked.
	 * Finished the SudokuFunGame Activity
	 * 
	 * @param v
	 */
	public void exitClicked(View v)
	{
		// Finishes immediately with no confirmation, unlike back and the exit entry, which go
		// through customExit.
		this.finish();
	}
	/**
	 * Stops the music when the activity is finished.
	 * Stops the music when the home button is pressed.
	 */
	@Override
	protected void onPause() 
	{
		// Music stops when this activity is finishing, and pauses when another app's task is on top
		// or this screen is still the top of its own task (Home, where only the app's own tasks are
		// listed). Moving to another screen of this app keeps the shared track playing.
		if(this.isFinishing())
			music.stop();
		
		Context context = getApplicationContext();
	    ActivityManager activityManager = (ActivityManager) context
	        .getSystemService(ACTIVITY_SERVICE);
	    // Only the single most recent task is requested; its top activity decides the check below.
	    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

	    if (!taskInfo.isEmpty()) {
	        ComponentName topActivity = taskInfo.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName()) || topActivity.equals(getComponentName())) {
	        	stopMusic();
	        }
	    }
		// Runs after the music decision, once the platform's own pause handling can proceed.
		super.onPause();		
	}
	/**
	 * Pauses the music.
	 *  
	 */
	 public static void stopMusic()
	 {
		 // Pausing keeps the playback position, so a later start resumes the track from the same
		 // point.
		 music.pause();
	 }

	 /**
	  * Starts the music.
	  */
	 public static void startMusic()
	 {
		 // Does not recreate the player. It only restarts the current one if idle and sets looping
		 // again each time.
		 if(!music.isPlaying())
		 {
			 music.setLooping(true);
			 music.start();
		 }
	 }

     /**
      * Method called when the device is rotated.
      * Gets the dimension of the device.
      * 
      * @param newConfig
      */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// When this callback is delivered instead of a recreation, the width is re-read and the
		// menu rebuilt so entries match the new orientation and the chosen layout.
		super.onConfigurationChanged(newConfig);
		Display display = getWindowManager().getDefaultDisplay(); 
		scrWidth = display.getWidth();
		startGame();
	}
	
	/**
	 * Method called when the activity is resumed.
	 * Redraws the screen if the game is paused.
	 * 
	 */
	@Override
	public void onResume()
	{
		// Redraws only for a paused game, so returning from the board brings up the Continue
		// entry. Otherwise music paused on leaving goes on.
		if(GameSudoku.isGamePaused())
			startGame();
		else if(audio)
			startMusic();
		// Runs after the redraw or music restart above.
		super.onResume();
	}
	

	
	@Override
    public void onBackPressed() {
        // Back routes to the exit confirmation instead of finishing right away.
        customExit();
    }

private void customExit()
{
   // "Exit" finishes this activity, and "Keep Playing" just closes the dialog. The music is then
   // stopped by onPause, because this activity is finishing.
   DialogInterface.OnClickListener dialogExitClickListener = new DialogInterface.OnClickListener() 
{
   	@Override
   	public void onClick(DialogInterface dialog, int which) 
{
   		switch (which) {
        case DialogInterface.BUTTON1:
            SudokuFunGame.this.finish();	
        	break;
        case DialogInterface.BUTTON2:
        	break;
   		}
   	}
};

   AlertDialog.Builder builder = new AlertDialog.Builder(this);
   builder.setCancelable(true);
   builder.setMessage(R.string.exitGame)
   .setPositiveButton("Exit", dialogExitClickListener)
   .setNegativeButton("Keep Playing", dialogExitClickListener).show();
    }

@Override
protected void onStart()
{
	super.onStart();
	// Forwards the start event to the ad SDK that onCreate asked to cache ads.
	AdBuddiz.getInstance().onStart(this);
}

}
