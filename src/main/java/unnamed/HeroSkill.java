/*
 * Runs the projectile launched by the hero's throw. update() plays a launch sequence in state 0,
 * then in state 1 moves x by 10 pixels per tick in the facing direction, while paint() draws the
 * current frame relative to the hero's cameraX. Hero decides when to drop the projectile and tests
 * hits through the static getState and collides accessors.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HeroSkill {
	public final Hero hero;
	private Animation anim;
	private Image img;
	public int x;// 基准点横坐标
	public int y;// 基准点纵坐标
	public boolean facingLeft;// 是否朝向左
	private byte state;
	private boolean animDone;// 动画播放结束与否
	private int[] play;
	private int offsetY;// 绘制时的纵向偏移量
	private int speed;// 技能飞行速度

	private void loadAnimation() {
		if (img == null) {
			System.out.println("img_skill图片未加载");
			return;
		}
		anim = new Animation(img.getWidth(), img.getHeight());
		try {
			anim.load(
					new DataInputStream(this.getClass().getResourceAsStream("/heroSkill.dat")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HeroSkill(Hero hero, int x, int y, boolean facingLeft) {
		state = 0;
		animDone = false;
		play = new int[4];
		offsetY = 40;
		speed = 10;
		this.hero = hero;
		this.x = x;
		this.y = y;
		this.facingLeft = facingLeft;
		img = hero.parent.getImage("heroSkill");
		loadAnimation();
	}

	public final void paint(Graphics g) {
		animDone = anim.playAnimation(state, false, play, animDone);
		anim.drawFrame(g, img, x - hero.cameraX, y - offsetY, facingLeft, false, play[0]);
	}

	private boolean touches(Monster monster) {
		// The hit box is 100 pixels wide and centred on x, running from 20 above y to 10 below it,
		// with strict bounds.
		if (monster.x > x - 50 && monster.x < x + 50 && monster.y > y - 20 && monster.y < y + 10) {
			return true;
		}
		return false;
	}

	public final void update() {
		switch (state) {
		case 0:
			this.updateAnim();
			// The launch sequence must finish before the projectile moves, and Hero counts hits
			// only from state 1 on.
			if (isAnimFinished()) {
				setState((byte) 1);
			}
			break;
		case 1:
			this.updateAnim();
			move();
			break;
		case 2:
			this.updateAnim();
			move();
		}
	}

	public static byte getState(HeroSkill skill) {
		return skill.state;
	}

	public static boolean collides(HeroSkill skill, Monster monster) {
		return skill.touches(monster);
	}

	private void move() {
		if (facingLeft) {
			x -= speed;
		} else {
			x += speed;
		}
	}

	private void updateAnim() {
		animDone = anim.nextFrame(play);
	}

	private boolean isAnimFinished() {
		if (play[2] == 0 && play[3] == 0) {
			return true;
		}
		return false;
	}

	private void setState(byte state) {
		this.state = state;
		play[1] = state;
		play[2] = 0;
		play[3] = 0;
		play[0] = anim.getFrame(play[1], play[2]);
	}
}
