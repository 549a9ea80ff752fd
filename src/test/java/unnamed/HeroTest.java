/*
 * Drives the hero of an empty level with raw key codes and direct updates, reading his position,
 * state, camera, blood and skill by reflection. The expected numbers follow from his start at (80,
 * 260) and the per-update distances these tests pin down.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The hero's moves on a level built as ui.Midlet builds one, driven by the raw key codes that the
 * canvas hands to him.
 */
public class HeroTest extends Game {
	@Test
	public void walksThreePixelsAnUpdateInEightDirectionsWithinTheWorld() {
		Object level = emptyLevel();
		Object hero = hero(level);
		assertEquals(80, num(hero, "posX"));
		assertEquals(260, num(hero, "posY"));
		press(level, RIGHT);
		step(level, 1);
		assertEquals(1, num(hero, "state"));
		step(level, 10);
		// The eleven updates add 30 px, that is 10 x 3, so 80 becomes 110.
		assertEquals(110, num(hero, "posX"));
		release(level, RIGHT);
		step(level, 1);
		assertEquals(0, num(hero, "state"));

		press(level, '1');
		press(level, '4');
		step(level, 3);
		// Three updates with '1' and '4' held move him 6 px on each axis: from (110, 260) to (104,
		// 254).
		assertEquals(104, num(hero, "posX"));
		assertEquals(254, num(hero, "posY"));
		assertTrue((Boolean) get(hero, "facingLeft"));
		step(level, 40);
		// He stops at minY, 200, and at x 0.
		assertEquals(200, num(hero, "posY"));
		assertEquals(0, num(hero, "posX"));
		release(level, '1');
		release(level, '4');
		step(level, 1);

		press(level, DOWN);
		press(level, UP);
		step(level, 3);
		// With UP and DOWN both held, he stays at 200.
		assertEquals(200, num(hero, "posY"));
		release(level, UP);
		press(level, '5');
		step(level, 200);
		// With DOWN and '5' held, 200 updates bring him to the far corner, (510, 320).
		assertEquals(320, num(hero, "posY"));
		assertEquals(510, num(hero, "posX"));
		assertFalse((Boolean) get(hero, "facingLeft"));
	}

	@Test
	public void cameraFollowsTheHeroPastTheMiddleOfTheScreen() {
		Object level = emptyLevel();
		Object hero = hero(level);
		press(level, RIGHT);
		step(level, 15);
		assertEquals(0, num(hero, "cameraX"));
		// 80 + 14 x 3 = 122; the camera has not moved yet.
		assertEquals(122, num(hero, "posX"));
		step(level, 1);
		// Past 122, the camera moves by his own 3 px.
		assertEquals(3, num(hero, "cameraX"));
		assertEquals(125, num(hero, "posX"));
		step(level, 200);
		// The camera stops at 270, the world's 510 less the 240 px screen.
		assertEquals(270, num(hero, "cameraX"));
		release(level, RIGHT);
		press(level, LEFT);
		step(level, 200);
		assertEquals(0, num(hero, "cameraX"));
	}

	@Test
	public void nineOrTheSameDirectionTwiceRunsAndAnyOtherKeyJumps() {
		Object level = emptyLevel();
		Object hero = hero(level);
		press(level, '9');
		// The run starts on the press itself, before any update.
		assertEquals(2, num(hero, "state"));
		step(level, 2);
		// Two running updates move him 18 px, 9 px each: 80 + 18 = 98.
		assertEquals(98, num(hero, "posX"));
		press(level, UP);
		assertEquals(3, num(hero, "state"));
		step(level, 3);
		// The jump carries him another 9 px, and he lands back in state 0.
		assertEquals(107, num(hero, "posX"));
		assertEquals(0, num(hero, "state"));
		release(level, UP);

		// A press, release and press of the same direction counts as twice and starts a run.
		press(level, LEFT);
		release(level, LEFT);
		press(level, LEFT);
		assertEquals(2, num(hero, "state"));
		release(level, LEFT);
		step(level, 20);
		// The run stops 9 px inside the bound and jumps the rest.
		assertEquals(0, num(hero, "posX"));
		assertEquals(0, num(hero, "state"));
	}

	@Test
	public void fireStartsTheComboAndPressedAgainQueuesTheFlipAndTheJumpAttack() {
		Object level = emptyLevel();
		Object hero = hero(level);
		press(level, FIRE);
		assertEquals(11, num(hero, "state"));
		press(level, '3');
		// '3' pressed during the combo queues state 12 after five updates of state 11.
		assertEquals("11 11 11 11 11 12 ", states(level, 6));
		press(level, FIRE);
		String states = states(level, 30);
		// FIRE pressed again during state 12 queues 13, then the hero returns to 0.
		assertTrue(states, states.matches("(12 )+(13 )+(0 )+"));
		release(level, FIRE);

		press(level, FIRE);
		assertTrue(states(level, 20).matches("(11 )+(0 )+"));
		press(level, '*');
		assertEquals(8, num(hero, "state"));
		// '*' holds state 8 for 21 updates, and '0' holds state 9 for 15.
		assertTrue(states(level, 30).matches("(8 ){21}(0 )+"));
		press(level, '0');
		assertEquals(9, num(hero, "state"));
		assertTrue(states(level, 30).matches("(9 ){15}(0 )+"));
	}

	@Test
	public void hitsCostMonstersTheHerosAttackPowerAndTwiceThatForAFinisher() {
		Object level = emptyLevel();
		Object slime = spawn(level, 0, 30);
		press(level, FIRE);
		stepUntil(level, () -> num(slime, "health") != 120);
		// One hit costs the slime 50 of its 120 health and puts it in state 4.
		assertEquals(120 - 50, num(slime, "health"));
		assertEquals(4, num(slime, "state"));

		Object level2 = emptyLevel();
		Object slime2 = spawn(level2, 0, 55);
		set(slime2, "health", 1000);
		press(level2, '0');
		// The finisher from '0' costs 100 in a single update.
		assertEquals(100, dropUntil(level2, slime2, "health", () -> num(slime2, "state") == 5));
	}

	@Test
	public void guardTakesStrikesForOneAndRaisingItMakesTheMonsterRecoil() {
		Object level = emptyLevel();
		Object hero = hero(level);
		press(level, '6');
		// '6' enters state 5 at once and reaches the held guard, state 6, three updates later.
		assertEquals(5, num(hero, "state"));
		step(level, 3);
		assertEquals(6, num(hero, "state"));
		Object slime = spawn(level, 0, 20);
		step(level, 1);
		stepUntil(level, () -> num(slime, "state") == 0);
		assertEquals(6, num(hero, "state"));
		// By the time the slime is back in state 0, the guarded strikes have cost 2 blood and left
		// him 2 px behind his start.
		assertEquals(798, num(hero, "blood"));
		assertEquals(78, num(hero, "posX"));
		release(level, '6');
		step(level, 1);
		assertEquals(0, num(hero, "state"));

		Object level2 = emptyLevel();
		Object striker = spawn(level2, 0, 20);
		// The guard goes up while the slime is mid-strike, in state 2 at frame index 1.
		stepUntil(level2, () -> num(striker, "state") == 2 && ((int[]) get(striker, "animState"))[2] == 1);
		press(level2, '6');
		step(level2, 1);
		// The slime recoils into state 3, the hero enters state 7, and no blood is lost.
		assertEquals(3, num(striker, "state"));
		assertEquals(7, num(hero(level2), "state"));
		assertEquals(800, num(hero(level2), "blood"));
	}

	@Test
	public void flyingSkillCostsFortyFliesTenPixelsLaunchesMonstersAndIsDroppedPastTheScreen() {
		Object level = emptyLevel();
		Object hero = hero(level);
		Object slime = spawn(level, 0, 150);
		set(slime, "health", 1000);
		press(level, '#');
		assertEquals(10, num(hero, "state"));
		// The skill costs 40 of 800 as soon as '#' is pressed.
		assertEquals(760, num(hero, "blood"));
		stepUntil(level, () -> get(hero, "skill") != null);
		Object skill = get(hero, "skill");
		assertEquals(80, num(skill, "x"));
		assertEquals(260, num(skill, "y"));
		press(level, '#');
		// A second '#' while the skill exists costs another 40 and returns the hero to state 0.
		assertEquals(720, num(hero, "blood"));
		assertEquals(0, num(hero, "state"));
		stepUntil(level, () -> num(skill, "state") != 0);
		int x = num(skill, "x");
		step(level, 1);
		// Once its state leaves 0, the skill flies 10 px per update.
		assertEquals(x + 10, num(skill, "x"));
		int slimeY = num(slime, "y");
		stepUntil(level, () -> num(slime, "state") == 5);
		step(level, 1);
		// Hit by the skill, the slime is lifted higher on the screen.
		assertTrue(num(slime, "y") < slimeY);
		stepUntil(level, () -> num(skill, "x") + 10 >= 280);
		assertNotNull(get(hero, "skill"));
		step(level, 1);
		// The skill is dropped on the update that takes its x to 280.
		assertEquals(280, num(skill, "x"));
		assertNull(get(hero, "skill"));

		set(hero, "blood", 79);
		press(level, '#');
		assertEquals(0, num(hero, "state"));
		// With 79 blood, '#' changes neither his state nor his blood.
		assertEquals(79, num(hero, "blood"));
	}

	@Test
	public void strikesHurtTheHeroAndAtNoBloodHeIsDown() {
		Object level = emptyLevel();
		Object hero = hero(level);
		spawn(level, 0, 20);
		stepUntil(level, () -> num(hero, "state") == 15);
		// The slime's first strike costs 3 and puts him in state 15.
		assertEquals(797, num(hero, "blood"));
		stepUntil(level, () -> num(hero, "state") == 16);
		// A later strike costs 6 and puts him in state 16, then in 4.
		assertEquals(791, num(hero, "blood"));
		assertTrue(states(level, 6).matches("(16 )+(4 )+.*"));

		call(hero, "takeDamage", 900);
		step(level, 1);
		// 900 damage leaves 0 blood and state 14, and FIRE no longer moves him out of it.
		assertEquals(14, num(hero, "state"));
		press(level, FIRE);
		step(level, 20);
		assertEquals(14, num(hero, "state"));
		assertEquals(0, num(hero, "blood"));
	}

	@Test
	public void healAddsAShareOfEightHundredUpToEightHundred() {
		Object hero = hero(emptyLevel());
		set(hero, "blood", 500);
		call(hero, "heal", 25);
		// heal(25) adds 25% of 800, 200: 500 becomes 700. heal(50) would add 400 but stops at 800.
		assertEquals(700, num(hero, "blood"));
		call(hero, "heal", 50);
		assertEquals(800, num(hero, "blood"));
	}

	/** The hero's state after each of the next updates. */
	static String states(Object level, int updates) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < updates; ++i) {
			step(level, 1);
			s.append(num(hero(level), "state")).append(' ');
		}
		return s.toString();
	}
}
