package com.game.sudoku2;

/*****************************************************************************
 * Callback that receives a generated sudoku solution.
 *****************************************************************************/

public interface MyHandler {
	/**
	 * Receives a generated solution grid and returns a flag to the caller.
	 */
	public boolean handleSolution(int[][] solution);
}
