/*
 * Draws a 9x9 Sudoku board as an Android view, tracks the selected cell, and stores the player's
 * entries for each cell as a list of digits, where a single entry counts as a placed value and
 * several are pencil marks. Touches and D-pad keys move the selection. Digit keys and setCellValue
 * toggle a digit in the selected cell's list and, when the game mode enables checking, rebuild the
 * row, column and box conflict flags through checkConflicts. onDraw shades conflicts, draws the
 * grid, the selection and the digits, and calls checkGameFinished while GameSudoku reports the
 * puzzle unsolved. onMeasure must run before drawing or touch handling, because it sets MARGIN and
 * MAX, which all pixel math depends on.
 */
package com.game.sudoku2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class SudokuView extends View {
	/**
	 * Last digit typed for each cell, indexed row*9+col. It is static, so all instances share it,
	 * and the constructor replaces it with a fresh zeroed array.
	 */
	private static int[] userVal = new int[81];
	/**
	 * Digits toggled on for each cell. Null or empty means no entry, one element is a placed
	 * value, and more are pencil marks. It is static like userVal.
	 */
	private static ArrayList<Integer>[] inpVal = new ArrayList[81];
	/**
	 * Scratch board that checkGameFinished fills with givens and single entries, and with -1 where
	 * a cell is still open.
	 */
	private int[][] solvedVal = new int[9][9];
	private boolean gameFinished ;
	
	/**
	 * Offset of the board from the view edge. The constructor sets it to 0, so the board starts at
	 * the top-left corner.
	 */
	private int MIN;
	/**
	 * Pixel coordinate of the board's far edge, set in onMeasure to the board side minus MIN.
	 */
	private int MAX;
	/**
	 * Side of one cell in pixels, set in onMeasure. For example, a 450-pixel board gives 50.
	 */
	private int MARGIN;
	/**
	 * Selected cell index 0..80 (row*9+col). It is static, so getSelectedCell can read it without
	 * an instance.
	 */
	private static int mCurrentCell;
	/**
	 * Conflict flags, indexed by row number here and by column number and box number 0..8 in the
	 * next two arrays. onDraw shades each flagged band.
	 */
	private boolean[] conflictRow = new boolean[9];
	private boolean[] conflictCol = new boolean[9];
	private boolean[] conflictGrid = new boolean[9];
	private Paint mConflictPaint = new Paint();
	private Paint paint = new Paint();
	private Paint wordPaint = new Paint();
	private Paint userInput = new Paint();
	private Rect myRect = new Rect();
	
	
	public SudokuView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		gameFinished = false;
		Bitmap bm;
		MIN = 0;
		// Replaces the shared static arrays, so entries left by an earlier view do not carry into
		// a new game.
		userVal = new int[81];
		inpVal = new ArrayList[81];
		bm = BitmapFactory.decodeResource(getResources(),R.drawable.a);
		setBackgroundDrawable(new BitmapDrawable(bm));
		if(GameSudoku.isGameSolved() == false){
			gameFinished = false;
		}
		requestFocus();
		// Selection starts at the top-left cell.
		setSelectedCell(0);
			
		for(int i = 0; i<9; i++){
			conflictRow[i] = false;
			conflictCol[i] = false;
			conflictGrid[i] = false;
		}
	}
		
	public static int getSelectedCell(){
		return mCurrentCell;
	}
	
	public void setSelectedCell(int cell){
		mCurrentCell = cell;
	}
	public boolean isGameFinished(){
		return gameFinished;
	}
	
	/**
	 * Builds the player's board from givens plus single entries and compares it cell by cell with
	 * the solver's answer. It returns false as soon as an open cell lacks exactly one entry or any
	 * cell differs. Only on a full match does it record a win for the current level and set
	 * gameFinished.
	 */
	public boolean checkGameFinished(){
		for(int row = 0;row < 9;row++){
			for(int col = 0;col < 9;col++){
				solvedVal[row][col] = -1;
			}
		}
		if(GameSudoku.sudoku != null){
			for(int row = 0;row < 9;row++){
				for(int col = 0;col < 9;col++){
					if(GameSudoku.sudoku[row][col] > 0){
						solvedVal[row][col] = GameSudoku.sudoku[row][col];
					}
				}
			}
			
		}
		for(int cell = 0; cell < 81; cell++){
			int x = selectRow(cell);
			int y = selectCol(cell);
			
			// An open cell with no entry, or with several pencil marks, means the board is
			// incomplete.
			if(solvedVal[x][y] < 0){
				if(inpVal[cell] == null ||inpVal[cell].size() == 0 || inpVal[cell].size() > 1){
					return false;
				}
				else if(inpVal[cell].size() == 1){
					solvedVal[x][y] = inpVal[cell].get(0);
				}
			}
		}
		// The solver must run before getSolvedPuzzle is read.
		GameSudoku.solvePuzzle();
		int[][] solution = GameSudoku.getSolvedPuzzle();
		for(int row = 0; row < 9; row++){
			for(int col = 0; col < 9; col++){
				if(solution[row][col] != solvedVal[row][col]){
					return false;
				}
			}
		}
		
		int lvl = GameModeActivity.getLevel();
		((GameSudoku)getContext()).setWinningIndex(lvl);
		GameSudoku.incrementLvlCount(lvl);
		
		this.gameFinished = true;
		return true;
	}
	
	/**
	 * Row of a cell index, e.g. cell 40 gives row 4.
	 */
	public static int selectRow(int n){
		return (n/9);
	}
	
	/**
	 * Column of a cell index, e.g. cell 40 gives column 4.
	 */
	public static int selectCol(int n){
		return (n%9);
	}
	
	/**
	 * Maps a cell to its 3x3 box, numbered 0..8 left to right and then top to bottom. For cells
	 * 0..80 this equals (r/3)*3 + c/3. For example, cell 40 is box 4 and cell 80 is box 8.
	 */
	public static int selectGrid(int n){
		int g = 0;
		int r = selectRow(n);
		int c = selectCol(n);
		
		if(r>=0 && r<3){
			if(c>=0 && c<3){
				g = 0;
			}
			else if(c>=3 && c<6){
				g = 1;
			}
			else g = 2;
		}
		else if(r>=3 && r<6){
			if(c>=0 && c<3){
				g = 3;
			}
			else if(c>=3 && c<6){
				g = 4;
			}
			else g = 5;
		}
		else if(r>=6 && r<9){
			if(c>=0 && c<3){
				g = 6;
			}
			else if(c>=3 && c<6){
				g = 7;
			}
			else g = 8;
		}
		return g;
	}
	
	// to set if there is any conflict
	public void setConflict(boolean checkInd){		
		
		 // Flags are cleared first so stale conflicts disappear. With checkInd false, the method
		 // only clears.
		 for(int i = 0; i<9; i++){
			 conflictRow[i] = false;
			 conflictCol[i] = false;
			 conflictGrid[i] = false;
		 }
		
		if(checkInd){
			// Only cells holding exactly one entry are checked, so pencil marks never cause
			// conflicts.
			for(int cell = 0; cell < 81; cell++){
				if(inpVal[cell] != null && inpVal[cell].size() == 1){
					checkConflicts(cell, inpVal[cell].get(0));
				}
			}
		}
		else{
			return;
		}
	}
	
	/**
	 * Flags the row, column and box of cell ind when number also appears in another cell of that
	 * unit. Flags are only ever set here, never cleared, so callers reset them first.
	 */
	public void checkConflicts(int ind,int number){
		int[][] solution = new int[9][9];
		int x = selectRow(ind);
		int y = selectCol(ind);
		
		int grid= selectGrid(ind);
		int cell = 0;
		for(int row = 0;row < 9;row++){
			for(int col = 0;col < 9;col++){
				solution[row][col] = -1;
			}
		}
		
		// If GameSudoku.sudoku is null, the board stays all -1 and nothing is flagged.
		if(GameSudoku.sudoku != null){
			for(int row = 0;row < 9;row++){
				for(int col = 0;col < 9;col++){
					if(GameSudoku.sudoku[row][col] > 0){
						solution[row][col] = GameSudoku.sudoku[row][col];
					}
					else{
						if(inpVal[cell] != null && inpVal[cell].size() == 1){
							solution[row][col] = inpVal[cell].get(0);
						}
					}
					// cell advances row by row alongside row and col, so it always equals
					// row*9+col.
					cell++;
				}
			}
		}
		
		for(int ind1 = 0;ind1 < 9; ind1++){
			
			int cellIndex = x*9 + ind1;

			// Comparing cellIndex with ind skips the cell itself. For example, a 5 at cell 10 (row
			// 1) plus another 5 at cell 15 sets conflictRow[1].
			if(cellIndex != ind && solution[x][ind1] > 0 && number == solution[x][ind1]){
				conflictRow[x] = true;
			}
			
			cellIndex = ind1*9 + y;

			if(cellIndex != ind && solution[ind1][y] > 0 && number == solution[ind1][y]){
				conflictCol[y] = true;
			}
			
		}

		
		// Scans all 81 cells and keeps only those in the same box as ind.
		for(int ind1 = 0; ind1< 81; ind1++){
			
			if(grid == selectGrid(ind1)){
				
				int x1 = selectRow(ind1);
				int y1 = selectCol(ind1);
			
				if(ind1 != ind &&  solution[x1][y1] > 0 && number == solution[x1][y1]){
					conflictGrid[grid] = true;
				}	
				
			}	
		}
		
	}
	
	/**
	 * Paints in layers: conflict shading, grid lines, the selection bitmap, and then digits on
	 * top, so later layers cover earlier ones.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		// sx and sy are the board origin and k is its side length.
		int sx = MIN;
		int sy = MIN;
		int k = MAX;
		int line = 0;
		
		// set the conflicts
		paint.setColor(Color.rgb(96, 65, 39));
		
		// For each index i, shades row i, column i and box i wherever they are flagged, reusing
		// one rectangle for the three draws.
		for(int i = 0;i<9;i++){
			if(conflictRow[i] || conflictCol[i] || conflictGrid[i]){
				int x1,y1,x2,y2;
				x1 =0;
				y1 = 0;
				x2 = 0;
				y2 = 0;
				mConflictPaint.setColor(Color.LTGRAY);
				if(conflictRow[i]){
					x1 = MIN;
					y1 = i*MARGIN;
					x2 = MAX;
					y2 = MARGIN*i + MARGIN; 
				}
				myRect.set(x1, y1, x2, y2);
				canvas.drawRect(myRect, mConflictPaint);
				
				if(conflictCol[i]){
					y1 = MIN;
					x1 = i*MARGIN;
					y2 = MAX;
					x2 = MARGIN*i + MARGIN;   
				}
				myRect.set(x1, y1, x2, y2);
				canvas.drawRect(myRect, mConflictPaint);
				
				if(conflictGrid[i]){
					// Box i spans rows from (i/3)*3 and columns from (i%3)*3. For example, box 5
					// with MARGIN 50 covers x 300..450 and y 150..300.
					y1 = ((i/3)*MARGIN*3);
					x1 = ((i%3)*MARGIN*3);
					y2 = ((i/3 + 1)*MARGIN*3);
					x2 = ((i%3 + 1)*MARGIN*3);
				}
				myRect.set(x1, y1, x2, y2);
				canvas.drawRect(myRect, mConflictPaint);
				
			}
		}
		
		// creating a grid
		for (int y = MIN, x = MIN; y <= MAX && x <= MAX; y += MARGIN, x += MARGIN)
		{
			if( x!= MIN &&  x!= MAX)
			{
				if(line%3 == 0 ){
					paint.setStrokeWidth(5);
				}
				else{
					paint.setStrokeWidth(1);
				}
			}
			if(x!=0)
			{
				canvas.drawLine(sx, y,  sx + k , y, paint);
				canvas.drawLine(x, sy, x , sy + k , paint);
			}
			line++;
		}
		
			
		// selected cell
		int selRow = getSelectedCell()/9;
		int selCell = getSelectedCell();
		
		// The highlight bitmap is decoded and scaled to one cell on every draw.
		int x1 = (selCell%9)*MARGIN;
		int y1 = (selRow)*MARGIN;
		myRect.set((selCell%9)*MARGIN, (selRow)*MARGIN, (selCell%9 + 1)*MARGIN, (selRow + 1)*MARGIN);
		Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.cell_green);
		Bitmap scaledBm = Bitmap.createScaledBitmap(bm, MARGIN, MARGIN, true);
		
		canvas.drawBitmap(scaledBm, x1, y1, paint);
	
		
		int i = 0;
		
			// While the puzzle is unsolved, each redraw re-checks for completion, so filling the
			// last cell is detected here.
			if(GameSudoku.isGameSolved() == false){
				this.checkGameFinished();
			}
			
			// Digits are drawn only when GameSudoku.completeGridInd is set.
			if(GameSudoku.completeGridInd){
				// y is the text baseline at the bottom of each row, and i walks the cells row by
				// row, so row = i/9 and col = i%9.
				for (int y = MARGIN; y <= MAX; y += MARGIN)
				{
					for(int x = MIN; x < MAX; x += MARGIN){
						int row = i/9;
						int col = i%9;
						
						if(GameSudoku.sudoku != null){
							// Givens are drawn red. Once the puzzle is solved, solver output is
							// drawn black; until then, the player's entries are drawn.
							if(GameSudoku.sudoku[row][col] > 0){
								String str = Integer.toString(GameSudoku.sudoku[row][col]);
								wordPaint.setColor(Color.RED);
								wordPaint.setTextSize(MARGIN-10);
								canvas.drawText(str,x + 10, y - 10, wordPaint);
							}
							else{
								if(GameSudoku.isGameSolved()){
									int[][] p = GameSudoku.getSolvedPuzzle();
									if(p[row][col] > 0){
										String str = Integer.toString(p[row][col]);
										wordPaint.setColor(Color.BLACK);
										wordPaint.setTextSize(MARGIN-10);
										canvas.drawText(str,x + 10, y - 10, wordPaint);
									}
								}
								else{
									if(userVal[i] > 0){
										userInput.setColor(Color.BLACK);
										userInput.setTextSize(MARGIN-10);
										int TXTMARGIN = 0;
										String str ;
										
										// Each pencil mark sits in its own slot of a 3x3 grid
										// inside the cell. For example, with MARGIN 50, TXTMARGIN
										// is 16, and digit 5 is drawn at x+18, y-16: one slot
										// right and one slot down.
										if(inpVal[i].size() > 1){
											TXTMARGIN = MARGIN/3;
											userInput.setTextSize(TXTMARGIN - 1);										
											for(int ind = 0; ind< inpVal[i].size(); ind++){
												 int no = inpVal[i].get(ind);
												 str = inpVal[i].get(ind).toString();
												 int m = ((no-1)%3)*TXTMARGIN + x + MARGIN%3;
												 int n = y - MARGIN + TXTMARGIN + ((no-1)/3)*TXTMARGIN + MARGIN%3;
												 canvas.drawText(str, m, n, userInput);
												
											}
										}
										else if(inpVal[i].size() == 1){
											str = inpVal[i].get(0).toString();
											canvas.drawText(str,x + 10, y - 10, userInput);
										}
									}
								}
							}
						}
						i++;
					}
						
				}
				
					
			}
			setEnabled(true);
	}
	
	/**
	 * ACTION_DOWN returns true so the view also receives the matching ACTION_UP. On release,
	 * dividing the touch point by MARGIN gives the column and row. For example, (120, 260) with
	 * MARGIN 50 is column 2, row 5, cell 47. Points off the board are ignored.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retval = false;
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_DOWN:
			retval = true;
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) event.getX();
			int y = (int) event.getY();
			x /= MARGIN;
			y /= MARGIN;
			
			if(x < 0 || x > 8 || y < 0 || y > 8){}
			else{
				int cell = x + y * 9;

				setSelectedCell(cell);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		default:
		}
		return retval;
	}
	
	
	/**
	 * Toggles value in the selected cell's list: it removes the value if present and appends it
	 * otherwise, while 0 clears the cell. Conflicts are then rebuilt from scratch if checking is
	 * enabled.
	 */
	public void setCellValue(int value){
		
			
		int cell = getSelectedCell();
		userVal[cell] = value;	
		
		if(value !=0){
			if(inpVal[cell] == null){
				inpVal[cell] = new ArrayList<Integer>();
			}
			// The size is recorded before the scan, so an unchanged size afterwards means the
			// value was absent and gets appended. For example, [3,7] with 7 becomes [3], and with
			// 5 becomes [3,7,5].
			int inpSize = inpVal[cell].size();
			for(int ind = 0;ind < inpVal[cell].size(); ind++){
				int v1 = inpVal[cell].get(ind);
				if(v1 == userVal[cell]){
					inpVal[cell].remove(ind);
					break;
				}
			}
			if(inpVal[cell].size() == inpSize){
				inpVal[cell].add(userVal[cell]);
			}
		}
		else{
			inpVal[cell] = null;
		}
		
		if(GameModeActivity.isChkConflictEnabled()){
			for(int i = 0; i<9; i++){
				conflictRow[i] = false;
				conflictCol[i] = false;
				conflictGrid[i] = false;
			}
			for(int cell1 = 0; cell1 < 81; cell1++){
				if(inpVal[cell1] != null && inpVal[cell1].size() == 1){
					this.checkConflicts(cell1, inpVal[cell1].get(0));
				}
			}
		}
	}
		
	/**
	 * Picks the side d of a square board from the available space. For example, width 720 and
	 * height 1280 give 720, then 450 for large screens, MARGIN 50 and MAX 450. Width 480 and
	 * height 320 give 320, less 50 because height is below width, so 270.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int d;
		
		if (w == 0) d = h;
		else if (h== 0) d = w;
		else
			d = w < h ? w : h;
		
		if (w >= 400 && h >= 400 && h < 500 && w < 600){
			d = 400;
		}
		
		if(w >= 600 && h >= 500){
			d = 450;
		}
		if(h <w){
			d = d-50;
		}
		
		if(d < 200){
			d = 200;
		}
		
		// Rounds down to a multiple of 9 so every cell is a whole number of pixels, e.g. 400
		// becomes 396 with MARGIN 44.
		d -= d%9;
		MARGIN=(d-MIN*2)/9;
		
		MAX=d-MIN;
		Log.v(Integer.toString(d), Integer.toString(d));
		setMeasuredDimension(d, d);
    }
	
	/**
	 * Acts only on key release and returns false, except for a digit on a given cell, which also
	 * returns false early.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		super.dispatchKeyEvent(event);
		
		if (event.getAction() == KeyEvent.ACTION_UP) {
			
			// The D-pad keys move the selection. Moving off an edge wraps to the other side of the
			// same row or column.
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
								
				int cell = getSelectedCell();
				
				if(cell%9==8){
					cell=cell-8;
				}
				else{
					cell++;
				}
				setSelectedCell(cell);
				invalidate();
			}
			
			if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT)
			{
				int cell = getSelectedCell();
				
				if(cell%9==0){
					cell=cell+8;
				}
				else{
					cell--;
				}
				setSelectedCell(cell);
				invalidate();							
				
			}	
			
			if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP)
			{			
				int cell = getSelectedCell();
				
				// Up from the top row adds 72 to reach the same column in the bottom row, e.g.
				// cell 4 becomes 76. Down mirrors this.
				if(cell<9){
					cell=cell+72;
				}
				else{
					cell=cell-9;
				}
				setSelectedCell(cell);
				invalidate();	
			}
			
			if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN)
			{
				int cell = getSelectedCell();		
				
				if(cell>71){
					cell=cell-72;					
				}
				else{
					cell=cell+9;
					
				}
				setSelectedCell(cell);
				invalidate();						
			}
			// The digit keys 0 to 9 have consecutive codes, so the value is the code minus that of 0.
			// 0 clears the cell.
			if(event.getKeyCode()>=KeyEvent.KEYCODE_0  && event.getKeyCode()<=KeyEvent.KEYCODE_9){

				int cell = getSelectedCell();		
				int row = cell/9;
				int col = cell%9;
				
				// Given cells ignore digit keys.
				if(GameSudoku.sudoku[row][col] > 0){
					return false;
				}
				
				userVal[cell] = event.getKeyCode()-KeyEvent.KEYCODE_0;
				// A first entry or the 0 key starts a new empty list, and the later check keeps 0
				// from ever being added, so 0 clears the cell.
				if(inpVal[cell] == null || userVal[cell] == 0){
					inpVal[cell] = new ArrayList<Integer>();
				}
				int inpSize = inpVal[cell].size();
				for(int ind = 0;ind < inpVal[cell].size(); ind++){
					int v1 = inpVal[cell].get(ind);
					if(v1 == userVal[cell]){
						inpVal[cell].remove(ind);
						break;
					}
				}
				if(inpVal[cell].size() == inpSize && userVal[cell] != 0)
					inpVal[cell].add(userVal[cell]);

				if(GameModeActivity.isChkConflictEnabled()){
					for(int i = 0; i<9; i++){
						conflictRow[i] = false;
						conflictCol[i] = false;
						conflictGrid[i] = false;
					}
					for(int cell1 = 0; cell1 < 81; cell1++){
						if(inpVal[cell1] != null && inpVal[cell1].size() == 1){
							this.checkConflicts(cell1, inpVal[cell1].get(0));
						
						}
					}
				}
				invalidate();
			}	
			
			// Clear the selected cell
			if(event.getKeyCode() == KeyEvent.KEYCODE_DEL){
				int cell = getSelectedCell();
				userVal[cell] = 0;
				inpVal[cell] = null;
								
				if(GameModeActivity.isChkConflictEnabled()){
					for(int i = 0; i<9; i++){
						conflictRow[i] = false;
						conflictCol[i] = false;
						conflictGrid[i] = false;
					}
					for(int cell1 = 0; cell1 < 81; cell1++){
						if(inpVal[cell1] != null && inpVal[cell1].size() == 1){
							this.checkConflicts(cell1, inpVal[cell1].get(0));
						}
					}
				}
				
				invalidate();
			}
			
		}
		return false;
	}
	
	/**
	 * Packs the entries, the selection and the conflict flags into a Bundle along with the
	 * superclass state. Each cell's list is stored under "sv_inp" plus its index.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle b = new Bundle();
		Parcelable s = super.onSaveInstanceState();
		b.putParcelable("sv_super_state", s);
		b.putBoolean("sv_en", true);
		int[] usrVal = new int[userVal.length]; 
		for(int i = 0; i < 81; i++){
			String str = "sv_inp"+i;
			usrVal[i] = userVal[i];
			b.putIntegerArrayList(str, inpVal[i]);
		}
		b.putIntArray("sv_user", usrVal);
		b.putInt("sv_sel_cel", getSelectedCell());
		b.putBooleanArray("sv_conf_col", conflictCol);
		b.putBooleanArray("sv_conf_row", conflictRow);
		b.putBooleanArray("sv_conf_diag", conflictGrid);
		return b;
	}
       /**
        * Reads back the keys written by onSaveInstanceState and copies the arrays element by
        * element. It expects every key to be present whenever the state is a Bundle.
        */
       @Override
       protected void onRestoreInstanceState(Parcelable state) {
               if (state instanceof Bundle) {
                       Bundle b = (Bundle)state;
                       Parcelable superState = b.getParcelable("sv_super_state");
                       setEnabled(true);
                       int[] usrVal = b.getIntArray("sv_user");
                       for(int i = 0; i < 81; i++){
                   		String str = "sv_inp"+i;
                   		userVal[i] = usrVal[i];
                   		inpVal[i] = b.getIntegerArrayList(str);
		}
		// If the key is absent, the selection falls back to -1.
		mCurrentCell = b.getInt("sv_sel_cel", -1);
               boolean[] confCol = b.getBooleanArray("sv_conf_col");
               boolean[] confRow = b.getBooleanArray("sv_conf_row");
               boolean[] confGrid = b.getBooleanArray("sv_conf_diag");
               for(int i = 0; i < 9; i++){
               		conflictRow[i] = confRow[i];
               		conflictCol[i] = confCol[i];
               		conflictGrid[i] = confGrid[i];
               }
               super.onRestoreInstanceState(superState);
       } else {
               super.onRestoreInstanceState(state);
       }
     }

	
}
