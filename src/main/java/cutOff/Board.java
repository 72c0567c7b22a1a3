/*
 * Runs the game on one canvas: a grid of CELL-pixel cells marked OPEN, WALL or LINE, an arrow that
 * steps one cell per frame, and bugs that move by the pixel. Each frame() moves the arrow in the
 * held direction, moves the bugs and repaints. The arrow lays LINE cells over open ground, and
 * reaching a wall from the line calls capture(). A bug touching the line calls loseLife(). Until
 * newGame() builds the board and bugs, lives is 0, so frame() only repaints and paint() skips the
 * grid.
 */
package cutOff;

import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Game canvas: the board, the arrow, the bugs and the rules.
 */
public class Board extends Canvas {
	/**
	 * capture() briefly stores part labels above LINE in these same cells.
	 */
	static final int CELL = 4, OPEN = 0, WALL = 1, LINE = 2;

	cutOff_2 midlet;
	boolean paused, helpShown;
	/**
	 * moveX and moveY are -1, 0 or 1 from the held key; startX, startY is the last wall cell the
	 * arrow left.
	 */
	int lives, level, percent, columns, rows, arrowX, arrowY, startX, startY, moveX, moveY;
	/** Cells by column and row */
	int[][] board;
	/** Each bug is {x, y, dx, dy} in pixels */
	Vector bugs;
	/** Status line height */
	int top = Font.getDefaultFont().getHeight();
	Random random = new Random();

	Board(cutOff_2 midlet) {
		this.midlet = midlet;
	}

	void show() {
		Display.getDisplay(midlet).setCurrent(this);
	}

	void newGame() {
		lives = 3;
		level = 1;
		newLevel();
		midlet.showPause();
	}

	void frame() {
		// helpShown keeps the alert from being set again on every paused frame.
		if (paused) {
			if (!helpShown) {
				Help.show(Display.getDisplay(midlet));
				helpShown = true;
			}
		} else if (lives > 0) {
			moveArrow();
			moveBugs();
		}
		repaint();
	}

	/** A fresh board, walled around, with one bug more than the level */
	void newLevel() {
		columns = getWidth() / CELL;
		rows = (getHeight() - top) / CELL;
		board = new int[columns][rows];
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				board[x][y] = x % (columns - 1) == 0 || y % (rows - 1) == 0 ? WALL : OPEN;
		arrowX = arrowY = percent = 0;
		bugs = new Vector();
		// Level 1 gets 2 bugs, placed inside the ring; (nextInt() & 2) - 1 is -1 or 1, so every
		// bug starts on a diagonal.
		for (int i = 0; i <= level; i++)
			bugs.addElement(new int[] { CELL + random.nextInt((columns - 2) * CELL),
					CELL + random.nextInt((rows - 2) * CELL), (random.nextInt() & 2) - 1, (random.nextInt() & 2) - 1 });
	}

	/** Moves the arrow along the walls, or draws the line */
	void moveArrow() {
		int x = arrowX + moveX, y = arrowY + moveY, from = board[arrowX][arrowY];
		if (x < 0 || y < 0 || x >= columns || y >= rows || board[x][y] == LINE)
			return;
		// This wall cell is where loseLife() puts the arrow back.
		if (from == WALL) {
			startX = arrowX;
			startY = arrowY;
		}
		arrowX = x;
		arrowY = y;
		// Wall-to-wall moves change nothing; only a step from line onto wall closes the cut.
		if (board[x][y] == OPEN)
			board[x][y] = LINE;
		else if (from == LINE)
			capture();
	}

	/** Walls in the line and all open parts but the largest */
	void capture() {
		int[] stack = new int[columns * rows], size = new int[stack.length + 3];
		int part = LINE, largest = 0, open = 0;
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				if (board[x][y] == OPEN) {
					// Each unlabelled open cell starts a part labelled 3, 4, ... and is
					// flood-filled using a stack of cells encoded as x * rows + y.
					board[x][y] = ++part;
					stack[0] = x * rows + y;
					for (int count = 1; count > 0; size[part]++) {
						int cell = stack[--count];
						for (int d = 0; d < 4; d++) {
							// Java % keeps the sign, so d = 0..3 gives (-1,0), (0,-1), (1,0),
							// (0,1); open cells never touch the walled ring, so nx, ny stay in
							// range.
							int nx = cell / rows + (d - 1) % 2, ny = cell % rows + (d - 2) % 2;
							if (board[nx][ny] == OPEN) {
								board[nx][ny] = part;
								stack[count++] = nx * rows + ny;
							}
						}
					}
					// size[0] is 0, so the first part wins at first, and ties keep the earlier
					// part.
					if (size[part] > size[largest])
						largest = part;
				}
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				if (board[x][y] == largest) {
					board[x][y] = OPEN;
					open++;
				} else if (board[x][y] >= LINE)
					board[x][y] = WALL;
		// Integer math over inner cells: with 1000 inner and 760 open, 100 - 76000 / 1000 = 24.
		percent = 100 - 100 * open / ((columns - 2) * (rows - 2));
		// Walking backwards keeps a removal from skipping the next bug; each bug now in wall gives
		// a life.
		for (int i = bugs.size() - 1; i >= 0; i--) {
			int[] bug = (int[]) bugs.elementAt(i);
			if (board[bug[0] / CELL][bug[1] / CELL] == WALL) {
				bugs.removeElementAt(i);
				lives++;
			}
		}
		if (percent >= 80 || bugs.isEmpty()) {
			level++;
			newLevel();
		}
	}

	/** Moves the bugs, bouncing off walls; a bug on the line costs a life */
	void moveBugs() {
		for (int i = 0; i < bugs.size(); i++) {
			int[] bug = (int[]) bugs.elementAt(i);
			// Each axis is tested on its own, so a bug reverses only the blocked direction and
			// slides along a side.
			if (board[(bug[0] + bug[2]) / CELL][bug[1] / CELL] == WALL)
				bug[2] = -bug[2];
			else
				bug[0] += bug[2];
			if (board[bug[0] / CELL][(bug[1] + bug[3]) / CELL] == WALL)
				bug[3] = -bug[3];
			else
				bug[1] += bug[3];
			// loseLife() clears the line at once, so later bugs in this frame find no line.
			if (board[bug[0] / CELL][bug[1] / CELL] == LINE)
				loseLife();
		}
	}

	/** Erases the line and puts the arrow back; the last life ends the game */
	void loseLife() {
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				if (board[x][y] == LINE)
					board[x][y] = OPEN;
		arrowX = startX;
		arrowY = startY;
		if (--lives == 0)
			midlet.showNewGame();
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// A key sets at most one axis, and any release stops both.
		moveX = action == RIGHT || keyCode == KEY_NUM6 ? 1 : action == LEFT || keyCode == KEY_NUM4 ? -1 : 0;
		moveY = action == DOWN || keyCode == KEY_NUM8 ? 1 : action == UP || keyCode == KEY_NUM2 ? -1 : 0;
	}

	protected void keyReleased(int keyCode) {
		moveX = moveY = 0;
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xffffff);
		if (board != null) {
			g.drawString("Level " + level + "  Lives " + lives + "  " + percent + "%", 0, 0, 0);
			// The grid is drawn below the status line; the shift is undone after the arrow.
			g.translate(0, top);
			for (int x = 0; x < columns; x++)
				for (int y = 0; y < rows; y++)
					if (board[x][y] != OPEN) {
						g.setColor(board[x][y] == WALL ? 0x3050c0 : 0xffff00);
						g.fillRect(x * CELL, y * CELL, CELL, CELL);
					}
			g.setColor(0xff0000);
			for (int i = 0; i < bugs.size(); i++) {
				int[] bug = (int[]) bugs.elementAt(i);
				g.fillRect(bug[0] - 1, bug[1] - 1, 3, 3);
			}
			g.setColor(0xffffff);
			int x = arrowX * CELL + CELL / 2, y = arrowY * CELL;
			g.fillTriangle(x, y - 2, x - 3, y + 5, x + 3, y + 5);
			g.translate(0, -top);
		}
		// Before any game, board is null and lives is 0, so the title shows.
		if (lives == 0)
			g.drawString(board == null ? "Capture!" : "Game Over", getWidth() / 2, getHeight() / 2,
					Graphics.HCENTER | Graphics.BASELINE);
	}
}
