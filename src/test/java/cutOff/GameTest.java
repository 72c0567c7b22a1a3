/*
 * Drives the real MIDlet inside the headless emulator. pauseApp() stops its loop thread, so the
 * tests step the game themselves by calling canvas.frame() between emulated key presses and
 * releases. The tests run in name order and share one MIDlet and canvas, so each test starts its
 * own game, and the z-prefixed exit test runs last.
 */
package cutOff;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Display;
import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.*;

/** Plays the MIDlet in the headless emulator; Exit comes last */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static cutOff_2 midlet;
	static Board canvas;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "cutOff.cutOff_2" });
		midlet = (cutOff_2) MIDletBridge.getCurrentMIDlet();
		midlet.pauseApp();
		canvas = midlet.canvas;
		handled();
	}

	static J2SEButton button(String name) {
		for (Object each : DeviceFactory.getDevice().getButtons())
			if (((J2SEButton) each).getName().equals(name))
				return (J2SEButton) each;
		// Gives null when no button has that name.
		return null;
	}

	static void press(String name, int frames) throws Exception {
		J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		input.buttonPressed(button(name), '\0');
		// Waits until the key event reaches the canvas before any frames run with it held.
		handled();
		for (int i = 0; i < frames; i++)
			canvas.frame();
		input.buttonReleased(button(name), '\0');
		handled();
	}

	/** Waits for the emulator's events */
	static void handled() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs after the events already queued, so counting down here marks them as
		// handled.
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
		done.await();
	}

	static String rightCommand() {
		return ((J2SESoftButton) button("SOFT2")).getCommand().getLabel();
	}

	/** A new game, with still bugs at cells x, y, ... */
	static void newGame(int... cells) {
		canvas.newGame();
		canvas.bugs = new Vector();
		for (int i = 0; i < cells.length; i += 2)
			canvas.bugs.addElement(new int[] { cells[i] * Board.CELL, cells[i + 1] * Board.CELL, 0, 0 });
	}

	static void drawLine(int column) throws Exception {
		// From corner 0,0 the arrow runs along the top wall to the column, then down rows - 1
		// cells to the bottom wall, closing a cut.
		press("6", column);
		press("DOWN", canvas.rows - 1);
	}

	@Test
	public void aNewGameSwapsCommandsAndStartsPlay() throws Exception {
		press("SOFT2", 0);
		assertEquals(3, canvas.lives);
		assertEquals("Pause", rightCommand());
	}

	@Test
	public void bugOnTheLineCostsALifeAndTheLastEndsTheGame() throws Exception {
		newGame(10, 5);
		canvas.lives = 1;
		press("RIGHT", 10);
		// Five steps down lay line at rows 1 to 5, which reaches the bug at row 5. That costs the
		// last life, erases the line and puts the arrow back at row 0.
		press("8", 5);
		assertEquals(0, canvas.lives);
		assertEquals(Board.OPEN, canvas.board[10][3]);
		assertEquals(0, canvas.arrowY);
		assertEquals("New Game", rightCommand());
	}

	@Test
	public void eightyPercentOrNoBugLeftStartsTheNextLevel() throws Exception {
		newGame(5, 5);
		drawLine(10);
		assertEquals(2, canvas.level);
		assertEquals(3, canvas.bugs.size());
		newGame(40, 20);
		// The walls filled in by hand leave so little open that one cut passes 80% while the bug
		// survives.
		for (int x = 1; x < 35; x++)
			for (int y = 1; y < canvas.rows - 1; y++)
				canvas.board[x][y] = Board.WALL;
		drawLine(37);
		assertEquals(2, canvas.level);
	}

	@Test
	public void lineFromWallToWallCapturesTheSmallerPartWithItsBugs() throws Exception {
		newGame(30, 20, 5, 5);
		drawLine(10);
		// The left part, with the bug at 5,5, is captured for 24% and one extra life.
		assertEquals(24, canvas.percent);
		assertEquals(4, canvas.lives);
		assertEquals(1, canvas.bugs.size());
	}

	@Test
	public void pauseShowsHelpOnceAndGoResumes() throws Exception {
		newGame();
		press("SOFT2", 0);
		press("RIGHT", 2);
		assertNotSame(canvas, Display.getDisplay(midlet).getCurrent());
		press("SOFT2", 0);
		press("RIGHT", 1);
		assertSame(canvas, Display.getDisplay(midlet).getCurrent());
		assertEquals(0, canvas.arrowX);
		press("SOFT2", 0);
		press("6", 2);
		press("4", 1);
		// Two steps right and one left land on column 1, so keys move the arrow again after the
		// pause.
		assertEquals(1, canvas.arrowX);
	}

	@Test
	public void startAppAfterPauseAppEndsTheLoopRunsOne() throws Exception {
		midlet.gameLoop.join(1000);
		assertFalse(midlet.gameLoop.isAlive());
		newGame();
		canvas.moveX = 1;
		// The loop thread stopped by pauseApp() is gone, and the held moveX shows that a new loop
		// runs frames.
		midlet.startApp();
		Thread.sleep(500);
		assertTrue(canvas.arrowX > 0);
	}

	@Test
	public void zExitEndsTheMidlet() throws Exception {
		GameLoop loop = midlet.gameLoop;
		press("SOFT1", 0);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		loop.join(1000);
		assertFalse(loop.isAlive());
	}
}
