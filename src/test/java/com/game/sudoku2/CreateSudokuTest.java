/*
 * Plain JUnit checks of CreateSudoku against the puzzle files under src/main/assets. A solved grid
 * must be a valid full sudoku that keeps the givens and leaves its input as it was. Each level
 * file must hold 100 puzzles with exactly one solution each and fewer givens than the level
 * before.
 */
package com.game.sudoku2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.Set;

import org.junit.Test;

public class CreateSudokuTest {
	static int[][] grid(String line) {
		String[] numbers = line.split(",");
		assertEquals(line, 81, numbers.length);
		int[][] grid = new int[9][9];
		for (int cell = 0; cell < 81; cell++)
			grid[cell / 9][cell % 9] = Integer.parseInt(numbers[cell].trim());
		return grid;
	}

	static List<String> puzzles(String file) throws Exception {
		return Files.readAllLines(Paths.get("src/main/assets", file));
	}

	/** Counts the solutions the search hands on, asking it to stop at the second. */
	static int solutions(int[][] puzzle) {
		// The count sits in an array so the lambda can change it; the handler asks to stop at the
		// second solution, so 1 means unique and 2 means several.
		int[] count = {0};
		new CreateSudoku(3).search(puzzle, solution -> ++count[0] == 2);
		return count[0];
	}

	@Test
	public void solverReturnsAValidFullGridKeepingTheGivensAndLeavesItsInput() throws Exception {
		int[][] puzzle = grid(puzzles("sudoku_diff").get(0));
		int[][] solved = new CreateSudoku(3).solveSudoku(puzzle);
		assertArrayEquals(grid(puzzles("sudoku_diff").get(0)), puzzle);
		for (int i = 0; i < 9; i++) {
			Set<Integer> row = new HashSet<>(), col = new HashSet<>(), box = new HashSet<>();
			for (int j = 0; j < 9; j++) {
				row.add(solved[i][j]);
				col.add(solved[j][i]);
				// Box i, place j is row i / 3 * 3 + j / 3, column i % 3 * 3 + j % 3; i = 4, j = 8
				// gives row 5, column 5.
				box.add(solved[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3]);
				assertTrue(puzzle[i][j] == 0 || puzzle[i][j] == solved[i][j]);
			}
			assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9), row);
			assertEquals(row, col);
			assertEquals(row, box);
		}
	}

	@Test
	public void everyShippedPuzzleHasOneSolutionAndHarderLevelsGiveFewerNumbers() throws Exception {
		// An empty grid has many solutions, which shows the count stops at 2.
		assertEquals(2, solutions(new int[9][9]));
		long fewestEasier = 81;
		for (String file : new String[] {"sudoku_easy", "sudoku_medium", "sudoku_diff"}) {
			List<String> lines = puzzles(file);
			assertEquals(100, lines.size());
			LongSummaryStatistics given = new LongSummaryStatistics();
			for (String line : lines) {
				assertEquals(file + ": " + line, 1, solutions(grid(line)));
				given.accept(Arrays.stream(line.split(",")).filter(n -> !n.equals("0")).count());
			}
			// Each level's most givens must be below the previous level's fewest; the first file
			// is compared with 81.
			assertTrue(file, given.getMax() < fewestEasier);
			fewestEasier = given.getMin();
		}
	}
}
