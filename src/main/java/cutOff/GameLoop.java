/*
 * Calls Board.frame() on its own thread about every 25 ms. begin() starts it at most once. pause()
 * and release() both interrupt it, which ends run() at the next sleep. The same object cannot run
 * again, because started stays true.
 */
package cutOff;

/**
 * Main game loop.
 */
public class GameLoop extends Thread {
	private long frameStart;
	final int frameMillis = 25;
	boolean started;

	Board canvas;

	void release() {
		interrupt();
	}

	void pause() {
		interrupt();
	}

	GameLoop(Board canvas) {
		this.canvas = canvas;
	}

	/**
	 * The flag makes repeat calls do nothing, because calling start() a second time on the same
	 * Thread throws IllegalThreadStateException.
	 */
	void begin() {
		if (!started) {
			started = true;
			start();
		}
	}

	public void run() { // returns when interrupted, by pause() or release()
		frameStart = System.currentTimeMillis();
		for (;;) {
			canvas.frame();

			// This paces frames to at least 25 ms. For example, 10 ms of work leads to a 15 ms
			// sleep, and a frame that overruns gets no sleep.
			long delta = System.currentTimeMillis() - frameStart;
			if (delta < frameMillis) {
				try {
					Thread.sleep(frameMillis - delta);
				} catch (InterruptedException e) {
					return;
				}
			}

			frameStart = System.currentTimeMillis();
		}
	}
}
