/*
 * Shows the rules and key guide in a modal alert on whatever Display it is given. Board.frame()
 * calls show() once when the game is paused. The class holds only this static method and cannot be
 * instantiated.
 */
package cutOff;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

/**
 * Creates a help text screen
 */
public class Help {

	/** Not to be instantiated */
	private Help() {
	}

	/** Shows the help screen */
	public static void show(Display display) {
		// This is a static helper, so any screen can show help by passing its Display.
		Alert alert = new Alert("About Capture");
		// The alert stays up until the user dismisses it, because a timed alert could close before
		// the long text is read.
		alert.setTimeout(Alert.FOREVER);
		// The keys named here (the arrow keys and 2, 4, 6, 8) match Board.keyPressed, and the 80%
		// goal and the extra life per bug match Board.capture, so text and code must change
		// together.
		alert
				.setString("Capture! Copyright (c) 2005 Sample Studio All rights reserved.\n\n"
						+ "Game Play\n"
						+ "The object of the game is to fill in 80% of the board, "
						+ "or capture all the bugs each round.  You move an "
						+ "arrow to draw a line from one wall to the other.  "
						+ "When a line is completed the area enclosed is "
						+ "captured.  Enclose 80% of the board to go to the "
						+ "next level.  You can also capture the bugs that "
						+ "bounce around the board by enclosing them in the "
						+ "captured area.  Do not let the bugs hit your line "
						+ "before it is completed or you lose a life.  You "
						+ "gain a life for each bug you capture.\n\n"
						+ "Keys\n"
						+ "Up or 2 to move the cursor up.\n"
						+ "Down or 8 to move the cursor down.\n"
						+ "Left or 4 to move the cursor left.\n"
						+ "Right or 6 to move the cursor right.\n"
						+ "When the game is over press New Game to "
						+ "play again.\nPress Exit to quit playing."
						+ "\nPress Pause to pause and view this help "
						+ "screen again.\n");
		// When the alert is dismissed, the display returns to the screen that was showing before
		// it.
		display.setCurrent(alert);
	}
}
