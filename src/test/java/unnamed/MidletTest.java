/*
 * Tests the game as the emulator runs it: the shared MIDlet's first level, its loop and display,
 * the image archive, device keys, randomChance, each difficulty's monster setup, and the move
 * through the levels. The name prefixes set the run order under NAME_ASCENDING, and the z test,
 * which advances the shared MIDlet's level, runs last so that the earlier tests still see level 0.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The running game as MicroEmulator hosts it. The last test moves the game on through its levels.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest extends Game {
	/**
	 * The colour the hero image has at pixel (10, 10).
	 */
	private static final int HERO_COLOUR = 0x3c6ee6;

	@Test
	public void a_startShowsLevelZeroAndKeepsUpdatingAndRepainting() throws Exception {
		Object midlet = midlet();
		Displayable canvas = display().getCurrent();
		// The full-screen canvas covers the whole 240 x 320 device.
		assertEquals(240, canvas.getWidth());
		assertEquals(320, canvas.getHeight());
		Object level = get(midlet, "level");
		assertEquals(0, num(level, "difficulty"));
		assertNotNull(hero(level));
		assertEquals("[0, 1, 2, 8, 9]", Arrays.toString(kinds(level)));

		String before = snapshot(level);
		Thread.sleep(300);
		// 300 ms is more than three 80 ms ticks, so the hero's play array or a monster must have
		// changed by then.
		assertNotEquals(before, snapshot(level));
		// The loop repaints into the emulator's display: the hero shows on it.
		BufferedImage shown = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay()
				.getDisplayImage()).getImage();
		boolean heroShown = false;
		for (int x = 0; x < 240 && !heroShown; ++x) {
			for (int y = 0; y < 320 && !heroShown; ++y) {
				heroShown = (shown.getRGB(x, y) & 0xffffff) == HERO_COLOUR;
			}
		}
		assertTrue(heroShown);
	}

	@Test
	public void b_imagesComeFromTheArchiveAndUnknownNamesGiveNull() {
		String[] names = { "hero", "heroSkill", "zuqing", "xiaren", "zhongren", "shangren", "langren", "guilang",
				"dizhen", "boss_jyj", "boss_fbbz", "boss_ys", "boss_tc", "effect" };
		for (int i = 0; i < names.length; ++i) {
			assertNotNull(names[i], call(midlet(), "getImage", names[i]));
		}
		Image hero = (Image) call(midlet(), "getImage", "hero");
		// 64 x 40 holds two 32 x 40 frames, the frame size that AnimationTest measures.
		assertEquals(64, hero.getWidth());
		assertEquals(40, hero.getHeight());
		int[] pixel = new int[1];
		hero.getRGB(pixel, 0, 1, 10, 10, 1, 1);
		assertEquals(HERO_COLOUR, pixel[0] & 0xffffff);
		assertNull(call(midlet(), "getImage", "nothing"));
		assertNull(call(midlet(), "getImage", ""));
	}

	@Test
	public void b_anIndexWithoutItsLastSeparatorStillNamesItsLastImage() throws Exception {
		// images.pak less the byte 13 that ends its index; "effect" is its last entry.
		Path images = Paths.get(MidletTest.class.getResource("/images.pak").toURI());
		byte[] pak = Files.readAllBytes(images);
		ByteBuffer header = ByteBuffer.wrap(pak);
		// The index starts at byte 12 and its length is the int at byte 4, so its last byte sits
		// at 12 + length - 1.
		int end = 12 + header.getInt(4) - 1;
		assertEquals(13, pak[end]);
		// The ints at bytes 0 and 4 are each lowered by one to match the removed byte.
		header.putInt(0, header.getInt(0) - 1).putInt(4, header.getInt(4) - 1);
		ByteArrayOutputStream trimmed = new ByteArrayOutputStream();
		// Copies everything except the byte at end.
		trimmed.write(pak, 0, end);
		trimmed.write(pak, end + 1, pak.length - end - 1);
		// Beside images.pak, where the emulator's loader finds resources.
		Path file = images.resolveSibling("trimmed.pak");
		Files.write(file, trimmed.toByteArray());
		file.toFile().deleteOnExit();
		// Created in the MIDlet's loader, which finds trimmed.pak beside images.pak.
		Object archive = create("unnamed.ImageArchive", "/trimmed.pak");
		// Keys are passed here with the leading slash that Midlet.getImage adds.
		assertNotNull(call(archive, "getImage", "/effect"));
		assertNotNull(call(archive, "getImage", "/hero"));
	}

	@Test
	public void c_keysOfTheDeviceReachTheHero() throws Exception {
		Object hero = hero(get(midlet(), "level"));
		// Keys from the display reach the canvas on another thread, so waitFor polls for up to a
		// second.
		display().keyPressed('6');
		assertTrue(waitFor(hero, "flagDefense", true));
		display().keyReleased('6');
		assertTrue(waitFor(hero, "flagDefense", false));
		display().keyPressed(RIGHT);
		assertTrue(waitFor(hero, "right_isDown", true));
		display().keyReleased(RIGHT);
		assertTrue(waitFor(hero, "right_isDown", false));
	}

	@Test
	public void d_randomChanceIsKInN() {
		Random random = new Random(7);
		int hits = 0;
		for (int i = 0; i < 10000; ++i) {
			// Seed 7 makes the count repeatable; 10000 draws at 3 in 10 expect 3000, checked
			// within 200 either way.
			if ((Boolean) call("ui.Midlet", "randomChance", 10, 3, random)) {
				++hits;
			}
		}
		assertTrue(String.valueOf(hits), hits > 2800 && hits < 3200);
		// fixed(1) draws 1, which is not below k = 1, so the result is false; fixed(0) draws 0, so
		// it is true.
		assertFalse((Boolean) call("ui.Midlet", "randomChance", 5, 1, fixed(1)));
		assertTrue((Boolean) call("ui.Midlet", "randomChance", 5, 1, fixed(0)));
	}

	@Test
	public void e_eachLevelHoldsItsMonstersInsideTheWorldFacingTheHero() {
		String[] kinds = { "[0, 1, 2, 8, 9]", "[3, 4, 5, 8, 10]", "[6, 7, 8, 11]", "[8, 12]" };
		for (int difficulty = 0; difficulty < 4; ++difficulty) {
			Object level = level(difficulty);
			assertEquals(difficulty, num(level, "difficulty"));
			assertEquals(kinds[difficulty], Arrays.toString(kinds(level)));
			for (Object monster : monsters(level)) {
				int x = num(monster, "x"), y = num(monster, "y");
				assertTrue(x >= 0 && x <= 510 && y >= num(level, "minY") && y <= 320);
				// A monster on or right of the hero faces left.
				assertEquals(x >= num(hero(level), "posX"), get(monster, "facingLeft"));
			}
		}
	}

	@Test
	public void z_aLevelWithNoMonsterLeftGivesWayToTheNextUntilTheLast() throws Exception {
		Object midlet = midlet();
		Object screen = get(midlet, "screen");
		for (int next = 1; next <= 3; ++next) {
			// Locking screen, the same monitor that update holds, keeps the loop from reading
			// monsters while it is being emptied.
			synchronized (screen) {
				monsters(get(midlet, "level")).removeAllElements();
			}
			// Waits up to 300 x 10 ms for the loop to install the next level.
			for (int i = 0; i < 300 && num(get(midlet, "level"), "difficulty") != next; ++i) {
				Thread.sleep(10);
			}
			Object level = get(midlet, "level");
			assertEquals(next, num(level, "difficulty"));
			assertFalse(monsters(level).isEmpty());
		}
		Object last = get(midlet, "level");
		synchronized (screen) {
			monsters(last).removeAllElements();
		}
		Thread.sleep(300);
		// Several ticks later the loop has kept difficulty 3 in place rather than making a new
		// level.
		assertSame(last, get(midlet, "level"));
	}

	static int[] kinds(Object level) {
		int[] kinds = new int[monsters(level).size()];
		for (int i = 0; i < kinds.length; ++i) {
			kinds[i] = num(monsters(level).elementAt(i), "kind");
		}
		return kinds;
	}

	private static String snapshot(Object level) {
		// A snapshot is the hero's play array followed by each monster's x, y and animState, so
		// any movement or frame change alters it.
		StringBuffer s = new StringBuffer(Arrays.toString((int[]) get(hero(level), "play")));
		for (int i = 0; i < monsters(level).size(); ++i) {
			Object m = monsters(level).elementAt(i);
			s.append(num(m, "x")).append(',').append(num(m, "y")).append(Arrays.toString((int[]) get(m, "animState")));
		}
		return s.toString();
	}

	private static boolean waitFor(Object o, String field, boolean value) throws InterruptedException {
		// Polls every 10 ms, up to 100 times, then reports the last value seen.
		for (int i = 0; i < 100 && !get(o, field).equals(value); ++i) {
			Thread.sleep(10);
		}
		return get(o, field).equals(value);
	}
}
