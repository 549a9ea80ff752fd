/*
 * Checks Animation by reflection on objects built in the emulator's class loader. It steps the
 * hero's own animation through one action, checks that the hero is drawn at his place less the
 * camera, and checks the cutting and mirroring of a small hand-made image whose data is read from
 * memory.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Sprite animation as the hero plays it from /hero.dat, and the cutting and mirroring of frames.
 */
public class AnimationTest extends Game {
	@Test
	public void framesAdvancePerActionAndBothCountersWrapToZeroAtItsEnd() {
		Object hero = hero(emptyLevel());
		Object animation = get(hero, "anim");
		// Action 8 has 11 frames of 2 updates each, alternating the image's two frames.
		int[] play = { 0, 8, 0, 0 };
		// Update 5, for example, gives index 5 / 2 = 2, counter 1, and frame 2 % 2 = 0. The 22nd
		// update is the one that wraps.
		for (int update = 1; update < 22; ++update) {
			assertFalse((Boolean) call(animation, "nextFrame", play));
			assertEquals(update / 2, play[2]);
			assertEquals(update % 2, play[3]);
			assertEquals(update / 2 % 2, play[0]);
		}
		assertTrue((Boolean) call(animation, "nextFrame", play));
		assertEquals("[0, 8, 0, 0]", Arrays.toString(play));

		play = new int[] { 0, 8, 3, 1 };
		// playAnimation only looks up the frame at index 3 of action 8, which is 1, and returns
		// its last flag untouched.
		assertFalse((Boolean) call(animation, "playAnimation", (byte) 8, false, play, false));
		assertEquals("[1, 8, 3, 1]", Arrays.toString(play));
		assertTrue((Boolean) call(animation, "playAnimation", (byte) 8, false, play, true));
	}

	@Test
	public void theHeroIsDrawnAsOneFrameAtHisPlaceLessTheCamera() {
		Object level = emptyLevel();
		Object hero = hero(level);
		set(hero, "cameraX", 30);
		Image screen = Image.createImage(240, 320);
		call(hero, "render", screen.getGraphics());
		// One 32 x 40 frame with its top centre at (80 - 30, 260 - 40).
		int left = 0;
		// Scans row 240 from the left for the frame's first painted column; 50 - 16 = 34 is
		// expected, within one pixel because centring an even width may round either way.
		while (!painted(screen, left, 240)) {
			++left;
		}
		assertEquals(50, left + 16, 1);
		// A 32 px wide frame covers left through left + 31.
		assertTrue(painted(screen, left + 31, 240));
		assertFalse(painted(screen, left + 32, 240));
		// Rows 220 to 259 are painted and their neighbours are not, giving the 40 px frame height.
		assertTrue(painted(screen, 50, 220));
		assertTrue(painted(screen, 50, 259));
		assertFalse(painted(screen, 50, 219));
		assertFalse(painted(screen, 50, 260));
	}

	@Test
	public void framesAreCutFromTheImageAndMirroredWhenFacingLeft() throws Exception {
		// A 4 x 1 image of two frames, each one red and one green pixel; one action of frame 1.
		int red = 0xffff0000, green = 0xff00ff00, blue = 0xff0000ff;
		Image image = Image.createRGBImage(new int[] { blue, blue, red, green }, 4, 1, false);
		Object animation = create("unnamed.Animation", 4, 1);
		// Bytes: 2 columns, 1 row, 1 action, 1 frame, frame number 1, duration 1.
		call(animation, "load", new DataInputStream(new ByteArrayInputStream(new byte[] { 2, 1, 1, 1, 1, 1 })));
		assertEquals(1, call(animation, "getFrame", 0, 0));
		Image screen = Image.createImage(4, 2);
		Graphics g = screen.getGraphics();
		// A 2 px frame centred at x 2 covers columns 1 and 2, and letters skips the white columns
		// left around it.
		call(animation, "drawFrame", g, image, 2, 0, false, false, 1);
		call(animation, "drawFrame", g, image, 2, 1, true, false, 1);
		// Only frame 1 shows, in order, and mirrored below.
		assertEquals("RG", letters(screen, 0));
		assertEquals("GR", letters(screen, 1));
	}

	private static String letters(Image image, int y) {
		int[] row = new int[4];
		image.getRGB(row, 0, 4, 0, y, 4, 1);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < 4; ++i) {
			// Unpainted pixels of a mutable image read as opaque white, -1.
			if (row[i] != -1) {
				s.append(row[i] == 0xffff0000 ? 'R' : row[i] == 0xff00ff00 ? 'G' : '?');
			}
		}
		return s.toString();
	}

	static boolean painted(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// Compares only the RGB bits, so alpha does not count.
		return (pixel[0] & 0xffffff) != 0xffffff;
	}
}
