/*
 * Spawns each kind that throws an effect at a set distance, with a fixed Random, until it throws.
 * It then checks the effect's action, that the monster is drawn over it, and the strike on the
 * hero. The other two methods cover an effect that misses and one the hero guards.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The effects that ninjas (types 0, 1, 2), boss_fbbz (3, 4) and boss_tc (5) spawn.
 */
public class EffectTest extends Game {
	/** Kind, distance to the hero, value of its random draws, and the effect type it spawns. */
	private static final int[][] SPAWNS = { { 3, 120, 0, 0 }, { 4, 90, 0, 1 }, { 3, 60, 0, 2 }, { 10, 100, 5, 3 },
			{ 10, 60, 96, 4 }, { 12, 120, 0, 5 } };

	@Test
	public void everyEffectIsShownStrikesTheHeroAndEnds() {
		for (int i = 0; i < SPAWNS.length; ++i) {
			Object level = emptyLevel();
			Object hero = hero(level);
			Object monster = spawn(level, SPAWNS[i][0], SPAWNS[i][1]);
			set(monster, "random", fixed(SPAWNS[i][2]));
			stepUntil(level, () -> get(monster, "effect") != null);
			Object effect = get(monster, "effect");
			assertEquals(SPAWNS[i][3], ((int[]) get(effect, "play"))[1]);
			// It flies out from under the monster, which is drawn over it.
			step(level, 5);
			Image screen = Image.createImage(240, 320);
			call(monster, "render", 0, screen.getGraphics());
			int[] pixel = new int[1];
			screen.getRGB(pixel, 0, 1, num(effect, "x"), num(effect, "y") - 32, 1, 1);
			assertEquals(0xfae63c, pixel[0] & 0xffffff);

			// The drop measured is over the update that ends the effect, which is the update that
			// strikes the hero.
			int drop = dropUntil(level, hero, "blood", () -> get(monster, "effect") == null);
			assertTrue((Boolean) get(effect, "done"));
			assertEquals(15, num(hero, "state"));
			assertEquals(call("unnamed.Monster", "getDamage", monster), drop);
		}
	}

	@Test
	public void anEffectThatMissesEndsWithItsActionAndTheSummonerGoesOn() {
		Object level = emptyLevel();
		Object hero = hero(level);
		Object boss = spawn(level, 12, 120);
		// A hero who is down is not struck.
		set(hero, "blood", 0);
		stepUntil(level, () -> get(boss, "effect") != null);
		Object first = get(boss, "effect");
		// Ten updates in, the boss is still in state 2 on frame index 1 while its effect flies.
		step(level, 10);
		assertEquals(2, num(boss, "state"));
		assertEquals(1, ((int[]) get(boss, "animState"))[2]);
		stepUntil(level, () -> get(boss, "effect") == null);
		assertTrue((Boolean) get(first, "done"));
		// The missed effect ended short of the hero.
		assertTrue(num(first, "x") < num(hero, "posX"));
		assertEquals(0, num(boss, "state"));
		// Once its first effect is gone, the boss throws again.
		stepUntil(level, () -> get(boss, "effect") != null);
	}

	@Test
	public void aGuardedEffectCostsOne() {
		Object level = emptyLevel();
		Object hero = hero(level);
		// Pressing '6' and giving it three updates leaves the hero in the held guard, state 6.
		press(level, '6');
		step(level, 3);
		Object ninja = spawn(level, 3, 120);
		set(ninja, "random", fixed(0));
		stepUntil(level, () -> get(ninja, "effect") != null);
		stepUntil(level, () -> get(ninja, "effect") == null);
		// One guarded strike costs 1 of the starting 800.
		assertEquals(799, num(hero, "blood"));
		assertEquals(6, num(hero, "state"));
	}
}
