package cutOff;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet
 * 
 */
public class cutOff_2 extends MIDlet implements CommandListener {

	private Command exitCommand = new Command("Exit", Command.EXIT, 1);
	private Command pauseCommand = new Command("Pause", Command.SCREEN, 2);
	private Command goCommand = new Command("Go", Command.SCREEN, 3);
	private Command newGameCommand = new Command("New Game", Command.SCREEN, 4);
	private long pausedAt = 0;

	Board canvas = new Board(this);
	GameLoop gameLoop;

	public cutOff_2() {
		// The canvas starts with only Exit and New Game. Pause and Go are swapped in later by
		// showPause(), showNewGame() and commandAction.
		canvas.addCommand(exitCommand);
		canvas.addCommand(newGameCommand);
		canvas.setCommandListener(this);
	}

	/**
	 * Starts the game loop. Called on resume also.
	 */
	public void startApp() throws MIDletStateChangeException {
		// A new loop object is made on every call, including resume. begin() starts only that
		// object's own thread.
		gameLoop = new GameLoop(canvas);
		canvas.show();
		gameLoop.begin();
	}

	public void destroyApp(boolean uncond) throws MIDletStateChangeException {
		gameLoop.release();
		gameLoop = null;
		canvas = null;
		System.gc();
	}

	public void pauseApp() {
		gameLoop.pause();
	}

	/**
	 * Add the pause command and remove the new game command.
	 */
	public void showPause() {
		// After this swap, Pause is shown instead of New Game.
		canvas.removeCommand(newGameCommand);
		canvas.addCommand(pauseCommand);
	}

	/**
	 * Add the new game command and remove the pause command.
	 */
	public void showNewGame() {
		canvas.removeCommand(pauseCommand);
		canvas.addCommand(newGameCommand);
	}

	/**
	 * Commands are matched by identity against the fields, since those exact instances were added
	 * to the canvas.
	 */
	public void commandAction(Command c, Displayable s) {
		if (c == exitCommand) {
			try {
				// notifyDestroyed does not call destroyApp, so cleanup has to run before it.
				destroyApp(false);
				this.notifyDestroyed();
			} catch (MIDletStateChangeException e) {
			}
		} else if (c == goCommand) {
			canvas.paused = false;
			canvas.removeCommand(goCommand);
			// Go and Pause replace each other, so only one of them is shown at a time.
			canvas.addCommand(pauseCommand);
			canvas.helpShown = false;
		} else if (c == pauseCommand) {
			pausedAt = System.currentTimeMillis();
			canvas.paused = true;
			canvas.removeCommand(pauseCommand);
			canvas.addCommand(goCommand);
		} else if (c == newGameCommand) {
			canvas.newGame();
		}
	}
}
