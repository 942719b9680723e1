package com.game.sudoku2;

/*****************************************************************************
 * Solver for a sudoku of boxSize x boxSize boxes (3 for a 9 x 9 grid), 0 being
 * an empty cell. The search hands each solution it finds to a MyHandler, whose
 * returned flag tells it whether to stop.
 *****************************************************************************/

public class CreateSudoku {
	private int boxSize;
	private int size;

	public CreateSudoku(int boxSize) {
		this.boxSize = boxSize;
		this.size = boxSize * boxSize;
	}

	/**
	 * Returns a new grid holding the first solution found, or null when there is none. The given
	 * grid is left untouched.
	 */
	public int[][] solveSudoku(int[][] puzzle) {
		final int[][][] found = new int[1][][];
		search(copy(puzzle), new MyHandler() {
			@Override
			public boolean handleSolution(int[][] solution) {
				found[0] = solution;
				return true;
			}
		});
		return found[0];
	}

	/**
	 * Fills the empty cells of grid, always trying the cell with the fewest candidates next, and
	 * hands a copy of each full grid to handler. Returns true once the handler has asked to stop.
	 */
	boolean search(int[][] grid, MyHandler handler) {
		int bestRow = -1;
		int bestCol = -1;
		int bestCount = size + 1;
		for (int row = 0; row < size; row++) {
			for (int col = 0; col < size; col++) {
				if (grid[row][col] > 0)
					continue;
				int count = 0;
				for (int value = 1; value <= size; value++) {
					if (fits(grid, row, col, value))
						count++;
				}
				if (count < bestCount) {
					bestCount = count;
					bestRow = row;
					bestCol = col;
				}
			}
		}
		if (bestRow < 0)
			return handler.handleSolution(copy(grid));
		for (int value = 1; value <= size; value++) {
			if (fits(grid, bestRow, bestCol, value)) {
				grid[bestRow][bestCol] = value;
				if (search(grid, handler))
					return true;
			}
		}
		grid[bestRow][bestCol] = 0;
		return false;
	}

	private boolean fits(int[][] grid, int row, int col, int value) {
		int boxRow = row - row % boxSize;
		int boxCol = col - col % boxSize;
		for (int i = 0; i < size; i++) {
			if (grid[row][i] == value || grid[i][col] == value
					|| grid[boxRow + i / boxSize][boxCol + i % boxSize] == value)
				return false;
		}
		return true;
	}

	private int[][] copy(int[][] grid) {
		int[][] result = new int[size][];
		for (int row = 0; row < size; row++)
			result[row] = grid[row].clone();
		return result;
	}
}
