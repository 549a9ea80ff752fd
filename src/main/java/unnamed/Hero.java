/*
 * Controls the side-scrolling player character. Key events set held-direction flags and switch a
 * numeric state, and update() is called each tick. It scrolls the camera, advances any flying
 * skill, and runs a state machine that moves the hero and ends timed actions when their animation
 * completes. Every state change goes through setState, which resets the shared play array that
 * Animation advances and reads; render() then draws the current frame offset by cameraX, followed
 * by the projectile. Callers test a Monster with hitsTarget, hitsFinisher, the guard and airborne
 * checks, and change blood, kept between 0 and 800, through takeDamage and heal.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Midlet;

public final class Hero {// 主角
	/**
	 * Pixels per tick when walking; jump() also adds this step to jumpCount.
	 */
	private static final int HERO_VELOCITY = 3;// 普通移动速度
	/**
	 * Pixels per tick when running; moveWithinBounds also keeps the hero this far inside each
	 * world edge.
	 */
	private static final int HERO_FAST_SPEED = 9;// 火速移动速度

	public Midlet parent;
	public Level owner;
	public HeroSkill skill;
	private Image img;
	public int posX;// 基准点横坐标
	public int posY;// 基准点纵坐标
	public boolean facingLeft;// 是否朝向左
	public int blood;// 血量（0 - 800）
	public byte state;// 当前状态
	private boolean animDone;// 是否播放结束
	/**
	 * Shared with Animation: setState writes the sequence index into play[1] and clears play[2]
	 * and play[3], and the hit windows below treat play[2] as the position within the current
	 * sequence.
	 */
	private int[] play = new int[4];// 动画的播放参数（状态改变时重新初始化）
	private int jumpCount;// 跳跃累计值（0 - 9）
	public int attackPower;
	private boolean queueFlipAttack;// c1c2攻击结束后接翻折攻击
	private boolean queueJumpAttack;// 翻折攻击结束后接上跳攻击
	private boolean flagDefense;// 防御键是否按下
	public int cameraX;// 显示坐标偏移量（屏幕居中）
	private Animation anim;

	/**
	 * Set and cleared only by setKeyDown and setKeyUp; walk() and handleHeldKeys read these flags
	 * rather than the key of the current event.
	 */
	private boolean up_isDown, down_isDown, left_isDown, right_isDown;

	public Hero(Midlet parent, Level owner) {
		this.parent = parent;
		this.owner = owner;
		img = parent.getImage("hero");
		init();
		posX = 80;
		// Starts halfway between owner.minY and the bottom limit 320: with minY 160 this gives 160
		// + (320 - 160) / 2 = 240.
		posY = owner.minY + (240 + 80 - owner.minY) / 2;
		blood = 800;
		// setState reads frames from anim, so the hero image must load for construction to
		// succeed.
		this.setState((byte) 0);// ||站立状态||
		attackPower = 50;
	}

	private void init() {
		if (img == null) {
			System.out.println("img_hero图片未加载");
			return;
		}
		anim = new Animation(img.getWidth(), img.getHeight());
		try {
			anim.load(new DataInputStream(this.getClass().getResourceAsStream("/hero.dat")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void update() {
		// The horizontal world runs from 0 to 510; with a 240-wide view the camera offset cameraX
		// stays within 0..270.
		int cameraLtoR = 0;
		int cameraRtoL = 510;
		this.scroll(cameraLtoR, cameraRtoL);
		// 毙精判定
		if (this.blood <= 0 && this.state != 14) {
			this.setState((byte) 14);// ||毙精状态||
		}
		// 技能位置更新、判定
		if (skill != null) {
			skill.update();
			if (skill.facingLeft) {
				if (skill.x <= cameraX - 40) {
					skill = null;
				}
			} else if (skill.x >= cameraX + 240 + 40) {
				skill = null;
			}
		}
		// 角色状态处理（状态处理连同帧动画的播放一块在状态机中进行）
		switch (state) {
		case 0:// ||站立状态||
			this.updateAnim();// 自播放
			// Standing ends as soon as any direction flag is set; the actual movement starts on
			// the next tick in case 1.
			if (!up_isDown && !down_isDown && !left_isDown && !right_isDown) {
				break;
			}
			setState((byte) 1);// ||移动状态||
			return;
		case 1:// ||移动状态||
			this.updateAnim();// 自播放
			this.walk(cameraLtoR, cameraRtoL);
			return;
		case 2:// ||火速移动状态||
			this.updateAnim();// 自播放
			this.moveWithinBounds(cameraLtoR, cameraRtoL);
			return;
		case 3:// ||跳跃状态||
			this.updateAnim();// 自播放
			this.jump();
			return;
		case 4:// ||下降状态||
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				this.setState((byte) 0);// ||站立状态||
			}
			break;
		case 16:// 跳跃时受伤硬直(状态机处理)
			this.updateAnim();// 自播放
			this.moveByOffset(3);
			if (this.isAnimFinished()) {
				this.setState((byte) 4);// ||下降状态||
			}
			break;
		case 5:// ||防御状态||
			this.updateAnim();// 自播放
			// When the raise-guard sequence ends, the hero keeps guarding only if the 6 key is
			// still held.
			if (this.isAnimFinished() && this.flagDefense) {
				this.setState((byte) 6);// ||持续防御状态||
				return;
			} else if (this.isAnimFinished() && !this.flagDefense) {
				this.setState((byte) 0);// ||站立状态||
				break;
			}
			break;
		case 6:// ||持续防御状态||
			// The held guard does not advance its animation and lasts only until the 6 key is
			// released.
			if (!this.flagDefense) {
				this.setState((byte) 0);// ||站立状态||
				break;
			}
			break;
		case 17:// 下降时受伤硬直(状态机处理)
		case 7:// ||燕子翻硬直||
			this.updateAnim();// 自播放
			this.moveByOffset(3);
			if (this.isAnimFinished()) {
				this.setState((byte) 0);// ||站立状态||
			}
			break;
		case 10:// ||飞弦斩状态||
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				// The projectile spawns at the hero's position only after the throw sequence
				// completes, and replaces any skill reference already held.
				this.skill = new HeroSkill(this, posX, posY, facingLeft);
				this.setState((byte) 0);// ||站立状态||
			}
			break;
		case 11:// ||c1c2攻击状态||
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				// A queued flip attack takes priority over a queued jump attack, and each flag is
				// cleared when it is used.
				if (this.queueFlipAttack) {
					this.setState((byte) 12);// ||翻折攻击状态||
					this.queueFlipAttack = false;
				} else if (this.queueJumpAttack) {
					this.setState((byte) 13);// ||上跳攻击状态||
					this.queueJumpAttack = false;
				} else {
					this.setState((byte) 0);// ||站立状态||
				}
			}
			break;
		case 12:// ||翻折攻击状态||
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				if (this.queueJumpAttack) {
					this.setState((byte) 13);// ||上跳攻击状态||
					this.queueJumpAttack = false;
				} else {
					this.setState((byte) 0);// ||站立状态||
				}
			}
			break;
		case 13:// ||上跳攻击状态||
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				this.setState((byte) 0);// ||站立状态||
			}
			break;
		case 15:// 移动途中受伤硬直(状态机处理)
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				this.setState((byte) 0);// ||站立状态||
			}
			break;
		case 18:// 不可控翻转状态
			this.updateAnim();// 自播放
			if (isAnimFinished()) {
				// Facing toggles each time the sequence completes, while the state itself is kept.
				this.facingLeft = !this.facingLeft;
			}
			break;
		case 8:// ||二弦斩状态
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				this.setState((byte) 0);// ||站立状态||
			}
			break;
		case 9:// ||三弦斩状态
			this.updateAnim();// 自播放
			if (this.isAnimFinished()) {
				this.setState((byte) 0);// ||站立状态||
			}
			break;
		}
	}

	public final void render(Graphics g) {
		this.drawHero(g);
	}

	// 按键事件处理(状态机)
	public final void onKeyPressed(int key) {
		// The flag is recorded before dispatch so handleHeldKeys sees the key just pressed; in
		// states not listed, a press only updates the flags.
		this.setKeyDown(key);
		switch (state) {
		case 0:// ||站立状态||切换到下列状态
		case 15:// 移动途中受伤硬直
		case 1:// ||移动状态||
			this.handleHeldKeys(key);
			this.handleSpecialKey(key);
			break;
		case 2:// ||火速移动状态||切换到下列状态
			this.handleRunKey(key);
			break;
		case 11:// ||c1c2攻击状态||切换到下列状态：ccc状态
		case 12:// ||翻折攻击状态||切换到下列状态：ccc状态
			this.queueSkillAction(key);
			break;
		}
	}

	private void queueSkillAction(int key) {
		switch (key) {
		// Only the left soft key or 3 queues a follow-up: the combo queues the flip attack and the
		// flip queues the jump attack. The flags are read when the current sequence ends.
		case -5:// 左c键
		case (byte) '3':
			switch (state) {
			case 11:
				this.queueFlipAttack = true;// 动作播放完毕后进入翻折攻击
				break;
			case 12:
				this.queueJumpAttack = true;// 动作播放完毕后进入上跳攻击
				break;
			}
			break;
		}
	}

	private void handleHeldKeys(int key) {
		if (left_isDown) {
			facingLeft = true;
			// Pressing the same key twice within 200 ms while left or right is held switches to
			// running; the key switch below runs afterwards and can replace that state.
			if (isRepeatKey(key, 200)) {
				this.setState((byte) 2);// ||火速移动状态||
			}
		} else if (right_isDown) {
			facingLeft = false;
			if (isRepeatKey(key, 200)) {
				this.setState((byte) 2);// ||火速移动状态||
			}
		}
		switch (key) {
		case -5:// 左c键
		case (byte) '3':
			this.setState((byte) 11);// ||c1c2攻击状态||
			break;
		case (byte) '6':
			this.setState((byte) 5);// ||防御状态||
			break;
		case (byte) '9':
			this.setState((byte) 2);// ||火速移动状态||
			break;
		}
	}

	private void handleSpecialKey(int key) {
		switch (key) {
		case (byte) '#':// #键
			// The # key costs 40 blood whenever blood is at least 80, but enters the throw state
			// only when no projectile is in flight.
			if (blood >= 80){	
				if (skill == null){
					this.setState((byte) 10);// ||飞弦斩状态||
				}
				takeDamage(40);
			}
			break;
		case (byte) '*':// *键
			// 二弦斩
			this.setState((byte) 8);// ||二弦斩状态||
			break;
		case (byte) '0':// 0键
			// 三弦斩
			this.setState((byte) 9);// ||三弦斩状态||
			break;
		}
	}

	private long lastKeyTime;
	private int lastKey;

	// 同一按键在限定时间内再次按下
	private boolean isRepeatKey(int key, long time) {
		// A match does not refresh lastKeyTime, so the window counts from the first press: presses
		// at 0, 150 and 300 ms return false, true, false.
		if (lastKey == key && System.currentTimeMillis() - lastKeyTime <= time) {
			return true;
		} else {
			lastKey = key;
			lastKeyTime = System.currentTimeMillis();
			return false;
		}
	}

	private void handleRunKey(int key) {
		// While running, any key other than the attack, throw and slash keys starts a jump, and #
		// here costs no blood.
		switch (key) {
		case -5:// 左c键
		case 51:// 3键
			this.setState((byte) 13);// ||上跳攻击状态||
			break;
		case 35:// #键
			if (skill == null) {
				this.setState((byte) 10);// ||飞弦斩状态||
			}
			break;
		case 42:// *键
			// 二弦斩
			this.setState((byte) 8);// ||二弦斩状态||
			break;
		case 48:// 0键
			// 三弦斩
			this.setState((byte) 9);// ||三弦斩状态||
			break;
		default:
			// 普通跳跃
			this.setState((byte) 3);// ||跳跃状态||
			break;
		}
	}

	public final void onKeyReleased(int key) {
		this.setKeyUp(key);
	}

	private final void walk(int cameraLtoR, int cameraRtoL) {
		// Each branch needs one exact combination of the four flags, so opposing keys such as left
		// with right match no branch. Y is clamped to owner.minY..320 and X to the bounds passed
		// in.
		if (this.up_isDown && !down_isDown && !left_isDown && !right_isDown) {// ↑键
			posY = posY - HERO_VELOCITY <= owner.minY ? owner.minY : posY - HERO_VELOCITY;
		} else if (!up_isDown && down_isDown && !left_isDown && !right_isDown) {// ↓键
			posY = posY + HERO_VELOCITY >= 320 ? 320 : posY + HERO_VELOCITY;
		} else if (!up_isDown && !down_isDown && left_isDown && !right_isDown) {// ←键
			facingLeft = true;
			posX = posX - HERO_VELOCITY <= cameraLtoR ? cameraLtoR : posX - HERO_VELOCITY;
		} else if (!up_isDown && !down_isDown && !left_isDown && right_isDown) {// →键
			facingLeft = false;
			posX = posX + HERO_VELOCITY >= cameraRtoL ? cameraRtoL : posX + HERO_VELOCITY;
		} else if (up_isDown && !down_isDown && left_isDown && !right_isDown) {// 左上
			facingLeft = true;
			posX = posX - HERO_VELOCITY <= cameraLtoR ? cameraLtoR : posX - HERO_VELOCITY;
			posY = posY - HERO_VELOCITY <= owner.minY ? owner.minY : posY - HERO_VELOCITY;
		} else if (!up_isDown && down_isDown && left_isDown && !right_isDown) {// 左下
			facingLeft = true;
			posX = posX - HERO_VELOCITY <= cameraLtoR ? cameraLtoR : posX - HERO_VELOCITY;
			posY = posY + HERO_VELOCITY >= 320 ? 320 : posY + HERO_VELOCITY;
		} else if (up_isDown && !down_isDown && !left_isDown && right_isDown) {// 右上
			facingLeft = false;
			posX = posX + HERO_VELOCITY >= cameraRtoL ? cameraRtoL : posX + HERO_VELOCITY;
			posY = posY - HERO_VELOCITY <= owner.minY ? owner.minY : posY - HERO_VELOCITY;
		} else if (!up_isDown && down_isDown && !left_isDown && right_isDown) {// 右下
			facingLeft = false;
			posX = posX + HERO_VELOCITY >= cameraRtoL ? cameraRtoL : posX + HERO_VELOCITY;
			posY = posY + HERO_VELOCITY >= 320 ? 320 : posY + HERO_VELOCITY;
		} else if (!up_isDown && !down_isDown && !left_isDown && !right_isDown){
			setState((byte) 0);// 无方向键时回到站立状态
		}
	}

	private void moveWithinBounds(int cameraLtoR, int cameraRtoL) {
		if (facingLeft) {
			// Running stops HERO_FAST_SPEED short of the edge and becomes a jump there: from posX
			// 20 facing left, the hero moves to 11, then clamps to 9, which triggers state 3.
			posX = posX - HERO_FAST_SPEED <= cameraLtoR + HERO_FAST_SPEED ? cameraLtoR + HERO_FAST_SPEED : posX - HERO_FAST_SPEED;
			if (posX == cameraLtoR + HERO_FAST_SPEED) {
				this.setState((byte) 3);// 状态3（跳跃）
			}
		} else {
			posX = posX + HERO_FAST_SPEED >= cameraRtoL - HERO_FAST_SPEED ? cameraRtoL - HERO_FAST_SPEED : posX + HERO_FAST_SPEED;
			if (posX == cameraRtoL - HERO_FAST_SPEED) {
				this.setState((byte) 3);// 状态3（跳跃）
			}
		}
	}

	private void jump() {
		if (this.facingLeft) {// 向左
			// jumpCount climbs 3, 6, 9, so a jump lasts three ticks and covers 9 pixels before the
			// hero lands standing and the counter resets; posX is not clamped here.
			jumpCount = jumpCount + HERO_VELOCITY >= 9 ? 9 : jumpCount + HERO_VELOCITY;
			posX -= 3;
			if (jumpCount == 9) {
				this.setState((byte) 0);// 状态0（站立），
				jumpCount = 0;
			}
		} else {// 向右
			jumpCount = jumpCount + HERO_VELOCITY >= 9 ? 9 : jumpCount + HERO_VELOCITY;
			posX += 3;
			if (jumpCount == 9) {
				this.setState((byte) 0);// 状态0（站立），
				jumpCount = 0;
			}
		}
	}

	// 受击后退（限制在当前画面内）
	public final void moveByOffset(int offset) {
		// Knockback moves against the facing direction and is clamped to the visible window
		// cameraX..cameraX+240, not to the world bounds.
		if (facingLeft) {// 向左
			posX = posX + offset >= cameraX + 240 ? cameraX + 240 : posX + offset;
		} else {// 向右
			posX = posX - offset <= cameraX ? cameraX : posX - offset;
		}
	}

	/**
	 * Each attack state hits only inside its reach box and during a fixed range of play[2]
	 * positions; for example, state 8 reaches 75 pixels ahead and is live from position 5 to 10.
	 * Any other state returns false.
	 */
	public final boolean hitsTarget(Monster monster) {
		boolean con = false;
		switch (state) {
		case 8://二弦斩
			if (this.hitsBox(150, 15, monster) && play[2] >= 5 && play[2] <= 10)
				con = true; 
			break;
		case 9://三弦斩
			if (this.hitsBox(120, 15, monster) && play[2] >= 2 && play[2] <= 7)
				con = true;
			break;
		case 11:
			if (this.hitsBox(120, 15, monster) && (play[2] == 1 || play[2] == 2))
				con = true;
			break;
		case 12:
			if (this.hitsBox(150, 15, monster) && (play[2] == 2 || play[2] == 3 || play[2] == 4))
				con = true;
			break;
		case 13:
			if (this.hitsBox(120, 15, monster) && (play[2] == 3 || play[2] == 4 || play[2] == 5 || play[2] == 6))
				con = true;
			break;
		}
		return con;
	}

	public final boolean touchesSkill(Monster monster) {
		// Only a projectile past its launch phase (state above 0) can hit a monster.
		if (skill != null && HeroSkill.getState(skill) > 0 && HeroSkill.collides(skill, monster)) {
			return true;
		}
		return false;
	}

	/**
	 * The box spans width/2 in front of posX and height/2 above and below posY, with strict
	 * bounds. For width 120 and height 15 facing right, a monster at posX+59, posY+6 is hit, but
	 * one at exactly posX is not.
	 */
	private boolean hitsBox(int width, int height, Monster monster) {
		if (facingLeft) {
			if (monster.x > posX - width / 2 && monster.x < posX && monster.y > posY - height / 2 && monster.y < posY + height / 2 ) {
				return true;
			}
		} else {
			if (monster.x > posX && monster.x < posX + width / 2 && monster.y > posY - height / 2 && monster.y < posY + height / 2 ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the same boxes as hitsTarget but a single play[2] position per state (10, 5 and 6),
	 * each inside the matching hitsTarget window, so a finisher hit is also a normal hit.
	 */
	public final boolean hitsFinisher(Monster monster) {
		boolean con = false;
		switch (state) {
		case 8://二弦斩
			if (this.hitsBox(150, 15, monster) && play[2] == 10)
				con = true; 
			break;
		case 9://三弦斩
			if (this.hitsBox(120, 15, monster) && play[2] == 5)
				con = true;
			break;
		case 13:
			if (this.hitsBox(120, 15, monster) && play[2] == 6)
				con = true;
			break;
		}
		return con;
	}

	/**
	 * The guard only counts when hero and monster have different facing flags; state 5 is the
	 * raising phase, and isGuardingAgainst checks the held state 6.
	 */
	public final boolean isRaisingGuardAgainst(Monster monster) {//防御ctrl
		if (state == 5 && facingLeft != monster.facingLeft) {		
			return true;
		}
		return false;
	}
	
	public final boolean isGuardingAgainst(Monster monster) {//防御ctrl
		if (state == 6 && facingLeft != monster.facingLeft) {
			return true;
		}
		return false;
	}
	
	public final boolean isAirborne() {
		// Counts the jump-stagger, falling and death states, but not the jump state 3.
		if (this.state == (byte) 16 || this.state == (byte) 4 || this.state == (byte) 14) {
			return true;
		}
		return false;
	}

	/**
	 * True for a monster more than 50 pixels beyond the projectile in its flight direction, within
	 * the same vertical band (20 above to 10 below) that HeroSkill uses for contact.
	 */
	public final boolean hitsSkillOnSide(Monster monster) {
		if (skill != null) {
			if (skill.facingLeft && monster.x < skill.x - 50 && monster.y > skill.y - 20
					&& monster.y < skill.y + 10) {
				return true;
			}
			if (!skill.facingLeft && monster.x > skill.x + 50 && monster.y > skill.y - 20
					&& monster.y < skill.y + 10) {
				return true;
			}
		}
		return false;
	}

	public final void takeDamage(int damage) {
		blood = blood - damage <= 0 ? 0 : blood - damage;
	}

	public final void heal(int healing) {
		// healing is a percentage of the 800 maximum: heal(25) adds 200 and is capped at 800, and
		// integer division makes heal(1) add 8.
		blood = blood + 800 * healing / 100 >= 800 ? 800 : blood + 800 * healing / 100;// (800最大血量）
	}

	private void setKeyDown(int key) {
		// Each direction has a game-action code and a number key; 6 only sets the guard flag, and
		// the switch into the guard state happens in handleHeldKeys.
		switch (key) {
			case -1:	// 上
			case 49:	// 1
				up_isDown = true;
				break;
			case -2:	// 下
			case 55:	// 7
				down_isDown = true;
				break;
			case -3:	// 左
			case 52:	// 4
				left_isDown = true;
				break;
			case -4:	// 右
			case 53:	// 5
				right_isDown = true;
				break;
			case 54:	// 6
				flagDefense = true;
				break;
			default:
				break;
		}
	}
	
	private void setKeyUp(int key) {
		switch (key) {
			case -1:
			case 49:	// 1
				up_isDown = false;
				break;
			case -2:
			case 55:	// 7
				down_isDown = false;
				break;
			case -3:
			case 52:	// 4
				left_isDown = false;
				break;
			case -4:
			case 53:	// 5
				right_isDown = false;
				break;
			case 54:	// 6
				flagDefense = false;
				break;
			default:
				break;
		}
	}

	// 镜头随主角横向滚动，限制在地图范围内
	private void scroll(int cameraLtoR, int cameraRtoL) {
		// The camera follows only after the hero reaches the screen centre, 120 pixels from
		// cameraX, in the facing direction, and only while walking or running. It moves at the
		// hero's per-tick speed so the hero stays centred.
		if (!facingLeft && posX - cameraX >= 240 / 2) {
			switch (state) {
			case 1:// 移动状态
				cameraX = cameraX + HERO_VELOCITY >= cameraRtoL - 240 ? cameraRtoL - 240 : cameraX + HERO_VELOCITY;
				break;
			case 2:// 火速移动状态
				cameraX = cameraX + HERO_FAST_SPEED >= cameraRtoL - 240 ? cameraRtoL - 240 : cameraX + HERO_FAST_SPEED;
			}
		} else if (facingLeft && posX - cameraX <= 240 / 2) {
			switch (state) {
			case 1:// 移动状态
				cameraX = cameraX - HERO_VELOCITY <= cameraLtoR ? cameraLtoR : cameraX - HERO_VELOCITY;
				break;
			case 2:// 火速移动状态
				cameraX = cameraX - HERO_FAST_SPEED <= cameraLtoR ? cameraLtoR : cameraX - HERO_FAST_SPEED;
			}
		}
	}

	public final void setState(byte state) {
		this.state = state;
		// Clearing play[2] and play[3] restarts the sequence, and play[0] is set now so the first
		// frame is right before any update; anim must already be loaded.
		play[1] = this.state;
		play[2] = 0;
		play[3] = 0;
		play[0] = anim.getFrame(play[1], play[2]);
	}

	private void drawHero(Graphics g) {
		// The returned flag replaces animDone. The frame is drawn at screen x posX - cameraX and
		// 40 pixels above posY, and the projectile is drawn on top.
		animDone = anim.playAnimation(state, false, play, animDone);
		anim.drawFrame(g, img, posX - cameraX, posY - 40, facingLeft, false, play[0]);
		if (skill != null) {
			skill.paint(g);
		}
	}

	private void updateAnim() {
		animDone = anim.nextFrame(play);
	}

	/**
	 * Because setState zeroes both counters, a true result means an ended sequence only after
	 * updateAnim has run on the same tick, which every caller in update does first.
	 */
	public final boolean isAnimFinished() {
		if (play[2] == 0 && play[3] == 0) {
			return true;
		}
		return false;
	}
}
