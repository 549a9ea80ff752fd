/*
 * Hosts the game: startApp builds the image archive, level 0 and a canvas once, then starts a
 * thread that runs the canvas loop while running is true. Each tick updates the level, repaints,
 * and sleeps for whatever is left of UPDATE_MS. update, paint and the key handlers are all
 * synchronized on the canvas, so the loop thread and the event thread never touch the level at the
 * same time. destroyApp only clears running, which ends the loop after its current tick.
 */
package ui;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ImageArchive;
import unnamed.Level;

/**
 * The game's MIDlet. It serves the images of the packed archive /images.pak and runs the levels,
 * difficulty 0 to 3, on a full-screen canvas: every UPDATE_MS the level is updated and repainted,
 * and once no monster is left the next level starts. Keys go to the hero as raw key codes.
 */
public final class Midlet extends MIDlet {
	/**
	 * The loop sleeps what is left of this period, so a tick that took 30 ms sleeps 50.
	 */
	private static final int UPDATE_MS = 80;// 更新间隔（毫秒）

	private ImageArchive images;
	private Level level;
	private Screen screen;
	/**
	 * Written by the lifecycle thread and read by the loop thread, hence volatile.
	 */
	private volatile boolean running;

	/**
	 * Returns the archive's image of that name, or null when it has none.
	 */
	public Image getImage(String name) {
		// ImageArchive skips the first byte of the key.
		return images.getImage("/" + name);
	}

	/**
	 * True with a chance of k in n.
	 */
	public static boolean randomChance(int n, int k, Random random) {
		// nextInt(n) gives 0..n-1, so exactly k of the n values are below k: for n 10 and k 3, the
		// draws 0, 1 and 2 hit.
		return random.nextInt(n) < k;
	}

	protected void startApp() {
		// A repeated startApp after a pause skips this block, so no second level or loop thread is
		// made, and only the canvas is shown again.
		if (screen == null) {
			images = new ImageArchive("/images.pak");
			level = new Level(this, 0);
			screen = new Screen();
			// Set before the thread starts so the loop's first check sees true.
			running = true;
			new Thread(screen).start();
		}
		Display.getDisplay(this).setCurrent(screen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}

	private final class Screen extends Canvas implements Runnable {
		Screen() {
			setFullScreenMode(true);
		}

		public void run() {
			while (running) {
				long start = System.currentTimeMillis();
				update();
				repaint();
				// Forces the pending paint to finish, so each update is drawn before the next one
				// runs.
				serviceRepaints();
				try {
					// When a tick overruns, say 95 ms, 80 - 95 is -15 and the loop sleeps 1 ms
					// instead of a negative time.
					Thread.sleep(Math.max(1, UPDATE_MS - (System.currentTimeMillis() - start)));
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		private synchronized void update() {
			level.update();
			// After level 3 the game stays where it is.
			if (level.monsters.isEmpty() && level.difficulty < 3) {
				// A new Level builds a new Hero too, so the hero also starts afresh on each level.
				level = new Level(Midlet.this, level.difficulty + 1);
			}
		}

		protected synchronized void paint(Graphics g) {
			g.setColor(0x203040);
			g.fillRect(0, 0, getWidth(), getHeight());
			level.render(g);
		}

		/**
		 * Holding the canvas lock means the key goes to the hero of the level in place, never to
		 * one being swapped out mid-update.
		 */
		protected synchronized void keyPressed(int keyCode) {
			level.hero.onKeyPressed(keyCode);
		}

		protected synchronized void keyReleased(int keyCode) {
			level.hero.onKeyReleased(keyCode);
		}
	}
}
