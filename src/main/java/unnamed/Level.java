/*
 * Holds one stage's state. Midlet builds it, calls update every tick and render every paint, and
 * replaces it once monsters is empty. The hero updates before the monsters, so they act on his
 * position from the same tick, and render draws the monsters first so the hero ends up on top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ui.Midlet;

/**
 * One stage: the hero and the monsters of one difficulty, 0 to 3. Each update runs the hero and
 * then every monster, dropping those that are done or defeated.
 */
public final class Level {
	/**
	 * Kind, x and y of each monster, by difficulty. They start inside the first screen and inside
	 * the world (x 0..510, y minY..320).
	 */
	private static final int[][][] MONSTERS = {
			{ { 0, 150, 230 }, { 1, 175, 300 }, { 2, 200, 250 }, { 8, 215, 280 }, { 9, 225, 210 } },
			{ { 3, 150, 230 }, { 4, 175, 300 }, { 5, 200, 250 }, { 8, 215, 280 }, { 10, 225, 210 } },
			{ { 6, 160, 230 }, { 7, 190, 300 }, { 8, 215, 280 }, { 11, 225, 210 } },
			{ { 8, 190, 280 }, { 12, 225, 230 } } };

	public Hero hero;
	public int difficulty;// 关卡难度（0 - 3）
	public int minY = 200;// 可行走区域的上边界
	public Vector monsters = new Vector();

	public Level(Midlet midlet, int difficulty) {
		this.difficulty = difficulty;
		// The hero must exist before the loop, because each monster's facing is read from
		// hero.posX.
		hero = new Hero(midlet, this);
		for (int i = 0; i < MONSTERS[difficulty].length; ++i) {
			int[] m = MONSTERS[difficulty][i];
			// Each monster starts facing the hero.
			monsters.addElement(new Monster(midlet, this, (byte) m[0], m[1], m[2], m[1] >= hero.posX));
		}
	}

	public final void update() {
		hero.update();
		// i advances only when nothing is removed, because removeElementAt shifts the next monster
		// into slot i: removing element 1 of 3 moves the old element 2 into slot 1.
		for (int i = 0; i < monsters.size();) {
			Monster monster = (Monster) monsters.elementAt(i);
			monster.update();
			if (monster.done || monster.defeated) {
				monsters.removeElementAt(i);
			} else {
				++i;
			}
		}
	}

	public final void render(Graphics g) {
		for (int i = 0; i < monsters.size(); ++i) {
			((Monster) monsters.elementAt(i)).render(hero.cameraX, g);
		}
		// Monsters get the hero's cameraX so everything scrolls together, and the hero is drawn
		// last.
		hero.render(g);
	}
}
