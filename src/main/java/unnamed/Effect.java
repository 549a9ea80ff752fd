/*
 * An attack thrown by a monster. The constructor loads its own copy of the effect image and
 * /effect.dat and starts the action named by type. Each update moves it, tests it against the
 * owner's stage hero, then advances the animation. done is only ever set, never cleared.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extra effect of a monster: a thrown or summoned attack. It plays the action of its type from
 * /effect.dat once while flying SPEED px per update the way it faces. Reaching the hero it strikes
 * him as a monster's strike does and is done; otherwise it is done when its action ends.
 */
public final class Effect {
	private static final int SPEED = 6;// 飞行速度
	private static final int REACH_X = 20;// 命中范围（水平）
	private static final int REACH_Y = 6;// 命中范围（垂直）

	private Monster owner;
	private Animation anim;
	private Image img;
	private int x;
	private int y;
	private boolean facingLeft;
	private int[] play = new int[4];
	public boolean done;

	public Effect(Monster owner, int x, int y, byte type, boolean facingLeft) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.facingLeft = facingLeft;
		img = owner.midlet.getImage("effect");
		anim = new Animation(img.getWidth(), img.getHeight());
		try {
			anim.load(new DataInputStream(this.getClass().getResourceAsStream("/effect.dat")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		play[1] = type;
		play[0] = anim.getFrame(type, 0);
	}

	public final void update() {
		x += facingLeft ? -SPEED : SPEED;
		Hero hero = owner.stage.hero;
		// The hit box reaches 20 px across and 6 px up or down: with the hero at x 100, an effect
		// at 118 hits and one at 121 misses.
		if (Math.abs(hero.posX - x) <= REACH_X && Math.abs(hero.posY - y) <= REACH_Y) {
			if (hero.isGuardingAgainst(owner)) {
				hero.moveByOffset(1);
				hero.takeDamage(1);
				done = true;
			} else if (!hero.isAirborne()) {
				hero.setState((byte) 15);
				hero.takeDamage(Monster.getDamage(owner));
				done = true;
			}
		}
		// The animation advances even on the update that strikes, and once the action wraps, done
		// is set whether or not anything was hit.
		if (anim.nextFrame(play)) {
			done = true;
		}
	}

	public final void draw(int interval, Graphics g) {
		// The frame is anchored by its top centre 40 px above y and shifted left by the camera
		// interval.
		anim.drawFrame(g, img, x - interval, y - 40, facingLeft, false, play[0]);
	}
}
