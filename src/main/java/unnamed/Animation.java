/*
 * Plays grid-cut frame animations: load reads the grid and the per-action frame and duration
 * tables, nextFrame steps a caller-owned play array through them, and drawFrame cuts the numbered
 * frame out of the image. load must run before the other methods, because the tables and frame
 * sizes are set only there. Many objects can share one Animation, since each keeps its play
 * position in its own array.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Frame animation of one image. The image is cut into a grid of equal frames, numbered left to
 * right and then top to bottom; an action is a sequence of frames, each shown for a number of
 * updates. A play array holds 0 = frame to draw, 1 = action, 2 = frame index within the action and
 * 3 = updates spent on that index.
 *
 * Data layout read by load: byte columns, byte rows, byte action count, then for each action a
 * byte frame count and for each of its frames a byte frame number and a byte duration in updates.
 */
public final class Animation {
	private int imageWidth;
	private int imageHeight;
	private int frameWidth;
	private int frameHeight;
	private int columns;
	private byte[][] frames;// 每个动作的帧序列
	private byte[][] durations;// 每帧持续的更新次数

	public Animation(int imageWidth, int imageHeight) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public final void load(DataInputStream in) throws IOException {
		columns = in.readByte();
		// Integer division: a 64 px wide image in 2 columns gives 32 px frames, and a column count
		// of 0 throws ArithmeticException.
		frameWidth = imageWidth / columns;
		frameHeight = imageHeight / in.readByte();
		int actions = in.readByte();
		frames = new byte[actions][];
		durations = new byte[actions][];
		for (int i = 0; i < actions; ++i) {
			int count = in.readByte();
			frames[i] = new byte[count];
			durations[i] = new byte[count];
			for (int j = 0; j < count; ++j) {
				frames[i][j] = in.readByte();
				durations[i][j] = in.readByte();
			}
		}
		// load closes the stream it is given, so callers must not read from it afterwards.
		in.close();
	}

	public final int getFrame(int action, int index) {
		return frames[action][index];
	}

	/**
	 * Advances play by one update. After the last update of the action's last frame both counters
	 * wrap to 0, and only then is true returned.
	 */
	public final boolean nextFrame(int[] play) {
		// The counter is incremented before the compare, so a duration of 2 holds the frame for
		// two updates (0 to 1 stays, 1 to 2 advances and resets), while a duration of 0 or 1
		// advances on every update.
		if (++play[3] >= durations[play[1]][play[2]]) {
			play[3] = 0;
			if (++play[2] >= frames[play[1]].length) {
				play[2] = 0;
			}
		}
		play[0] = getFrame(play[1], play[2]);
		// With one frame of duration 1, every update wraps, so this returns true on every call.
		return play[2] == 0 && play[3] == 0;
	}

	/**
	 * Sets play[0] to the frame of the current position and hands the finished flag back; the
	 * counters are left alone. Every caller passes false for the second flag, which is not read.
	 */
	public final boolean playAnimation(int action, boolean unused, int[] play, boolean finished) {
		play[0] = getFrame(action, play[2]);
		return finished;
	}

	/**
	 * Draws frame number frame with its top centre at x, y, mirrored left to right when mirror is
	 * true. Every caller passes false for the second flag, which is not read.
	 */
	public final void drawFrame(Graphics g, Image img, int x, int y, boolean mirror, boolean unused,
			int frame) {
		// Frame 3 in a 2-column grid of 32 x 40 frames is cut from source x 3 % 2 * 32 = 32 and y
		// 3 / 2 * 40 = 40.
		g.drawRegion(img, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth,
				frameHeight, mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE, x, y,
				Graphics.TOP | Graphics.HCENTER);
	}
}
