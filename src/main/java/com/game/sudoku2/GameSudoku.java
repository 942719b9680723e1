/*
 * Runs one Sudoku game screen: it picks a puzzle line from a per-level asset, builds the board and
 * keypad, runs a once-a-second clock, and records wins, counts and best times in shared
 * preferences. Most state is static and outlives a single activity instance, including the givens
 * grid, the solved grid, clock text, the paused and solved flags, win counters and the saved board
 * state. onCreate loads preferences and then calls startClicked, which lays out the board, loads a
 * fresh puzzle unless paused, and starts or resumes the clock. onPause saves the board and sets
 * gamePaused, which makes onCreate or onResume rebuild and restore it. setWinningIndex records a
 * win and the best time, then after one second displayStats bumps the counters and shows a popup.
 */
package com.game.sudoku2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class GameSudoku extends Activity{
	public static final String PREF = "Sudoku";
	public static final String mEasy = "easyWin";
	public static final String mMedium = "mediumWin";
	public static final String mHard = "hardWin";
	/**
	 * Asset name chosen by loadGame from the level.
	 */
	private String FILENAME;
	private AlertDialog dialog;
	private TextView chkConf;
	/**
	 * Solver output from solvePuzzle or GiveUpClicked. startClicked resets it to null whenever it
	 * loads a new puzzle.
	 */
	private static int[][] solvedPuzzle;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	/**
	 * Set to true each time startClicked loads a new puzzle.
	 */
	public static boolean completeGridInd = false;
	/**
	 * Givens of the current puzzle, 9x9 in row-major order. A value above zero marks a given cell,
	 * and keyClicked refuses to edit those cells.
	 */
	public static int[][] sudoku=null;
	/**
	 * Its solveSudoku result on the givens grid becomes solvedPuzzle. startClicked replaces it
	 * with each new puzzle.
	 */
	private static CreateSudoku solver = new CreateSudoku(3);
	/**
	 * Display size read in startClicked and used by setKeys to size the digit keys.
	 */
	private int width;
	private int height;
	private static boolean gameSolved = false;
	private Dialog backdialog;
	private static TextView mLevel;
	private static TextView mTime;
	private Button one;
	private Button two;
	private Button three;
	private Button four;
	private Button five;
	private Button six;
	private Button seven;
	private Button eight;
	private Button nine;
	private ImageButton backspc;
	/**
	 * Replaced by every updateTime call, because a cancelled Timer cannot be scheduled again.
	 * Calling cancel freezes the clock fields.
	 */
	private static Timer timer = new Timer();
	/**
	 * Written by the timer thread on each tick and by getStartTime. setWinningIndex reads them as
	 * the finishing time once the timer is cancelled.
	 */
	private int minutes;
	private int hours; 
	private int seconds;
	private static Handler mHandler = new Handler();
	/**
	 * Last formatted "hh:mm:ss" value. startClicked puts it back into the clock label after a
	 * rotation or pause so the clock can resume from it.
	 */
	private static String clockText;
	/**
	 * Best time per level, indexed by the level code. onCreate fills it with four "00:00:00"
	 * entries when it is empty, and getBestTime treats an empty list as having no data.
	 */
	private static ArrayList<String> mBestTime = new ArrayList<String>();
	private static String topPlayer;
	/**
	 * Counters bumped by incrementLvlCount.
	 */
	private static int easyLvlCount = 0;
	private static int medLvlCount = 0;
	private static int diffLvlCount = 0;
	/**
	 * Asset line index of the current puzzle, set by loadGame. setWinningIndex appends it to the
	 * level's win index.
	 */
	private static int puzzleCount;
	/**
	 * Number of puzzle lines assumed per asset. It is the wrap-around modulus in loadGame and the
	 * denominator shown in the stats popup.
	 */
	private static int mTotalPuzzleSize = 100;
	private SudokuView sv;
	/**
	 * Asset line indices, as Integers, of the puzzles won per level. loadGame skips them once the
	 * count wraps. They are kept only in memory and emptied by clearStats.
	 */
	private static ArrayList easyWinIndex = new ArrayList();
	private static ArrayList medWinIndex = new ArrayList();
	private static ArrayList hardWinIndex = new ArrayList();
	Bundle savedInstanceState = new Bundle();
	/**
	 * Set in onPause. While it is true, startClicked keeps the current givens and resumes the
	 * clock, and onCreate/onResume restore the saved board.
	 */
	private static boolean gamePaused = false;
	/**
	 * effect plays the completion and invalid-entry sound, click plays key clicks, and bgeffect is
	 * created in onCreate. Each is released before it is re-created.
	 */
	private static MediaPlayer effect =new MediaPlayer();
	private static MediaPlayer click =new MediaPlayer();
	private static MediaPlayer bgeffect =new MediaPlayer();
	/**
	 * Level saved in onPause. onCreate puts it back into GameModeActivity when returning from a
	 * pause.
	 */
	private static int currentLevel = 0;
	private static int count = 0;
	/**
	 * Persisted win counts per level. loadGame uses them to pick the next puzzle line, and
	 * displayStats and GiveUpClicked increment them.
	 */
	private static int easyNoOfWin = 0;
	private static int medNoOfWin = 0;
	private static int hardNoOfWin = 0;
	/**
	 * Persisted completed-puzzle counts, shown as "n/100" in the win popup.
	 */
	private static int easyLevels = 0;
	private static int medLevels = 0;
	private static int hardLevels = 0;
	/**
	 * Preference "audio"; every sound in this class plays only when it is true.
	 */
	private static boolean audio = false;
	/**
	 * Level codes compared with GameModeActivity.getLevel().
	 */
	private static final int EASY = 0;
	private static final int MEDIUM = 1;
	private static final int HARD = 2;
	/**
	 * Board state saved by onPause and reapplied by restoreState. It is static, so a re-created
	 * activity can still use it.
	 */
	private static Parcelable savedViewState;
	/**
	 * True only while onConfigurationChanged rebuilds the layout, so startClicked resumes the
	 * clock from the label instead of zero.
	 */
	private boolean orientationChanged = false;
	public int SIZE = 81;
	/**
	 * Reused by showAToast and cancelled by keyClicked.
	 */
	Toast toast;
	/**
	 * Reads the stored best time for the level from preferences. EASY reads "easyTime", MEDIUM
	 * reads "mediumTime" and any other value reads "hardTime". It returns "00:00:00" while
	 * mBestTime is empty, for example after clearStats and before onCreate refills it.
	 */
	public static String getBestTime(int level){
		String temp = "00:00:00";
		if(mBestTime.size()!=0){
			if(level==EASY)
				temp = prefs.getString("easyTime",temp);
			else if(level==MEDIUM)
				temp = prefs.getString("mediumTime",temp);
			else
				temp = prefs.getString("hardTime",temp);
		}
		return temp;
	}
	/**
	 * Set in setWinningIndex when a finish beats the best time, as the player name followed by the
	 * new best. It is null before that and empty after clearStats.
	 */
	public static String getTopPlayer(){
		return topPlayer;
	}
	/**
	 * Any level other than 0 or 1 is labelled "Hard".
	 */
	public static String getLevelName(){
		return (GameModeActivity.getLevel() == EASY)?"Easy":(GameModeActivity.getLevel()==MEDIUM?"Medium":"Hard");
	}
	/**
	 * Any level other than EASY or MEDIUM counts toward the hard counter.
	 */
	public static void incrementLvlCount(int level){
		if(level == EASY)
			easyLvlCount++;
		else if( level == MEDIUM)
			medLvlCount++;
		else
			diffLvlCount++;
	}
	public static int noOfWins(int level){
		// Reads the committed preference value rather than the static counters, so it shows the
		// count as of the last commit.
		int count = (level == EASY)?prefs.getInt("easyNoOfWin", 0):(level==MEDIUM?prefs.getInt("medNoOfWin", 0):prefs.getInt("hardNoOfWin",0));
		return count;
	}

	/**
	 * Clears only in-memory data; preferences keep their best times and counts. With an empty win
	 * index, loadGame no longer skips previously won lines after wrapping.
	 */
	public static void clearStats(){
		mBestTime = new ArrayList<String>();
		topPlayer = new String();
		easyWinIndex = new ArrayList();
		medWinIndex = new ArrayList();
		hardWinIndex = new ArrayList();	
	}
	
	public static boolean isGamePaused() {
		return gamePaused;
	}

	public static void setGamePaused(boolean b) {
		gamePaused = b;
	}
	public static void setGameSolved(boolean isGameSolved) {
		gameSolved = isGameSolved;
	}
	public static int[][] getSolvedPuzzle(){
		return solvedPuzzle;
	}
	public static boolean isGameSolved() {
		return gameSolved;
	}

	/**
	 * Preferences must be read before startClicked, because loadGame selects the puzzle line from
	 * the win counts read here.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         prefs = getSharedPreferences("PREF", MODE_PRIVATE);
        easyLevels = prefs.getInt("easylevels", 0);
        medLevels = prefs.getInt("medlevels", 0);
        hardLevels = prefs.getInt("hardlevels", 0);
        audio = prefs.getBoolean("audio", false);
        easyNoOfWin = prefs.getInt("easyNoOfWin", 0);
        medNoOfWin = prefs.getInt("medNoOfWin", 0);
        hardNoOfWin = prefs.getInt("hardNoOfWin", 0);
        editor = prefs.edit();
        // The players are static and survive the previous instance, so they are released before
        // new ones are created for this context.
        if(click != null)
        	click.release();
        if(bgeffect != null)
        	bgeffect.release();
        click=MediaPlayer.create(GameSudoku.this,R.raw.sound_view_clicked);
		bgeffect = MediaPlayer.create(GameSudoku.this,R.raw.mymusic);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// Restores the level saved in onPause before startClicked uses it for the label and puzzle
		// file.
		if(isGamePaused())
			GameModeActivity.setLevel(currentLevel);
	    // startClicked does not read its argument, so the still-unset sv field is passed.
	    startClicked(sv);
	    if(mBestTime.size()==0){
	    	// Four default entries; setWinningIndex and getBestTime index this list by the level
	    	// code 0 to 2.
	    	for(int i=0;i<4;i++){
	    		
	    		String defaultTime = "00:00:00";
	    		mBestTime.add(defaultTime);
	    	}
	    	
	    }
	    // Reapplies the board saved in onPause, and then the flag is cleared so a following
	    // onResume does not restore again.
	    if(isGamePaused()){
	    	restoreState();
	    }
	    gamePaused = false;

    }
  
	/**
	 * Copies the first 81 parsed values row by row. For example, value index 10 lands in row 1,
	 * column 1. A line with fewer than 81 values throws ArrayIndexOutOfBoundsException.
	 */
	public int[][] loadPuzzles(int level) {
		int[][] sudoku = new int[9][9];
		int currentPuzzleValue = 0;
		int[] currentPuzzle = loadGame(level);
		for(int i=0;i<9;i++){
			for(int j=0;j<9;j++){
			sudoku[i][j] = currentPuzzle[currentPuzzleValue++];
			}
		}
		return sudoku;
	}

	/**
	 * Selects the puzzle line from the level's win count and returns that line's comma-separated
	 * numbers. It also sets FILENAME and puzzleCount for later use.
	 */
	public int[] loadGame(int level){
		ArrayList windex = new ArrayList();
		if(level == EASY){
			FILENAME = "sudoku_easy";
			puzzleCount = easyNoOfWin;
			windex = easyWinIndex;
		}
		else if(level == MEDIUM){
			FILENAME = "sudoku_medium";
			puzzleCount = medNoOfWin;
			windex = medWinIndex;
		}
		else{
			FILENAME = "sudoku_diff";
			puzzleCount = hardNoOfWin;
			windex = hardWinIndex;
		}
		
		// Once all puzzles were played, wrap around and skip the ones already won
		int puzzleLine = puzzleCount;
		if(puzzleLine >= mTotalPuzzleSize){
			puzzleLine = puzzleCount;
			puzzleLine%=mTotalPuzzleSize;
			if(windex != null){
				for(int i=0;i<windex.size();i++){
					if(puzzleLine == ((Integer)windex.get(i)).intValue()){
						puzzleLine++;
						// Restarts the scan after each bump, so the order of the win index does
						// not matter.
						i=-1;
					}
				}
			}
		}
		// If skipping runs past the last line, it falls back to the plain wrapped count, even if
		// that line was already won.
		if(puzzleLine >= mTotalPuzzleSize)
			puzzleLine = puzzleCount%mTotalPuzzleSize;
		// The chosen line is stored so setWinningIndex records the line that was actually played.
		puzzleCount = puzzleLine;
		try {
			// The asset must hold at least puzzleLine+1 lines. An IOException is rethrown as a
			// RuntimeException with no message.
			InputStream input =  getAssets().open(FILENAME);
			DataInputStream f = new DataInputStream(input);
			// Skip to the line of the selected puzzle
			String strLine = new String();
			// Each line of the asset holds one comma-separated puzzle, so this skips puzzleLine
			// lines and the next readLine returns the chosen one.
			for(int i=0;i<puzzleLine;i++){
				strLine = f.readLine();
			}
			strLine = f.readLine();
			
			// Tokens are trimmed before parsing, so spaces after commas are accepted. A
			// non-numeric token throws NumberFormatException.
			StringTokenizer st = new StringTokenizer(strLine,",");
				int r = 0;
				
				int values[] = new int[st.countTokens()];
					while (st.hasMoreTokens())
					{
						values[r] = Integer.parseInt(st.nextToken().trim());
						r++;
			         }
			f.close();
			return values;
		}
		catch (IOException e) {
			throw new RuntimeException();
			}
	}
	
     
      /**
       * Rebuilds the whole content view. It is used for the first game, Play Again, restart,
       * rotation and resume, and does not read its argument.
       */
      public void startClicked(View v){
    	  Display display = getWindowManager().getDefaultDisplay();
    	  width = display.getWidth();
    	  height = display.getHeight();
    	  setContentView(R.layout.sudokuboard);
    	  sv = (SudokuView)findViewById(R.id.Test);    
    	  sv.setEnabled(true);
    	  sv.setClickable(true);
    	  sv.setFocusable(true);
    	  sv.setFocusableInTouchMode(true);
    	  mLevel = (TextView)findViewById(R.id.level);
    	  mLevel.setTextColor(Color.WHITE);
    	if(GameModeActivity.getLevel() == EASY)
    		mLevel.setText("Easy");
    	else if(GameModeActivity.getLevel() == MEDIUM)
    		mLevel.setText("Medium");
    	else if(GameModeActivity.getLevel() == HARD)
    		mLevel.setText("Hard");
    	mTime = (TextView)findViewById(R.id.clock);
    	mTime.setTextColor(Color.WHITE);
    	// The label gets the saved text before getStartTime parses it, so the resumed clock
    	// continues from clockText.
    	if(orientationChanged || isGamePaused() ){
    		mTime.setText(clockText);
    	}
    	setKeys();
    	if(effect != null)
    		effect.release();
    	effect =MediaPlayer.create(getBaseContext(),R.raw.complete);
    	// When not paused, it loads the givens for the current win count and clears the solved
    	// state. After a rotation this reloads the same line, because the count has not changed.
    	if(!gamePaused){
    		solver = new CreateSudoku(3);
    		sudoku=null;
    		sudoku = loadPuzzles(GameModeActivity.getLevel());
    		completeGridInd =true;
    		gameSolved = false;
    		solvedPuzzle = null;
    	}
		// No clock is started for a solved board that is kept through a rotation, since
		// onConfigurationChanged sets gamePaused for it.
		if(!isGameSolved() ){
			// A new game starts counting from zero at the current time.
			if(!orientationChanged && isGamePaused() == false){
				clockText = "00:00:00";
				hours = 0; minutes = 0; seconds = 0;
				long startTime = System.currentTimeMillis();
				updateTime(startTime);
			}
			else{
				// Resume the clock from the time already shown
				long startTime = getStartTime();
				updateTime(startTime);
			}
		}
   }
     
     /**
      * Key width is one fifth of the shorter display side minus 10. For example, 720x1280 gives
      * (720-10)/5 = 142. Any exception is swallowed, so keys after a failing lookup stay unbound.
      */
     public void setKeys(){
  		try{
 				int width1 = (((width-10)/5));
 				if(height<width)
 					width1 = (((height-10)/5));

 				one = (Button)findViewById(R.id.one);
 				one.setWidth(width1);
 				// Each key acts only on ACTION_UP and returns true so it consumes the whole
 				// gesture. The same pattern repeats for the other digits and backspace.
 				one.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP){
 							keyClicked(v);
 						}
 						return true;
 					}
 				});
 				
 				two = (Button)findViewById(R.id.two);
 				two.setWidth(width1);
 				two.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP){
 							keyClicked(v);
 						}
 						return true;
 					}
 				});
 				
 				three = (Button)findViewById(R.id.three);
 				three.setWidth(width1);
 				three.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP){
 							keyClicked(v);
 						}
 						return true;
 					}
 				});
 				four = (Button)findViewById(R.id.four);
 				four.setWidth(width1);
 				four.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP)
 							keyClicked(v);
 						return true;
 					}
 				});
 				five = (Button)findViewById(R.id.five);
 				five.setWidth(width1);
 				five.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP)
 							keyClicked(v);
 						return true;
 					}
 				});
 				six = (Button)findViewById(R.id.six);
 				six.setWidth(width1);
 				six.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP)
 							keyClicked(v);
 						return true;
 					}
 				});
 				seven = (Button)findViewById(R.id.seven);
 				seven.setWidth(width1);
 				seven.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP)
 							keyClicked(v);
 						return true;
 					}
 				});
 				eight = (Button)findViewById(R.id.eight);
 				eight.setWidth(width1);
 				eight.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP)
 							keyClicked(v);
 						return true;
 					}
 				});
 				nine = (Button)findViewById(R.id.nine);
 				nine.setWidth(width1);
 				nine.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP)
 							keyClicked(v);
 						return true;
 					}
 				});
				
 				// Backspace keeps its layout width; only the digit keys are resized.
 				backspc = (ImageButton)findViewById(R.id.bkspc);
 				backspc.setOnTouchListener(new OnTouchListener() {
 					
 					@Override
 					public boolean onTouch(View v, MotionEvent event) {
 						if(event.getAction() == MotionEvent.ACTION_UP)
 							keyClicked(v);
 						return true;
 					}
 				});
 				
               }catch(ArrayIndexOutOfBoundsException a){
               }
               catch (Exception a) {
            }
     }
     /**
      * Writes the pressed digit into the selected cell of the view, or 0 for backspace. The cell
      * index is decoded as index/9 for the row and index%9 for the column, so 40 gives row 4,
      * column 4.
      */
     public void keyClicked(View v){
    	 SudokuView sv = (SudokuView)findViewById(R.id.Test);
      int currCell = SudokuView.getSelectedCell();
      int row = currCell/9;
      int col = currCell%9;
      // An index outside the grid or a null grid throws, and the key press is then silently
      // ignored.
      try{
        	  // Cells given by the puzzle cannot be edited
        	  if(sudoku[row][col] > 0){
        		 if(GameSudoku.audio)
                 effect.start();
        		 showAToast("This is not a valid entry, Please choose different cell");
          	  // The toast is cancelled after 700 ms so repeated invalid presses do not stack.
          	  Handler h = new Handler();
          	  h.postDelayed(new Runnable(){


				@Override
					public void run() {
						toast.cancel();
						
					}}
          	  , 700);
          	  
        		  return;
        	  }
          }catch (ArrayIndexOutOfBoundsException ae) {
 			 return;
			} catch (Exception e) {
				return;
			}
       if(GameSudoku.audio)
        click.start();
             // Matches by identity against the buttons bound in setKeys. Any other view changes
             // nothing but still triggers a redraw.
             if(v.equals(one))
            	 sv.setCellValue(1);
             else if(v.equals(two))
            	 sv.setCellValue(2);
             else if(v.equals(three))
            	 sv.setCellValue(3);
             else if(v.equals(four))
            	 sv.setCellValue(4);
             else if(v.equals(five))
            	 sv.setCellValue(5);
             else if(v.equals(six))
            	 sv.setCellValue(6);
             else if(v.equals(seven))
            	 sv.setCellValue(7);
             else if(v.equals(eight))
            	 sv.setCellValue(8);
             else if(v.equals(nine))
            	 sv.setCellValue(9);
             else if(v.equals(backspc)){
            	 sv.setCellValue(0);
             }
             sv.invalidate();
    }
     
	/**
	 * Parses the clock label "hh:mm:ss" into the clock fields and backdates the start time by the
	 * time shown, so the clock continues from that value. For example, 00:02:05 gives 125000 ms.
	 */
	private long getStartTime() {
		TextView mTimeLabel = (TextView)findViewById(R.id.clock);
		String timeFlow = mTimeLabel.getText().toString();
		// The label must read "hh:mm:ss"; any other text makes the parse throw.
		String tokens[] = timeFlow.split(":", 3);
		hours = Integer.parseInt(tokens[0]); 
		minutes = Integer.parseInt(tokens[1]); 
		seconds = Integer.parseInt(tokens[2]);
		long past = (hours * 60 * 60 * 1000) + (minutes * 60 * 1000) + (seconds * 1000);
		long currentTime = System.currentTimeMillis();
		long startTime = currentTime - past;
		return startTime;
	}
    /**
     * Starts a new Timer whose task first runs after one second and then every second on a
     * background thread. Each run recomputes elapsed time from startTime, so delays do not
     * accumulate.
     */
    private void updateTime(final long startTime) {
		timer = new Timer();
		final TimerTask timerTask = new TimerTask() {
			
            @Override
             public void run() {
            	final TextView mTimeLabel = (TextView)findViewById(R.id.clock);
                long currentTime = System.currentTimeMillis();
                long difference = currentTime - startTime;
                // Example: 3,725,000 ms is 3725 s, which is 62 min and 1 h. 3725 % 60 = 5 and 62 %
                // 60 = 2, so the text becomes "01:02:05".
                seconds = (int) (difference / 1000);
                minutes = seconds / 60;
                hours = minutes / 60;
                seconds = seconds % 60;
                minutes = minutes % 60;
                String hr = "" + hours;
                String min = "" + minutes;
                String sec = "" + seconds;
                if(seconds<10)
                  	  sec = "0"+seconds;
                if(minutes<10)
                  	  min = "0"+minutes;
                if(hours<10)
                  	  hr = "0"+hours;
                clockText = hr+":"+min+":"+sec;
                // The label text is set through the main-thread handler, because views may only be
                // changed on the UI thread.
                mHandler.post(new Runnable(){
                     
                     @Override
                     public void run() {
                         mTimeLabel.setText(clockText);
                     }
                });
            }
       };
       timer.schedule(timerTask, 1000, 1000);
	}
	/**
	 * Marks the game solved, records the played line, saves the current win count and stops the
	 * clock. It then keeps the better of the in-memory and stored best times and replaces it if
	 * this finish is faster. Stats are shown one second later.
	 */
	public void setWinningIndex(int level) {
		boolean topScore = false;
		gameSolved = true;
		if(level==EASY){
			if(easyWinIndex==null)
				easyWinIndex = new ArrayList();
			easyWinIndex.add(puzzleCount);
			// Saves the count before displayStats increments it; that later commit stores the new
			// value.
			editor.putInt("easyNoOfWin", easyNoOfWin);
		}
		else if(level==MEDIUM){
			if(medWinIndex==null)
				medWinIndex = new ArrayList();
			medWinIndex.add(puzzleCount);
			editor.putInt("medNoOfWin", medNoOfWin);
		}
		else{
			if(hardWinIndex==null)
				hardWinIndex = new ArrayList();
			hardWinIndex.add(puzzleCount);
			editor.putInt("hardNoOfWin",hardNoOfWin);
		}
		editor.commit();
		// Stopping the timer here fixes hours, minutes and seconds as the finishing time used
		// below.
		timer.cancel();
		    String timeFlow = mBestTime.get(GameModeActivity.getLevel());
			String tokens[] = timeFlow.split(":", 3);
			int bestHours = Integer.parseInt(tokens[0]); 
			int bestMinutes = Integer.parseInt(tokens[1]); 
			int bestSeconds = Integer.parseInt(tokens[2]); 
			int inMemory = bestHours*3600 + bestMinutes*60 + bestSeconds;
			String best = "00:00:00";
			if(GameModeActivity.getLevel()==EASY){
				timeFlow = prefs.getString("easyTime", best);
				tokens = timeFlow.split(":", 3);
				int storedHours = Integer.parseInt(tokens[0]); 
				int storedMinutes = Integer.parseInt(tokens[1]); 
				int storedSeconds = Integer.parseInt(tokens[2]);
				// A zero in-memory best means there is no record, so the stored value is used.
				// Example: stored "00:05:00" (300) and in-memory 0 give a best of 300.
				if(storedHours*3600 + storedMinutes*60 + storedSeconds <= inMemory || inMemory == 0){
					/*Old score there*/
					bestHours = storedHours; bestMinutes = storedMinutes; bestSeconds = storedSeconds;
				}	
			}
			else if(GameModeActivity.getLevel()==MEDIUM){
				
				timeFlow = prefs.getString("mediumTime", best);
				tokens = timeFlow.split(":", 3);
				int storedHours = Integer.parseInt(tokens[0]); 
				int storedMinutes = Integer.parseInt(tokens[1]); 
				int storedSeconds = Integer.parseInt(tokens[2]);
				if(storedHours*3600 + storedMinutes*60 + storedSeconds <= inMemory || inMemory == 0){
					/*Old score there*/
					bestHours = storedHours; bestMinutes = storedMinutes; bestSeconds = storedSeconds;
				}	
			}
			else{
				timeFlow = prefs.getString("hardTime", best);
				tokens = timeFlow.split(":", 3);
				int storedHours = Integer.parseInt(tokens[0]); 
				int storedMinutes = Integer.parseInt(tokens[1]); 
				int storedSeconds = Integer.parseInt(tokens[2]);
				if(storedHours*3600 + storedMinutes*60 + storedSeconds <= inMemory || inMemory == 0){
					/*Old score there*/
					bestHours = storedHours; bestMinutes = storedMinutes; bestSeconds = storedSeconds;
				}
			}
			int oldBest = bestHours*3600 + bestMinutes*60 + bestSeconds;
			// A zero best means there is no record yet. Example: with a best of 300 and a finish
			// of 00:04:10 (250), the best becomes "00:04:10" and topScore is set.
			if(oldBest > hours*3600 + minutes*60 + seconds || oldBest==0){
				topScore = true;
				bestHours = hours; bestMinutes = minutes; bestSeconds = seconds;
			}
			// Zero-pads each part to two digits, giving the same "hh:mm:ss" form the parsers above
			// expect.
			String lvlTime = "";
			if(bestHours < 10){
				lvlTime = "0" + bestHours+":";
			}
			else
				lvlTime += bestHours+":";
			if(bestMinutes < 10){
				lvlTime += "0"+bestMinutes+":";
			}
			else
				lvlTime += bestMinutes+":";
			if(bestSeconds < 10){
				lvlTime += "0"+bestSeconds;
			}
			else
				lvlTime += bestSeconds;
			mBestTime.set(GameModeActivity.getLevel(), lvlTime);
			
			if(GameModeActivity.getLevel() == EASY)	{
				GameSudoku.editor.putString("easyTime", lvlTime);
			}
			else if(GameModeActivity.getLevel() == MEDIUM){
				GameSudoku.editor.putString("mediumTime", lvlTime);
			}
			else{
				GameSudoku.editor.putString("hardTime", lvlTime);
			}
			GameSudoku.editor.commit();
			if(topScore)
				topPlayer = GameModeActivity.getPlayer()+" "+mBestTime.get(GameModeActivity.getLevel());
		
			// The one-second delay plays the completion sound and opens the popup on the main
			// thread.
			mHandler.postDelayed(new Runnable(){
			    
            @Override
            public void run() {
            if(GameSudoku.audio)
           effect.start();
           displayStats();
		       }
		     
		},1000);
	}

	/**
	 * Shows an ad and the win popup. It also increments the level's win count, so the next load
	 * picks the next line, and the completed count, then commits both.
	 */
	public void displayStats(){
		AdBuddiz.getInstance().showAd();
		LayoutInflater layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
         final Dialog popup = new Dialog(GameSudoku.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
         popup.setCancelable(true);
	 	 popup.setCanceledOnTouchOutside(true);
	 	 popup.setContentView(R.layout.winpopup);
		 popup.show();
		 TextView msg= (TextView)popup.findViewById(R.id.msg);
		 TextView stats= (TextView)popup.findViewById(R.id.stats);
		 TextView bTime= (TextView)popup.findViewById(R.id.time);
		 Button playAgain= (Button)popup.findViewById(R.id.playAgain);
		 playAgain.setOnClickListener(new View.OnClickListener() {
 
		 @Override
	  		public void onClick(View v) {
		  			// Play Again loads a new puzzle, because gamePaused is false and the win count
		  			// has just advanced.
		  			startClicked(v);
		  			popup.dismiss();
	  		}
 
		  }); 
		    
		    TextView uTime= (TextView)popup.findViewById(R.id.urtime);
		    // The best time was already committed by setWinningIndex, so it includes this finish.
		    String bestTime = getBestTime(GameModeActivity.getLevel());
		    msg.setText(" Correct Solution! ");
		    if(GameModeActivity.getLevel()==EASY){
		    	easyNoOfWin++;
		    	easyLevels++;
		    	editor.putInt("easyNoOfWin", easyNoOfWin);
		    	editor.putInt("easylevels", easyLevels);
		    	stats.setText(getLevelName()+": "+easyLevels+"/"+mTotalPuzzleSize);
		    }
		    else if(GameModeActivity.getLevel()==MEDIUM){
		    	medNoOfWin++;
		    	medLevels++;
		    	editor.putInt("medNoOfWin", medNoOfWin);
		    	editor.putInt("medlevels", medLevels);
		    	stats.setText(getLevelName()+": "+medLevels+"/"+mTotalPuzzleSize);
		    }
		    else{
		    	hardNoOfWin++;
		    	hardLevels++;
		    	editor.putInt("hardNoOfWin", hardNoOfWin);
		    	editor.putInt("hardlevels", hardLevels);
		    	stats.setText(getLevelName()+": "+hardLevels+"/"+mTotalPuzzleSize);
		    }
		    editor.commit();
		    uTime.setText("Your Time: "+mTime.getText());
		    bTime.setText("Best : "+bestTime);
		 }
	
	/**
	 * Starts a new board the same way the popup's Play Again button does.
	 */
	private void playAgainClicked(View v){
		
		startClicked(v);
	}
	 
	/**
	 * While unsolved, it shows a full-screen menu with five touch items: conflict toggle, back to
	 * game, give up, main menu and restart. Once solved, it leaves for SudokuFunGame.
	 */
	@Override
	public void onBackPressed() {
		if(!gameSolved){
			backdialog=new Dialog(GameSudoku.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			backdialog.setCancelable(true);
			backdialog.setCanceledOnTouchOutside(true);
		    backdialog.setContentView(R.layout.backmenu);
		    chkConf = (TextView)backdialog.findViewById(R.id.conf);
		    // The label shows the current global setting each time the menu opens.
		    if(GameModeActivity.isChkConflictEnabled()){
		    	chkConf.setText("Check Conflict: On");
		    }
		    else
		    	chkConf.setText("Check Conflict: Off");
		    
		    chkConf.setTextColor(Color.WHITE);
		    chkConf.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						 if(GameSudoku.audio)
						        click.start();
						ToggleConflict(v);
					}
					return true;
				}
			});
		    TextView bakToGame = (TextView)backdialog.findViewById(R.id.back);
		    bakToGame.setTextColor(Color.WHITE);
		    bakToGame.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						 if(GameSudoku.audio)
						        click.start();
						 ((TextView)v).setTextColor(Color.GRAY);
					 	backToGame(v);
					}
					return true;
				}
			});
			TextView giveup = (TextView)backdialog.findViewById(R.id.giveUp);
			giveup.setTextColor(Color.WHITE);
			 giveup.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_UP){
							if(GameSudoku.audio)
							        click.start();
							((TextView)v).setTextColor(Color.GRAY);
							GiveUpClicked(v);
						}
						return true;
					}
				});
			TextView mainMenu = (TextView)backdialog.findViewById(R.id.mainMenu);
			mainMenu.setTextColor(Color.WHITE);
			mainMenu.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(GameSudoku.audio)
					        click.start();
						((TextView)v).setTextColor(Color.GRAY);
						GotoMainMenu(v);
					}
					return true;
				}
			});
			TextView restart = (TextView)backdialog.findViewById(R.id.restart);
			restart.setTextColor(Color.WHITE);
			restart.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_UP){
						if(GameSudoku.audio)
						        click.start();
						((TextView)v).setTextColor(Color.GRAY);
						restartClicked(v);
					}
					return true;
				}
			});
			 backdialog.show();
		}
		else{
			finish();
			Intent go = new Intent(GameSudoku.this,SudokuFunGame.class);
			startActivity(go);
		}
	}
	 
	 /**
	  * Solves the current givens grid and keeps the result in solvedPuzzle.
	  */
	 public static int[][] solvePuzzle(){
			solvedPuzzle = solver.solveSudoku(sudoku);
			return solvedPuzzle;
	 }
	 
	 /**
	  * Counts a give-up toward the win count, so the next game moves to another line. It does not
	  * add the line to the win index or change the best time or completed count.
	  */
	 public void GiveUpClicked(View v){
		 AdBuddiz.getInstance().showAd();
		 backdialog.cancel();
		 timer.cancel();
		 solvedPuzzle= solver.solveSudoku(sudoku);
		 gameSolved = true;
		 incrementLvlCount(GameModeActivity.getLevel());
		 if(GameModeActivity.getLevel()==EASY){
			 easyNoOfWin++;
			 editor.putInt("easyNoOfWin", easyNoOfWin);
		 }
		 else if(GameModeActivity.getLevel()==MEDIUM){
			 medNoOfWin++;
			 editor.putInt("medNoOfWin", medNoOfWin);
		 }
		 else{
			 hardNoOfWin++;
			 editor.putInt("hardNoOfWin",hardNoOfWin);
		 }
		 editor.commit();
		 SudokuView sv = (SudokuView)findViewById(R.id.Test);
		 // Conflict marking is turned off before the solved board is redrawn.
		 sv.setConflict(false);
		 sv.invalidate();
	 }
	 
	 public void GotoMainMenu(View v){
		 backdialog.cancel();
			finish();
			Intent i = new Intent(GameSudoku.this,SudokuFunGame.class);
			startActivity(i);

	 }
	 
	 /**
	  * Cancels the clock and clears the paused flag so startClicked reloads and restarts from
	  * zero. The win count is unchanged, so the same puzzle line is loaded.
	  */
	 public void restartClicked(View v){
		  backdialog.cancel();
		  timer.cancel();
		  gamePaused = false;
		 startClicked(v);
	 }
		/**
		 * Same steps as restartClicked, but it cancels the dialog field instead of the back menu.
		 */
		public void Clicked(View v){
			dialog.cancel();
			gamePaused = false;
			startClicked(v);
		}
	
	/**
	 * Only dismisses the menu; the clock kept running while the menu was open.
	 */
	public void backToGame(View v){
			backdialog.cancel();
		}
	/**
	 * Flips the global conflict setting, updates the menu label and pushes the new value to the
	 * board view.
	 */
	public void ToggleConflict(View v){
		GameModeActivity.setChkConflict(!GameModeActivity.isChkConflictEnabled());
		
		if(GameModeActivity.isChkConflictEnabled()){
			chkConf.setText("Check Conflict: On");
		}
		else
			chkConf.setText("Check Conflict: Off");
		
		SudokuView sv = (SudokuView)findViewById(R.id.Test);
		sv.setConflict(GameModeActivity.isChkConflictEnabled());
		sv.invalidate();
	}
	
	/**
	 * Rebuilds the layout for the new orientation and keeps the board and clock.
	 * orientationChanged makes startClicked resume the clock from clockText.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		orientationChanged= true;
		timer.cancel();
		// A solved board is marked paused so startClicked keeps its givens and leaves the clock
		// stopped.
		if(gameSolved)
			gamePaused = true;
		// Rebuild the layout for the new orientation and keep the board state
		SudokuView sv = (SudokuView)findViewById(R.id.Test);
		// The board state must be taken before startClicked replaces the content view and its
		// SudokuView.
		Parcelable boardState = sv.onSaveInstanceState();
		startClicked(this.sv);
		SudokuView sv1 = (SudokuView)findViewById(R.id.Test);
		sv1.onRestoreInstanceState(boardState);
		orientationChanged = false;
		gamePaused = false;
	}
	

	 /**
	  * After a pause in the same instance, it rebuilds the layout, reapplies the saved board and
	  * restarts music if audio is on.
	  */
	 @Override
	public void onResume() {
		super.onResume();
		if(isGamePaused()) {
			SudokuView sudokuView = (SudokuView)findViewById(R.id.Test);
			startClicked(sudokuView);
			restoreState();
			 if(GameSudoku.audio)
			SudokuFunGame.startMusic();
	     }

		gamePaused = false;
	}

	/**
	 * Reapplies the board saved in onPause. If the view reports the game finished, the stats popup
	 * is shown again.
	 */
	public void restoreState() {
		SudokuView sv = (SudokuView)findViewById(R.id.Test);
		sv.onRestoreInstanceState(savedViewState);
		if(sv.isGameFinished())
			displayStats();
		gamePaused = false;
	}

	@Override
	public void onPause() {
		timer.cancel();
		Context context = getApplicationContext();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is examined. Music stops only when that task belongs to another
        // package or its top is still this screen (Home, where only the app's own tasks are
        // listed), so moving between this app's screens keeps it playing.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // Stop the music only when the app leaves the foreground
        if(!taskInfo.isEmpty()){
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName()) || topActivity.equals(getComponentName())) {
                  SudokuFunGame.stopMusic();
            }
        }
		// The board state goes into a static field so a re-created activity can restore it.
		SudokuView sv = (SudokuView)findViewById(R.id.Test);
		gamePaused = true;
		timer.cancel();
		savedViewState = sv.onSaveInstanceState();
		// Saved so onCreate can restore the level when the activity is re-created after a pause.
		currentLevel = GameModeActivity.getLevel();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reuses the existing toast when its view can be reached. On the first call the toast is null,
	 * so a new one is created in the catch block. It always shows centered.
	 */
	public void showAToast(String msg) {
		try {
	        toast.getView().isShown();
	        toast.setText(msg);
	    } catch (Exception e) {
	    	toast = Toast.makeText(getBaseContext(),msg, 700);

	    }

	    toast.setGravity(Gravity.CENTER, 0, 0);
	    toast.show();	
		
	}


}
