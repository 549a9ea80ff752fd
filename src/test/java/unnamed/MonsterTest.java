/*
 * Exercises each monster kind on a fresh level through helpers from Game: spawn a kind, set and
 * read fields, call methods, press keys, and step the level once, a set number of times, or until
 * a condition holds. Every case builds its own level, so no monster or hero state carries over
 * between cases. Where a monster's behaviour depends on its random draws, its random field is
 * replaced by a fixed or seeded source first, so each run follows the same path.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

/**
 * Every monster kind meeting the hero on a level built as ui.Midlet builds one.
 */
public class MonsterTest extends Game {
	@Test
	public void slimesChaseTheHero() {
		Object level = emptyLevel();
		Object slime = spawn(level, 0, 100);
		set(slime, "y", 270);
		step(level, 11);
		assertEquals(170, num(slime, "x"));
		assertEquals(264, num(slime, "y"));
		assertTrue((Boolean) get(slime, "facingLeft"));
	}

	@Test
	public void slimesDieByTheHerosStrokeAndLeaveTheLevel() {
		// Each pair is a key to press and the state the slime must end in when that stroke kills
		// it; health 1 makes any stroke that lands lethal.
		int[][] strokes = { { '*', 7 }, { '0', 8 }, { FIRE, 5 } };
		for (int i = 0; i < strokes.length; ++i) {
			Object level = emptyLevel();
			Object slime = spawn(level, 0, 50);
			set(slime, "health", 1);
			press(level, strokes[i][0]);
			stepUntil(level, () -> num(slime, "health") == 0);
			assertEquals(strokes[i][1], num(slime, "state"));
			stepUntil(level, () -> {
				// The short pause inside the condition lets time pass between steps, so the timed
				// phases before removal can run out.
				sleep(2);
				return monsters(level).isEmpty();
			});
			assertTrue((Boolean) get(slime, "done"));
		}
	}

	@Test
	public void onHitStateLaunchesOrKillsAndGetDamageGivesTheDamage() {
		// Indexed by kind: kind 8 is launched into state 8, kind 9 into state 4, and every other
		// kind into state 5.
		int[] launch = { 5, 5, 5, 5, 5, 5, 5, 5, 8, 4, 5, 5, 5 };
		for (int kind = 0; kind <= 12; ++kind) {
			Object level = emptyLevel();
			Object monster = spawn(level, kind, 150);
			int health = num(monster, "health");
			call(monster, "onHitState", false);
			// Without a launch, kinds 0 to 7 die at once with health 0 and state 6, while kinds 8
			// to 12 keep their health and stay in state 0.
			if (kind <= 7) {
				assertEquals(0, num(monster, "health"));
				assertEquals(6, num(monster, "state"));
				stepUntil(level, () -> monsters(level).isEmpty());
			} else {
				assertEquals(health, num(monster, "health"));
				assertEquals(0, num(monster, "state"));
			}
		}
		// All kinds launched at once, then held for 1500 ms before they stand again.
		Object launched = emptyLevel();
		for (int kind = 0; kind <= 12; ++kind) {
			call(spawn(launched, kind, 150), "onHitState", true);
		}
		for (int kind = 0; kind <= 12; ++kind) {
			assertEquals(launch[kind], num(monsters(launched).elementAt(kind), "state"));
		}
		stepUntil(launched, () -> {
			sleep(2);
			for (Object monster : monsters(launched)) {
				// The wait ends only once no monster is still in its own kind's launch state.
				if (num(monster, "state") == launch[num(monster, "kind")]) {
					return false;
				}
			}
			return true;
		});
		// All 13 monsters are still on the level, so being launched kills none of them.
		assertEquals(13, monsters(launched).size());
		Object level = emptyLevel();
		// getDamage is called with a monster: kind 0 gives 3 and kind 7 gives 24.
		assertEquals(3, call("unnamed.Monster", "getDamage", spawn(level, 0, 100)));
		assertEquals(24, call("unnamed.Monster", "getDamage", spawn(level, 7, 100)));
	}

	@Test
	public void theTopNinjaWarpsBehindTheHero() {
		Object level = emptyLevel();
		Object ninja = spawn(level, 5, 110);
		set(ninja, "random", fixed(0));
		// animState[2] is the frame counter that atFrame sets, so this waits for frame 12 of
		// action 9 under the fixed draw.
		stepUntil(level, () -> num(ninja, "state") == 9 && ((int[]) get(ninja, "animState"))[2] == 12);
		assertEquals(60, num(ninja, "x"));
		assertFalse((Boolean) get(ninja, "facingLeft"));
	}

	@Test
	public void ninjasOfKindsFourAndFiveRetreatAndKindThreeHoldsItsGround() {
		for (int kind = 3; kind <= 5; ++kind) {
			Object level = emptyLevel();
			Object ninja = spawn(level, kind, 60);
			set(ninja, "random", fixed(3));
			step(level, 1);
			if (kind == 3) {
				step(level, 20);
				assertEquals(0, num(ninja, "state"));
				assertEquals(140, num(ninja, "x"));
			} else {
				assertEquals(13, num(ninja, "state"));
				assertFalse((Boolean) get(ninja, "facingLeft"));
				stepUntil(level, () -> num(ninja, "state") != 13);
				assertEquals(0, num(ninja, "state"));
				// Kinds 4 and 5 leave state 13 only after x has passed 80 by at least 150.
				assertTrue(num(ninja, "x") - 80 >= 150);
			}
		}
	}

	@Test
	public void wolvesChainNineIntoTenAndTenIntoTwo() {
		Object level = emptyLevel();
		Object wolf = spawn(level, 6, 30);
		set(wolf, "random", fixed(1));
		StringBuffer states = new StringBuffer();
		int[] changes = { 0 };
		// Records each state as it changes, skipping repeats, and stops after the fifth entry, so
		// the expected string holds the whole chain.
		stepUntil(level, () -> {
			String state = " " + num(wolf, "state");
			if (!states.toString().endsWith(state)) {
				states.append(state);
				++changes[0];
			}
			return changes[0] == 5;
		});
		assertEquals(" 0 9 10 2 0", states.toString());
		// The hero starts at 800 blood, so a value below that shows a strike in the chain landed.
		assertTrue(num(hero(level), "blood") < 800);
	}

	@Test
	public void aHitOnAStrikeFrameIsNotTakenAndTheStrikeLandsAndTheWarpCanBeHit() {
		// Kind, action and frame of a strike: the hero's hit on it is not taken, and the strike
		// lands. The last: a hit on frame 1 of the ninja's warp is taken.
		int[][] cases = { { 0, 2, 2 }, { 6, 2, 1 }, { 8, 5, 4 }, { 9, 10, 2 }, { 10, 6, 1 }, { 10, 7, 1 }, { 5, 9, 1 } };
		for (int i = 0; i < cases.length; ++i) {
			Object level = emptyLevel();
			Object hero = hero(level);
			Object monster = spawn(level, cases[i][0], 30);
			int health = num(monster, "health");
			// The hero is put in state 9 with play[2] at 3 before the monster updates onto its
			// frame.
			call(hero, "setState", (byte) 9);
			((int[]) get(hero, "play"))[2] = 3;
			atFrame(monster, cases[i][1], cases[i][2]);
			// Every case but the last is a strike frame: the monster's health stays the same and
			// the hero is left in state 15.
			if (i < cases.length - 1) {
				assertEquals(health, num(monster, "health"));
				assertEquals(15, num(hero, "state"));
			} else {
				assertEquals(health - num(hero, "attackPower"), num(monster, "health"));
			}
		}
	}

	@Test
	public void theTcBossLongAttackStrikesGuardedOrNotAndEndsWithADoubleStrike() {
		Object level = emptyLevel();
		Object hero = hero(level);
		Object boss = spawn(level, 12, 30);
		atFrame(boss, 8, 10);
		assertEquals(15, num(hero, "state"));
		// Frame 10 costs the hero 24 and leaves it in state 15; frame 43 costs 48 and leaves it in
		// state 16.
		assertEquals(800 - 24, num(hero, "blood"));
		call(hero, "setState", (byte) 0);
		atFrame(boss, 8, 43);
		assertEquals(16, num(hero, "state"));
		assertEquals(800 - 24 - 48, num(hero, "blood"));
		// Guarded, a strike costs 3.
		call(hero, "setState", (byte) 6);
		atFrame(boss, 8, 20);
		assertEquals(800 - 24 - 48 - 3, num(hero, "blood"));
	}

	/** Puts the monster in that action one frame early and updates it onto the frame. */
	private static void atFrame(Object monster, int action, int frame) {
		// Starting one frame short and calling update once makes update itself step onto the
		// frame, so that frame's effects run exactly once.
		call(monster, "setAnim", (byte) action);
		((int[]) get(monster, "animState"))[2] = frame - 1;
		call(monster, "update");
	}

	@Test
	public void dizhenTakesItsStatsFromTheDifficulty() {
		int[][] stats = { { 1200, 7 }, { 2000, 12 }, { 2800, 17 }, { 3600, 22 } };
		for (int difficulty = 0; difficulty < 4; ++difficulty) {
			Object dizhen = null;
			// Takes the last kind-8 monster on the level for that difficulty; if the level holds
			// none, dizhen stays null.
			for (Object monster : monsters(level(difficulty))) {
				if (num(monster, "kind") == 8) {
					dizhen = monster;
				}
			}
			assertEquals(stats[difficulty][0], num(dizhen, "health"));
			assertEquals(stats[difficulty][1], call("unnamed.Monster", "getDamage", dizhen));
			assertEquals(2, num(dizhen, "speed"));
		}
	}

	@Test
	public void bossesStartAtMaxHealthAndFight() {
		// Indexed by kind minus 9.
		int[] health = { 600, 1200, 2400, 4800 };
		for (int kind = 9; kind <= 12; ++kind) {
			Object level = emptyLevel();
			Object boss = spawn(level, kind, 40);
			assertEquals(health[kind - 9], num(boss, "health"));
			assertEquals(health[kind - 9], num(boss, "maxHealth"));
			set(boss, "random", new Random(kind));
			// Each boss, seeded by its own kind, has to cost the hero blood before the case ends.
			stepUntil(level, () -> num(hero(level), "blood") < 800);
		}
	}

	@Test
	public void theDizhenAndTheBossesEndDefeatedAndLeaveTheLevel() {
		// Kind and the value its random draws give, so that it meets the hero's combo.
		int[][] cases = { { 8, 5 }, { 9, 5 }, { 10, 95 }, { 11, 80 }, { 12, 5 } };
		for (int i = 0; i < cases.length; ++i) {
			Object level = emptyLevel();
			Object monster = spawn(level, cases[i][0], 30);
			set(monster, "random", fixed(cases[i][1]));
			set(monster, "health", 1);
			press(level, FIRE);
			stepUntil(level, () -> num(monster, "health") == 0);
			// Unlike the slimes, these end with defeated true and done false.
			stepUntil(level, () -> monsters(level).isEmpty());
			assertTrue((Boolean) get(monster, "defeated"));
			assertFalse((Boolean) get(monster, "done"));
		}
	}

	@Test
	public void aLethalHitInBossYsStateNineDefeatsIt() {
		Object level = emptyLevel();
		Object boss = spawn(level, 11, 40);
		set(boss, "random", fixed(20));
		// Waits for state 9 before making the next hit lethal; the two steps after the key press
		// give the hit time to land.
		stepUntil(level, () -> num(boss, "state") == 9);
		set(boss, "health", 1);
		press(level, FIRE);
		step(level, 2);
		assertEquals(0, num(boss, "health"));
		assertEquals(6, num(boss, "state"));
		stepUntil(level, () -> monsters(level).isEmpty());
		assertTrue((Boolean) get(boss, "defeated"));
	}
}
