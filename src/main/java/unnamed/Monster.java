/*
 * Runs one enemy in a 2D fight. The constructor uses kind to pick an image, a sprite data file and
 * starting stats. Each call to update then advances one step of a per-kind state machine whose
 * states are the sprite's action numbers. In each step the frame moves first through refreshFrame;
 * the stage hero is then tested in a fixed order (skill, finisher, plain hit), and attack frames
 * can damage, shove or stagger the hero. Hits go through takeHit or handleHit, which pick a
 * flinch, launch or death action, and the launch actions share rushing, recoiling, recoilDone,
 * returnY and one timer. The end of a life is signalled by done for kinds 0 to 7 or defeated for
 * kinds 8 to 12; both are set here and never cleared.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Midlet;

/**
 * kind drives everything in this class: the image, the sprite file, the stats, which update method
 * runs, and what each action number means. Kinds 0 to 2, 3 to 5 and 6 to 7 share an update method
 * within each group, while kinds 8 to 12 each have their own. Action numbers are not shared across
 * groups, so action 5 means launch for kinds 0 to 7 but a different action for kind 8.
 */
public final class Monster {
    public Midlet midlet;
    public Level stage;
    /**
     * Created only in initSprite and only for kinds 3 to 12. Kinds 0 to 2 keep null, and neither
     * updateSlime nor onHitState draws from it, so they never need it. The same instance feeds
     * every Midlet.randomChance call and every roll this monster makes.
     */
    public Random random;
    /**
     * Set only for kinds 9 to 12, equal to their starting health. Every other kind leaves it at 0,
     * and nothing in this class lowers it afterwards.
     */
    public int maxHealth;

    /**
     * At most one lives at a time, because every spawn site tests for null first. updateRen,
     * updateBossFbbz and updateBossTc advance it at the top of each update and drop it once done
     * is set; render draws it underneath the sprite.
     */
    private Effect effect = null; // 额外效果
    /**
     * Sized from the image in initSprite and filled from a .dat resource. It maps an action number
     * and a frame index, held in animState, to the frame that is drawn. setAnim, refreshFrame and
     * drawSprite all go through it, so it must be loaded before the first setAnim.
     */
    private Animation sprite;
    private Image image;
    public byte kind;
    /**
     * The current action number. setAnim is its only writer and copies it into animState[1]; every
     * update method switches on it, and drawSprite passes it to playAnimation.
     */
    private byte state; // 状态
    /**
     * Written by refreshFrame and drawSprite and handed back to playAnimation. The state logic
     * never reads it; end-of-action decisions use isAnimFinished, which looks at animState
     * instead.
     */
    private boolean animDone = false;
    /**
     * Shared with Animation. setAnim fills it, nextFrame and playAnimation advance it, and every
     * frame-window test in the update methods reads index 2 after refreshFrame has run for that
     * update.
     */
    private int[] animState = new int[4];  // 动画状态：0当前帧，1=当前动作类型, 2=当前动作的帧索引，3=当前动作的播放计数
    /**
     * Uses the same horizontal units as hero.posX and hero.cameraX. Every range box, chase step
     * and teleport is measured from it, and drawing subtracts the interval passed to render.
     */
    public int x;         // X坐标
    public int y;         // Y坐标
    /**
     * Sets the mirror when drawing and the direction of isInRange, moveBack and stepSideways.
     * faceTarget rewrites it in each idle state 0, and some actions flip it on purpose before
     * moving.
     */
    public boolean facingLeft;
    /**
     * The base hit on the hero. Double-damage frames pass damage * 2, and guarded strikes cost the
     * hero a fixed 1 instead, or 3 in action 8 of kind 12. getDamage exposes it without a setter.
     */
    private int damage;
    /**
     * Never goes below 0, because reduceHealth clamps. Exactly 0 is what the death branches in
     * setHitAnim and in the launch states test for.
     */
    public int health;

    // 移动速度
    private int speed;

    // 定时器起点
    private long startTime;

    /**
     * Set by a skill hit (takeHit(3) or handleHit(3)) and cleared when the launch ends. While
     * true, the launch state takes the rising path, which saves returnY and deals a second
     * attackPower * 3 on landing; while false, the same action number runs the slide path.
     */
    private boolean rushing;

    // 击飞前的Y坐标
    private int returnY;
    /**
     * On the rising path this turns true once the monster is at the top and starts falling. On the
     * slide path it turns true when the hold on the final frame begins. In both cases it is reset
     * together with the timer check that ends the launch.
     */
    private boolean recoiling;
    /**
     * Used only on the rising path. It turns true on the update where y is back at returnY, and
     * that same update starts the timer and applies the landing damage, so the damage happens
     * exactly once.
     */
    private boolean recoilDone;

    /**
     * Set by stepSideways when x passes a camera edge and never cleared. After the first turn the
     * monster therefore keeps walking the other way until its death action ends.
     */
    private boolean reachedEdge;

    /**
     * Set only by kinds 0 to 7, when one of their death actions 6, 7 or 8 finishes playing.
     */
    public boolean done;
    /**
     * Set only by kinds 8 to 12. Kind 8 sets it when its exit walk reaches cameraX - 50; kinds 9
     * to 12 set it when their death action finishes.
     */
    public boolean defeated;

    /**
     * Scratch value with no meaning between updates. updateWolf overwrites it with 0 to 2 on every
     * update, and the kind 10 and 11 branches overwrite it with 0 to 99 just before reading it.
     */
    private int roll;	// 随机值
    /**
     * Used only by kind 12. It stays true from the moment action 2 creates its Effect until that
     * Effect has ended and the boss has gone back to idle.
     */
    private boolean summoned;

    // 各类怪物用于 isInRange 的水平、垂直感应范围
    private final int[] sensorSize = {70, 8};
    /**
     * Used by kind 8, width first. [0] 108 is action 5's box (54 px ahead) and [1] 12 is the
     * height of every check (±6). [2] 96 is action 7's box and the base of action 6's growing
     * reach. [3] 192 is the box for choosing action 6, and its half, 96, is where chasing stops.
     */
    private final int[] chaseSize = {108, 12, 96, 192};
    /**
     * Used by kinds 6 and 7, width then height. The same 45 px ahead and ±4 vertical box both
     * triggers their attacks and decides whether a strike lands.
     */
    private final int[] strikeSize = {90, 8};
    /**
     * Used by kind 9, width then height. guardSize[0] + 4 * speed, which is 124 at speed 6 and so
     * reaches 62 px ahead, is its longer range for the lunge 11 and its chase stop distance.
     */
    private final int[] guardSize = {100, 12};

    /**
     * Used by kinds 3 to 5, with height first: [0] 10 is the height of every check (±5). [1] to
     * [5] are widths: 80 for melee (40 px ahead), 150 for action 12 or retreating, 200 for 11, 250
     * for 9, and 300 for 10 and the retreat stop.
     */
    private final int[] seekSize = {10, 80, 150, 200, 250, 300};
    /**
     * Used by kind 10, with height first: [0] 12 (±6). Then come widths: 80 for the melee chain
     * and the teleport offset, 160 and 280 for the mid-range choices, and 320 for the far choice
     * and the chase stop.
     */
    private final int[] roamSize = {12, 80, 160, 280, 320};
    /**
     * Used by kind 11, with height first. Every check uses width 100, which reaches 50 px ahead,
     * and height 12, which spans ±6.
     */
    private final int[] pounceSize = {12, 100};
    /**
     * Used by kind 12, with height first. [1] 200 is action 7's box (100 px ahead), [2] 120 is
     * action 8's box (60 px ahead), and [3] 300 is the box for the summon 2 and the chase stop
     * (150 px).
     */
    private final int[] spitSize = {12, 200, 120, 300};

    /**
     * 初始化怪物需要知道：所属关卡、种类、X坐标、Y坐标,是否面朝左
     */
    public Monster(Midlet midlet, Level stage, byte kind, int x, int y, boolean facingLeft) {
        this.midlet = midlet;
        this.stage = stage;
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.facingLeft = facingLeft;

        // The order matters. initSprite sizes the Animation from image, and initStats ends in
        // setAnim, which asks the loaded sprite for a frame.
        loadImage();
        initSprite();
        initStats();
    }

    /**
     * Kinds 0 to 2 share one image but load different sprite files in initSprite. Any kind outside
     * 0 to 12 matches no case and leaves image null.
     */
    private void loadImage() {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                image = midlet.getImage("zuqing");
                break;
            case 3:
                image = midlet.getImage("xiaren");
                break;
            case 4:
                image = midlet.getImage("zhongren");
                break;
            case 5:
                image = midlet.getImage("shangren");
                break;
            case 6:
                image = midlet.getImage("langren");
                break;
            case 7:
                image = midlet.getImage("guilang");
                break;
            case 8:
                image = midlet.getImage("dizhen");
                break;
            case 9:
                image = midlet.getImage("boss_jyj");
                break;
            case 10:
                image = midlet.getImage("boss_fbbz");
                break;
            case 11:
                image = midlet.getImage("boss_ys");
                break;
            case 12:
                image = midlet.getImage("boss_tc");
                break;
        }
    }

    /**
     * Kinds 3 to 5 share one sprite file and kinds 6 and 7 share another. Random is created only
     * in the branches whose update methods make random choices.
     */
    private void initSprite() {
        if (image == null) {
            System.out.println("img_hero图片未加载");
            return;
        }
        // The Animation is given the whole image's width and height. Each frame drawn later is cut
        // from that one image.
        sprite = new Animation(image.getWidth(), image.getHeight());
        switch (kind) {
            case 0:
                loadSprite("qingzu");
                break;
            case 1:
                loadSprite("qiangzu");
                break;
            case 2:
                loadSprite("guizu");
                break;
            case 3:
            case 4:
            case 5:
                loadSprite("renzhe");
                random = new Random();
                break;
            case 6:
            case 7:
                loadSprite("langren");
                random = new Random();
                break;
            case 8:
                loadSprite("dizhen");
                random = new Random();
                break;
            case 9:
                loadSprite("boss_jyj");
                random = new Random();
                break;
            case 10:
                loadSprite("boss_fbbz");
                random = new Random();
                break;
            case 11:
                loadSprite("boss_ys");
                random = new Random();
                break;
            case 12:
                loadSprite("boss_tc");
                random = new Random();
                break;
        }
    }

    /**
     * The file is read as "/" + name + ".dat" from the class path. Any exception while reading is
     * printed and swallowed, so the constructor carries on with whatever the Animation holds.
     */
    private void loadSprite(String fileName) {
        try {
            sprite.load(new DataInputStream(
                    this.getClass().getResourceAsStream("/" + fileName + ".dat")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills health, damage and speed per kind. Kind 8 is scaled by stage.difficulty, and kinds 9
     * to 12 also record maxHealth. It finishes by entering action 0, the idle state every update
     * method starts from.
     */
    private void initStats() {
        switch (kind) {
            case 0:
                health = 120;
                damage = 3;
                speed = 1;
                break;
            case 1:
                health = 240;
                damage = 5;
                speed = 2;
                break;
            case 2:
                health = 480;
                damage = 18;
                speed = 1;
                break;
            case 3:
                health = 360;
                damage = 7;
                speed = 4;
                break;
            case 4:
                health = 320;
                damage = 9;
                speed = 4;
                break;
            case 5:
                health = 280;
                damage = 11;
                speed = 4;
                break;
            case 6:
                health = 420;
                damage = 16;
                speed = 3;
                break;
            case 7:
                health = 580;
                damage = 24;
                speed = 2;
                break;
            case 8:
                // 根据关卡难度赋值
                switch (stage.difficulty) {
                    case 0:
                        health = 1200;
                        damage = 7;
                        speed = 2;
                        break;
                    case 1:
                        health = 2000;
                        damage = 12;
                        speed = 2;
                        break;
                    case 2:
                        health = 2800;
                        damage = 17;
                        speed = 2;
                        break;
                    case 3:
                        health = 3600;
                        damage = 22;
                        speed = 2;
                        break;
                }
                break;
            case 9:
                health = 600;
                maxHealth = 600;
                damage = 12;
                speed = 6;
                break;
            case 10:
                health = 1200;
                maxHealth = 1200;
                damage = 16;
                speed = 6;
                break;
            case 11:
                health = 2400;
                maxHealth = 2400;
                damage = 20;
                speed = 5;
                break;
            case 12:
                health = 4800;
                maxHealth = 4800;
                damage = 24;
                speed = 2;
                break;
        }
        setAnim((byte) 0);
    }

    /**
     * Restarts any action from its first frame by zeroing the frame index and the play count. It
     * does not touch rushing, recoiling, recoilDone or the timer, which the launch states manage
     * themselves. Calling it twice in one update simply lets the later action win.
     */
    private void setAnim(byte action) {
        state = action;
        animState[1] = state;
        animState[2] = 0;  // 从第0帧开始
        animState[3] = 0;  // 从第0个数开始
        // Caches the frame to draw for index 0, so render has a valid frame even before the first
        // refreshFrame.
        animState[0] = sprite.getFrame(action, animState[2]);
    }

    // 绘制怪物
    public final void render(int interval, Graphics g) {
        // 绘制额外效果
        if (effect != null)
            effect.draw(interval, g);
        // 绘制精灵图
        drawSprite(interval, g);
    }

    // 绘制精灵图
    private void drawSprite(int interval, Graphics g) {
        // animDone is passed in and replaced by the result of playAnimation; refreshFrame also writes
        // it.
        animDone = sprite.playAnimation(state, false, animState, animDone);
        // Drawn 40 above y and shifted left by interval. facingLeft selects the mirrored frame,
        // and animState[0], which playAnimation has just updated, selects which frame.
        sprite.drawFrame(g, image, x - interval, y - 40, facingLeft, false, animState[0]);
    }

    // 更新状态
    public final void update() {
        // Kinds outside 0 to 12 match no case and do nothing. Each update method advances at most
        // one animation step per call, so update drives both behaviour and frame timing.
        switch (kind) {
            case 0:
            case 1:
            case 2:
                updateSlime();
                break;
            case 3:
            case 4:
            case 5:
                updateRen();
                break;
            case 6:
            case 7:
                updateWolf();
                break;
            case 8:
                updateEarth();
                break;
            case 9:
                updateBossJyj();
                break;
            case 10:
                updateBossFbbz();
                break;
            case 11:
                updateBossYs();
                break;
            case 12:
                updateBossTc();
                break;
        }
	}

	/**
	 * 受到主角攻击时扣血并切换动作
	 * @param hit 受击类型
	 */
	private void takeHit(int hit) {
		// Hit handling for kinds 0 to 7. hit 1 is a plain hit, 2 a finisher and 3 a skill,
		// costing hero.attackPower times 1, 2 or 3. While the monster is alive, a plain hit plays 4
		// and a finisher plays 5, which is the launch state on its slide path. On death the action
		// depends on the hero: 7 when hero.state is 8, 8 when it is 9, otherwise 5, which then
		// ends in 6. A skill always plays 5 with rushing set and returnY saved, so the launch runs
		// even when the hit was lethal.
		switch (hit) {
			case 1:
				reduceHealth(stage.hero.attackPower);
				setHitAnim((byte) 4, (byte) 7, (byte) 8, (byte) 5);
                break;
			case 2:
				reduceHealth(stage.hero.attackPower * 2);
                setHitAnim((byte) 5, (byte) 7, (byte) 8, (byte) 5);
                break;
			case 3:
				reduceHealth(stage.hero.attackPower * 3);
				setAnim((byte) 5);
				rushing = true;
				returnY = y;
				break;
		}
	}

	/**
	 * Counterpart of takeHit for kinds 8 to 12, with the actions passed in: anim1 is the
	 * flinch, anim2 the launch state and anim3 the final action. hit 0 is a guarded hit: 1 damage
	 * and a 1 px push-back, with no change of action unless it was lethal. In that case the launch
	 * state runs its slide path and then switches to anim3. Cases 1 and 2 pass anim3 for all three
	 * death actions, so the hero's state never changes how these kinds die.
	 */
	private void handleHit(int hit, byte anim1, byte anim2, byte anim3) {
		switch (hit) {
			case 0:
				reduceHealth(1);
				moveBack(1);
				if (health <= 0) {
					setAnim(anim2);
				}
				break;
			case 1:
				reduceHealth(stage.hero.attackPower);
				setHitAnim(anim1, anim3, anim3, anim3);
				break;
			case 2:
				reduceHealth(stage.hero.attackPower * 2);
                setHitAnim(anim2, anim3, anim3, anim3);
                break;
			case 3:
				reduceHealth(stage.hero.attackPower * 3);
				setAnim(anim2);
				rushing = true;
				returnY = y;
				break;
		}
	}

    /**
     * Must run after reduceHealth, because it reads the new health. A kill while hero.state is 8
     * picks headShotAnim, a kill while it is 9 picks holdAnim, and any other state picks
     * deathAnim. Example: hero.state 8, and a kind 0 with 5 health takes a hit of 10. Health drops
     * to 0, action 7 plays, and done is set when it ends.
     */
    private void setHitAnim(byte hitAnim, byte headShotAnim, byte holdAnim, byte deathAnim) {
        if (health > 0) {
            setAnim(hitAnim);
        } else {
            // The switch follows hero.state at the moment of the kill, not at the moment the hit
            // started.
            switch (stage.hero.state) {
                default:
                    setAnim(deathAnim);
                    break;
                case (byte) 8:
                    setAnim(headShotAnim);
                    break;
                case (byte) 9:
                    setAnim(holdAnim);
                    break;
            }
        }
    }

    /**
     * Runs kinds 0 to 2. The actions are 0 idle, 1 walk, 2 attack, 3 recoil from a raised guard, 4
     * flinch, 5 launch, and 6 to 8 death. Each state advances its frame first and then checks hero
     * contact as skill, then finisher, then plain hit, before any attack or movement choice. That
     * order decides which takeHit case applies when several are true at once.
     */
    private void updateSlime() {
        // 血量低于150时加速
        if (kind == 2 && health < 150) {
            // Nothing resets speed afterwards, so this lasts for the rest of the monster's life.
            // Kinds 0 and 1 are unaffected.
            speed = 4;
        }

        switch (state) {
            case (byte) 0:
                refreshFrame();
                // Only idle turns toward the hero. While walking, a hero behind sends the monster
                // back here so it can turn.
                faceTarget();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isInRange(sensorSize[0], sensorSize[1])) {
                    // The hero is within 35 px ahead and ±4 vertically, so the monster starts its
                    // attack.
                    setAnim((byte) 2);
                } else {
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isInRange(sensorSize[0], sensorSize[1])) {
                    setAnim((byte) 2);
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // The walk stops within 35 px horizontally and 4 px vertically of the hero,
                    // the same half-sizes as the attack box. A hero ahead is therefore in attack
                    // range once the walk stops. Example at speed 2: with the hero at 100 and the
                    // monster at 140, x goes to 138, and at 135 or less the monster stays put.
                    moveToward(sensorSize[0] / 2, sensorSize[1] / 2);
                }
                break;

            case (byte) 2:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && (animState[2] != 2 && animState[2] != 5)) {
                    // A plain hit interrupts the attack only away from its two strike frames. On
                    // those frames the hero's contact is left to the guard and damage branches
                    // below.
                    takeHit(1);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] == 2 || animState[2] == 5)
                        && isInRange(sensorSize[0], sensorSize[1])) {
                    // Frames 2 and 5 are the strikes of this action. If isRaisingGuardAgainst is
                    // true on one of them within range, the monster recoils into 3 and the hero is
                    // switched to 7.
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] == 2 || animState[2] == 5) && isInRange(sensorSize[0], sensorSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    // If isGuardingAgainst is true, the strike costs the hero only 1 and a 1 px
                    // shove.
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if (animState[2] == 2 && isInRange(sensorSize[0], sensorSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    // Frame 2 is the single strike. An airborne, unguarded hero falls through
                    // every branch here and takes nothing.
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 5 && isInRange(sensorSize[0], sensorSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    // The heavy strike costs the hero damage * 2, for example 6 from kind 0 or 36
                    // from kind 2.
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    // Reached only on an update where no hit and no strike applied.
                    setAnim((byte) 0);
                }
                break;

            case (byte) 3:
                refreshFrame();
                // The push of 6 px per update runs before the hit checks, so it applies even on
                // the update that ends the recoil.
                moveBack(6);
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    // A plain hit during the flinch lowers health but does not restart the action.
                    // A run of plain hits therefore lets the flinch play out instead of resetting
                    // it each time.
                    reduceHealth(stage.hero.attackPower);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 5:
                // Launch sequence. rushing is true only after a skill hit (takeHit(3) or
                // handleHit(3)), which also saved the ground y in returnY. While rising, the
                // monster goes up 80 per update, clamped at 0, and is pushed back 8 per update.
                // refreshFrame is skipped once frame 4 is reached, so the action holds on frame 4.
                // When it is at the top and on frame 4 it falls 80 per update back to returnY,
                // takes a further attackPower * 3, then waits 1500 ms before going to 0, or to 6 if
                // health is 0. Example with returnY 200: y goes 120, 40, then stays at 0 until
                // frame 4. On the update that sees frame 4 at the top, the falling block below
                // also runs, so y is already 80; then 160, 200. A skill hit therefore costs
                // attackPower * 6 in total. The action must reach frame 4, or the monster stays up
                // here. No hero hits are checked anywhere in this state.
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 4) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            // Only records the start time; the 1000 is ignored when set is true.
                            // The wait that follows is 1500 ms, measured from here.
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 6);
                        }
                    }
                } else {
                    // Slide path, entered with rushing false: a finisher (takeHit(2)), a
                    // lethal chip, or onHitState(true). The monster is pushed back 6 per update
                    // until frame 4, then held there for 1500 ms. With health 0 it then goes to 6.
                    // This is how a death from setHitAnim's default case ends, since that case
                    // plays 5 rather than 6.
                    if (!recoiling) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(6);
                        } else {
                            recoiling = true;
                            // Starts the hold once. From the next update on, the else branch polls
                            // the same timer until 1500 ms have passed.
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 6);
                            }
                        }
                    }
                }
                break;

            // Death actions check no hero contact at all, so a dying monster takes no further hits
            // and only waits for its animation to end.
            case (byte) 6:
                refreshFrame();
                if (isAnimFinished()) {
                    done = true;
                }
                break;

            case (byte) 7:
                refreshFrame();
                if (isAnimFinished()) {
                    done = true;
                }
                break;

            case (byte) 8:
                refreshFrame();
                if (isAnimFinished()) {
                    done = true;
                }
                break;
        }
    }

    /**
     * Runs kinds 3 to 5. Besides the melee set 0 to 8 shared in layout with updateSlime, it has 9
     * (a teleport strike, reachable only by kind 5), 10 to 12 (actions that spawn an Effect) and
     * 13 (backing away). The Effect is advanced before the state logic, so one that finished this
     * update is already gone when the spawn checks below run.
     */
    private void updateRen() {
        // 处理额外效果
        if (effect != null) {
            effect.update();
            // Dropping it here is what lets the effect == null checks below choose a new Effect
            // action.
            if (effect.done)
                effect = null;
        }
        switch (state) {
            case (byte) 0:
                refreshFrame();
                faceTarget();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isInRange(seekSize[1], seekSize[0])) {
                    // The hero is within 40 px ahead and ±5 vertically, so the monster starts the
                    // melee attack.
                    setAnim((byte) 2);
                } else if (!isInRange(seekSize[1], seekSize[0]) && isInRange(seekSize[2], seekSize[0]) && effect == null) {
                    // This branch covers 40 to 75 px ahead while no Effect lives. A passing
                    // randomChance plays action 12. Otherwise kinds 4 and 5 turn away and back off
                    // with 13, while kind 3 does nothing this update and decides again on the next
                    // one.
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 12);
                    } else if (kind != 3) {
                        facingLeft = !facingLeft;
                        setAnim((byte) 13);
                    }
                } else if (!stage.hero.hitsSkillOnSide(this) && isInRange(seekSize[3], seekSize[0]) && !isInRange(seekSize[1], seekSize[0]) && kind != 3 && effect == null) {
                    // Reached only for kinds 4 and 5, with the hero up to 100 px ahead,
                    // hitsSkillOnSide false and no Effect alive. If the random check fails, the
                    // action stays as it is instead of falling through to the walk.
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 11);
                    }
                } else if (!stage.hero.hitsSkillOnSide(this) && isInRange(seekSize[4], seekSize[0]) && !isInRange(seekSize[2], seekSize[0]) && kind == 5) {
                    // Reached only for kind 5, with the hero between 75 and 125 px ahead. The
                    // teleport strike 9 starts here.
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 9);
                    }
                } else if (!stage.hero.hitsSkillOnSide(this) && isInRange(seekSize[5], seekSize[0]) && !isInRange(seekSize[3], seekSize[0]) && effect == null) {
                    // Any of the three kinds, 100 to 150 px ahead with no Effect alive, may start
                    // action 10 here.
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 10);
                    }
                } else {
                    // Everything else walks: a hero more than 150 px away, or one for whom
                    // hitsSkillOnSide blocks the ranged choices.
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isInRange(seekSize[1], seekSize[0])) {
                    setAnim((byte) 2);
                } else if (!isInRange(seekSize[1], seekSize[0]) && isInRange(seekSize[2], seekSize[0]) && effect == null) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 12);
                    } else if (kind != 3) {
                        facingLeft = !facingLeft;
                        setAnim((byte) 13);
                    }
                } else if (!stage.hero.hitsSkillOnSide(this) && isInRange(seekSize[3], seekSize[0]) && !isInRange(seekSize[1], seekSize[0]) && kind != 3 && effect == null) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 11);
                    }
                } else if (!stage.hero.hitsSkillOnSide(this) && isInRange(seekSize[4], seekSize[0]) && !isInRange(seekSize[2], seekSize[0]) && kind == 5) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 9);
                    }
                } else if (!stage.hero.hitsSkillOnSide(this) && isInRange(seekSize[5], seekSize[0]) && !isInRange(seekSize[3], seekSize[0]) && effect == null) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 10);
                    }
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // The walk stops within 40 px horizontally and 5 px vertically of the hero,
                    // which puts a hero ahead inside melee range.
                    moveToward(seekSize[1] / 2, seekSize[0] / 2);
                }
                break;

            case (byte) 2:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && (animState[2] < 2 || animState[2] > 4)) {
                    // Frames 2 to 4 form the strike window, so plain hits interrupt the attack
                    // only outside it. Every strike frame deals plain damage; unlike the slime,
                    // there is no double-damage frame here.
                    takeHit(1);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] >= 2 && animState[2] <= 4)
                        && isInRange(seekSize[1], seekSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] >= 2 && animState[2] <= 4) && isInRange(seekSize[1], seekSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] >= 2 && animState[2] <= 4) && isInRange(seekSize[1], seekSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    // Hero state 15 and damage apply on each update spent in frames 2 to 4 while
                    // the hero stays in range.
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 3:
                refreshFrame();
                moveBack(6);
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    reduceHealth(stage.hero.attackPower);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 5:
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 4) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 6);
                        }
                    }
                } else {
                    if (!recoiling) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(6);
                        } else {
                            recoiling = true;
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 6);
                            }
                        }
                    }
                }
                break;

            case (byte) 6:
                refreshFrame();
                if (isAnimFinished())
                    done = true;
                break;

            case (byte) 7:
                refreshFrame();
                if (isAnimFinished())
                    done = true;
                break;

            case (byte) 8:
                refreshFrame();
                if (isAnimFinished())
                    done = true;
                break;

            case (byte) 9:
                refreshFrame();
                // On frame 12 the monster appears behind the hero. It takes the hero's facing and
                // y and stands 20 px back, since 80 / 2 - 20 is 20. Example: hero at 300 facing
                // left gives x 320 facing left, and the 40 px forward box from 320 then reaches
                // 280, which contains the hero.
                if (animState[2] == 12) {
                    if (stage.hero.facingLeft) {
                        facingLeft = true;
                        x = stage.hero.posX + seekSize[1] / 2 - 20;
                        y = stage.hero.posY;
                    } else {
                        facingLeft = false;
                        x = stage.hero.posX - seekSize[1] / 2 + 20;
                        y = stage.hero.posY;
                    }
                }
                // Skill and finisher hits are ignored on frames 2 to 15, and plain hits on frames
                // 2 to 17. This covers the jump and both strike frames.
                if (stage.hero.touchesSkill(this) && (animState[2] < 2 || animState[2] >= 16)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this) && (animState[2] < 2 || animState[2] >= 16)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this) && (animState[2] < 2 || animState[2] >= 18)) {
                    takeHit(1);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] >= 14 && animState[2] <= 15)
                        && isInRange(seekSize[1], seekSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] >= 14 && animState[2] <= 15) && isInRange(seekSize[1], seekSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] == 14) && isInRange(seekSize[1], seekSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    // Frame 14 deals plain damage and frame 15 deals damage * 2. Both come after
                    // the teleport on frame 12.
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if ((animState[2] == 15) && isInRange(seekSize[1], seekSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 10:
                refreshFrame();
                if (stage.hero.touchesSkill(this) && animState[2] != 2) {
                    takeHit(3);
                } else if (animState[2] == 2 && effect == null) {
                    // A skill hit is ignored only on the spawn frame, where this branch runs
                    // instead. Effect type 0 receives this monster together with its current x, y
                    // and facing.
                    effect = new Effect(this, x, y, (byte) 0, facingLeft);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 11:
                refreshFrame();
                if (stage.hero.touchesSkill(this) && animState[2] != 7) {
                    takeHit(3);
                } else if (animState[2] == 7 && effect == null) {
                    // This action spawns Effect type 1 on frame 7, and skill hits are ignored only
                    // on that frame.
                    effect = new Effect(this, x, y, (byte) 1, facingLeft);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 12:
                refreshFrame();
                if (stage.hero.touchesSkill(this) && animState[2] != 1) {
                    takeHit(3);
                } else if (animState[2] == 1 && effect == null) {
                    // This action spawns Effect type 2 on frame 1. If an Effect is still alive,
                    // frame 1 simply falls through to the finish check.
                    effect = new Effect(this, x, y, (byte) 2, facingLeft);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 13:
                refreshFrame();
                // A negative amount walks forward at speed. State 0 or 1 flipped facingLeft just
                // before entering, so forward here means away from the hero.
                moveBack(-speed);
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (Math.abs(x - stage.hero.posX) >= seekSize[5] / 2) {
                    // Backing off ends once the monster is 150 px from the hero horizontally.
                    // Example: starting 70 px away at speed 4, it takes 20 updates to cover the
                    // remaining 80 px.
                    setAnim((byte) 0);
                }
                break;
        }
    }

    /**
     * Runs kind 8, with handleHit given flinch 4, launch 8 and death 9. Besides the shared hit
     * order it has 2 (a counter stance), attacks 5, 6 and 7 chosen by distance, and 9, which walks
     * off to the left. Its stats come from stage.difficulty in initStats.
     */
    private void updateEarth() {
        switch (state) {
            case (byte) 0:
                refreshFrame();
                faceTarget();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this)) {
                    // A plain hit may be turned into the counter stance 2, which costs the monster
                    // no health this update.
                    if (Midlet.randomChance(10, 1, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 8, (byte) 9);
                    }
                } else if (isInRange(chaseSize[2], chaseSize[1])) {
                    // The nearest box is tested first: up to 48 px ahead plays 7, 48 to 54 px
                    // plays 5, and up to 96 px may play 6. Because 7's box lies inside 5's, a hero
                    // within 48 px always gets 7.
                    setAnim((byte) 7);
                } else if (isInRange(chaseSize[0], chaseSize[1])) {
                    setAnim((byte) 5);
                } else if (isInRange(chaseSize[3], chaseSize[1])) {
                    if (Midlet.randomChance(5, 2, random)) {
                        setAnim((byte) 6);
                    } else {
                        setAnim((byte) 1);
                    }
                } else {
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(10, 1, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 8, (byte) 9);
                    }
                } else if (isInRange(chaseSize[2], chaseSize[1])) {
                    setAnim((byte) 7);
                } else if (isInRange(chaseSize[0], chaseSize[1])) {
                    setAnim((byte) 5);
                } else if (isInRange(chaseSize[3], chaseSize[1])) {
                    if (Midlet.randomChance(5, 2, random)) {
                        setAnim((byte) 6);
                    } else {
                        setAnim((byte) 0);
                    }
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // Walking stops within 96 px horizontally and 6 px vertically, which is the
                    // edge of the box for choosing action 6.
                    moveToward(chaseSize[3] / 2, chaseSize[1] / 2);
                }
                break;

            case (byte) 2:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    // A hit landing on frame 0 of the stance is countered. The hero is put into
                    // state 17, and the monster answers with 7 or 5 without losing health. From
                    // frame 1 on, the hit goes through handleHit normally.
                    if (animState[2] == 0) {
                        stage.hero.setState((byte) 17);
                        if (Midlet.randomChance(10, 7, random)) {
                            setAnim((byte) 7);
                        } else {
                            setAnim((byte) 5);
                        }
                    } else {
                        handleHit(2, (byte) 4, (byte) 8, (byte) 9);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (animState[2] == 0) {
                        stage.hero.setState((byte) 17);
                        if (Midlet.randomChance(10, 7, random)) {
                            setAnim((byte) 7);
                        } else {
                            setAnim((byte) 5);
                        }
                    } else {
                        handleHit(1, (byte) 4, (byte) 8, (byte) 9);
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 3:
                refreshFrame();
                // Pushed back 6 px per update while the recoil plays; the push runs before the hit
                // checks.
                moveBack(6);
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 4, (byte) 8, (byte) 9);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this)) {
                    reduceHealth(stage.hero.attackPower);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 5:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this) && (animState[2] != 4 && animState[2] != 5)) {
                    // Strike frames 4 and 5 ignore plain hits. This action has no double-damage
                    // frame.
                    handleHit(1, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] == 4 || animState[2] == 5)
                        && isInRange(chaseSize[0], chaseSize[1])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] == 4 || animState[2] == 5) && isInRange(chaseSize[0], chaseSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] == 4 || animState[2] == 5) && isInRange(chaseSize[0], chaseSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 6:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.isRaisingGuardAgainst(this) && animState[2] == 7 && isInRange(chaseSize[3], chaseSize[1])) {
                    // A raised guard stops action 6 only on frame 7, and only when the hero is
                    // within 96 px ahead.
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if (stage.hero.hitsTarget(this) && (animState[2] < 2 || animState[2] > 14)) {
                    // Plain hits interrupt action 6 only on frames 0 and 1 and after frame 14.
                    handleHit(1, (byte) 4, (byte) 8, (byte) 9);
                } else if ((animState[2] >= 2 && animState[2] < 7) && isInRange(chaseSize[2] + (animState[2] - 2) * 10, chaseSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    // The reach grows with the frame. The width is chaseSize[2] + (frame - 2) *
                    // 10, so frame 2 checks 96 (48 px ahead), frame 7 checks 146 (73 px) and frame
                    // 12 checks 196 (98 px). Frames 2 to 6 shove a guarding hero with
                    // moveByOffset(1); frames 7 to 12 use -1.
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] >= 2 && animState[2] < 7) && isInRange(chaseSize[2] + (animState[2] - 2) * 10, chaseSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if ((animState[2] >= 7 && animState[2] <= 12) && isInRange(chaseSize[2] + (animState[2] - 2) * 10, chaseSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(-1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] >= 7 && animState[2] <= 12) && isInRange(chaseSize[2] + (animState[2] - 2) * 10, chaseSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                    // A grounded, unguarded hero more than 48 px ahead on frames 7 to 12 is also
                    // moved by 12. The sign given to moveByOffset follows hero.facingLeft.
                    // Example: the monster at 500 facing left and the hero at 440 (less than 452)
                    // facing left gives moveByOffset(12).
                    if (stage.hero.posX < (x - chaseSize[2] / 2) && facingLeft) {
                        if (stage.hero.facingLeft)
                            stage.hero.moveByOffset(12);
                        else
                            stage.hero.moveByOffset(-12);
                    } else if (stage.hero.posX > (x + chaseSize[2] / 2) && !facingLeft) {
                        if (stage.hero.facingLeft)
                            stage.hero.moveByOffset(-12);
                        else
                            stage.hero.moveByOffset(12);
                    }
                } else if ((animState[2] > 12 && animState[2] <= 14) && isInRange(chaseSize[2], chaseSize[1])) {
                    // On frames 13 and 14 with the hero within 48 px, the monster chains into
                    // another action. If the hero is not hitting it, it plays 7 or 5; if the hero
                    // is, it may switch to the counter stance 2.
                    if (!stage.hero.hitsTarget(this)) {
                        if (Midlet.randomChance(5, 4, random)) {
                            setAnim((byte) 7);
                        } else {
                            setAnim((byte) 5);
                        }
                    } else {
                        if (Midlet.randomChance(5, 2, random)) {
                            setAnim((byte) 2);
                        }
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 7:
                refreshFrame();
                // Skill hits are ignored on frames 9 to 11 and plain hits on frames 8 to 14. This
                // action has no separate finisher branch, so a finisher counts as a plain hit.
                if (stage.hero.touchesSkill(this) && (animState[2] < 9 || animState[2] > 11)) {
                    handleHit(3, (byte) 4, (byte) 8, (byte) 9);
                } else if (stage.hero.hitsTarget(this) && (animState[2] < 8 || animState[2] > 14)) {
                    handleHit(1, (byte) 4, (byte) 8, (byte) 9);
                } else if ((animState[2] >= 9 && animState[2] <= 10) && isInRange(chaseSize[2], chaseSize[1])
                        && !stage.hero.isAirborne()) {
                    // Frames 9 to 11 do not consult isGuardingAgainst, so a guarding hero who is
                    // on the ground is still hit in full. Frame 11 deals damage * 2.
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 11 && isInRange(chaseSize[2], chaseSize[1])
                        && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if ((animState[2] == 8 || (animState[2] > 11 && animState[2] <= 14)) && isInRange(chaseSize[2], chaseSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] == 8 || (animState[2] > 11 && animState[2] <= 14)) && isInRange(chaseSize[2], chaseSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            // Kind 8's launch. It holds on frame 4, slides 8 px per update, and goes to the exit
            // walk 9 when health is gone.
            case (byte) 8:
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 4) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 9);
                        }
                    }
                } else {
                    if (!recoiling) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(8);
                        } else {
                            recoiling = true;
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 9);
                            }
                        }
                    }
                }
                break;

            case (byte) 9:
                // Faces left and walks 6 px per update until x is clamped at cameraX - 50;
                // reaching that value exactly sets defeated. Example: cameraX 100 and x 60 gives
                // 54, then 50, and defeated.
                facingLeft = true;
                refreshFrame();
                x = (x - 6) <= (stage.hero.cameraX - 50) ? (stage.hero.cameraX - 50) : (x - 6);
                if (x == stage.hero.cameraX - 50) {
                    defeated = true;
                }
                break;
        }
    }

    /**
     * Runs kinds 6 and 7. Action 2 ends in 0, 9 ends in 10, and 10 ends in 2. So roll 0 plays just
     * 2, roll 1 plays 9, 10 and 2, and roll 2 plays 10 and 2 before the wolf goes back to idle.
     */
    private void updateWolf() {
        // Drawn on every update whatever the state. The absolute value of a remainder by 3 is
        // always 0, 1 or 2.
        roll = Math.abs(random.nextInt() % 3);
        switch (state) {
            case (byte) 0:
                refreshFrame();
                faceTarget();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isInRange(strikeSize[0], strikeSize[1])) {
                    // The hero is within 45 px ahead and ±4 vertically. The roll drawn this update
                    // picks which attack chain begins.
                    switch (roll) {
                        case 0:
                            setAnim((byte) 2);
                            break;
                        case 1:
                            setAnim((byte) 9);
                            break;
                        case 2:
                            setAnim((byte) 10);
                            break;
                    }
                } else {
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isInRange(strikeSize[0], strikeSize[1])) {
                    switch (roll) {
                        case 0:
                            setAnim((byte) 2);
                            break;
                        case 1:
                            setAnim((byte) 9);
                            break;
                        case 2:
                            setAnim((byte) 10);
                            break;
                    }
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // The walk stops within 45 px horizontally and 4 px vertically, matching the
                    // attack box.
                    moveToward(strikeSize[0] / 2, strikeSize[1] / 2);
                }
                break;

            case (byte) 2:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && (animState[2] != 1 && animState[2] != 2)) {
                    // Strike frames 1 and 2 ignore plain hits. Frame 1 deals damage and frame 2
                    // deals damage * 2.
                    takeHit(1);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] == 1 || animState[2] == 2)
                        && isInRange(strikeSize[0], strikeSize[1])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] == 1 || animState[2] == 2) && isInRange(strikeSize[0], strikeSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if (animState[2] == 1 && isInRange(strikeSize[0], strikeSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 2 && isInRange(strikeSize[0], strikeSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 3:
                refreshFrame();
                moveBack(6);
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    takeHit(1);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    takeHit(2);
                } else if (stage.hero.hitsTarget(this)) {
                    reduceHealth(stage.hero.attackPower);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 5:
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 4) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 6);
                        }
                    }
                } else {
                    if (!recoiling) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(6);
                        } else {
                            recoiling = true;
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 6);
                            }
                        }
                    }
                }
                break;

            case (byte) 6:
                refreshFrame();
                if (isAnimFinished()) {
                    done = true;
                }
                break;

            case (byte) 7:
                refreshFrame();
                if (isAnimFinished()) {
                    done = true;
                }
                break;

            case (byte) 8:
                refreshFrame();
                if (isAnimFinished()) {
                    done = true;
                }
                break;

            case (byte) 9:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && animState[2] != 2) {
                    takeHit(1);
                } else if (stage.hero.isRaisingGuardAgainst(this) && animState[2] == 2
                        && isInRange(strikeSize[0], strikeSize[1])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if (animState[2] == 2 && isInRange(strikeSize[0], strikeSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if (animState[2] == 2 && isInRange(strikeSize[0], strikeSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    // The first chained attack, with a single strike on frame 2, hands over to 10
                    // instead of returning to idle.
                    setAnim((byte) 10);
                }
                break;

            case (byte) 10:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    takeHit(3);
                } else if (stage.hero.hitsTarget(this) && animState[2] != 2) {
                    takeHit(1);
                } else if (stage.hero.isRaisingGuardAgainst(this) && animState[2] == 2
                        && isInRange(strikeSize[0], strikeSize[1])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if (animState[2] == 2 && isInRange(strikeSize[0], strikeSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if (animState[2] == 2 && isInRange(strikeSize[0], strikeSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    // The second chained attack ends in the basic attack 2, so the chain always
                    // finishes through 2 and then 0.
                    setAnim((byte) 2);
                }
                break;
        }
    }

    /**
     * Runs kind 9, with flinch 3, launch 4 and death 5. Action 7 is a guard where every hit costs
     * 1, and 8 is a counter. Actions 10 and 13 are attacks that a raised guard turns into the
     * recoil 9, 11 lunges forward, and 15 followed by 14 is a walk away and back.
     */
    private void updateBossJyj() {
        switch (state) {
            case (byte) 0:
                refreshFrame();
                faceTarget();
                // This is tested before any hit check. On an update where it fires, the hero's
                // hits are not looked at; the boss flips and walks away in 15.
                if (Midlet.randomChance(10, 1, random)) {
                    facingLeft = !facingLeft;
                    setAnim((byte) 15);
                } else if (stage.hero.hitsSkillOnSide(this)) {
                    // When hitsSkillOnSide is true the boss blocks with 6, which always leads into
                    // the guard 7.
                    setAnim((byte) 6);
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    // A plain hit may be met with the counter 8 instead of damage.
                    if (Midlet.randomChance(5, 2, random)) {
                        setAnim((byte) 8);
                    } else {
                        handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                    }
                } else if (isInRange(guardSize[0], guardSize[1])) {
                    // The hero is within 50 px ahead and ±6 vertically. The boss plays 12, which
                    // always chains into 13, or the attack 10.
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 12);
                    } else {
                        setAnim((byte) 10);
                    }
                } else if (isInRange(guardSize[0] + 4 * speed, guardSize[1])) {
                    // The hero is between 50 and 62 px ahead (width 100 + 4 * 6). The boss
                    // sometimes lunges with 11 and otherwise keeps walking.
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 11);
                    } else {
                        setAnim((byte) 1);
                    }
                } else {
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                // Action 1 is a start-up for the chase 2. No hits are checked while it plays.
                if (isAnimFinished())
                    setAnim((byte) 2);
                break;

            case (byte) 2:
                refreshFrame();
                if (stage.hero.hitsSkillOnSide(this)) {
                    setAnim((byte) 6);
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(5, 2, random)) {
                        setAnim((byte) 8);
                    } else {
                        handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                    }
                } else if (isInRange(guardSize[0], guardSize[1])) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 12);
                    } else {
                        setAnim((byte) 10);
                    }
                } else if (isInRange(guardSize[0] + 4 * speed, guardSize[1])) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 11);
                    } else {
                        setAnim((byte) 2);
                    }
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // The chase stops within 62 px horizontally and 6 px vertically, the lunge
                    // range.
                    moveToward((guardSize[0] + 4 * speed) / 2, guardSize[1] / 2);
                }
                break;

            case (byte) 3:
                refreshFrame();
                if (stage.hero.hitsSkillOnSide(this)) {
                    // During the flinch a side hit may switch to the block 6. If that random check
                    // fails, nothing else is tested this update.
                    if (Midlet.randomChance(5, 2, random)) {
                        setAnim((byte) 6);
                    }
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    // During the flinch, finishers and plain hits may be turned aside into the
                    // block 6 or the counter 8 instead of costing health.
                    if (Midlet.randomChance(10, 2, random)) {
                        setAnim((byte) 6);
                    } else {
                        handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(10, 2, random)) {
                        setAnim((byte) 8);
                    } else if (Midlet.randomChance(10, 3, random)) {
                        setAnim((byte) 6);
                    } else {
                        handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 4) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 5);
                        }
                    }
                } else {
                    if (!recoiling) {
                        if (animState[2] != 4) {
                            refreshFrame();
                            moveBack(8);
                        } else {
                            recoiling = true;
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 5);
                            }
                        }
                    }
                }
                break;

            case (byte) 5:
                refreshFrame();
                // The boss drifts 1 px per update through stepSideways until the death action
                // ends, and then sets defeated.
                if (isAnimFinished()) {
                    defeated = true;
                } else {
                    stepSideways(1);
                }
                break;

            case (byte) 6:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                } else if (isAnimFinished()) {
                    setAnim((byte) 7);
                }
                break;

            case (byte) 7:
                // There is no refreshFrame here, so the guard holds its frame while waiting. Every
                // hit, whichever kind, costs exactly 1 through handleHit(0).
                if (stage.hero.touchesSkill(this)) {
                    handleHit(0, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(0, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(0, (byte) 3, (byte) 4, (byte) 5);
                } else if (!stage.hero.hitsSkillOnSide(this)) {
                    // The guard is dropped only when hitsSkillOnSide is false. Close in it plays
                    // 12 or 10; at mid range it may lunge with 11 or stay guarding; farther away
                    // it goes back to idle.
                    if (isInRange(guardSize[0], guardSize[1])) {
                        if (Midlet.randomChance(10, 7, random)) {
                            setAnim((byte) 12);
                        } else {
                            setAnim((byte) 10);
                        }
                    } else if (isInRange(guardSize[0] + 4 * speed, guardSize[1])) {
                        if (Midlet.randomChance(5, 2, random)) {
                            setAnim((byte) 11);
                        }
                    } else {
                        setAnim((byte) 0);
                    }
                }
                break;

            case (byte) 8:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    // The counter works only on frame 1. The hero goes to state 17 and the boss
                    // answers with 12 or 10. A hit on any other frame goes through handleHit.
                    if (animState[2] == 1) {
                        stage.hero.setState((byte) 17);
                        if (Midlet.randomChance(10, 9, random)) {
                            setAnim((byte) 12);
                        } else {
                            setAnim((byte) 10);
                        }
                    } else {
                        handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (animState[2] == 1) {
                        stage.hero.setState((byte) 17);
                        if (Midlet.randomChance(10, 9, random)) {
                            setAnim((byte) 12);
                        } else {
                            setAnim((byte) 10);
                        }
                    } else {
                        handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 7);
                }
                break;

            case (byte) 9:
                refreshFrame();
                // Recoil started by a raised guard in 10 or 13; the boss is pushed back speed
                // px per update.
                moveBack(speed);
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                } else if (isAnimFinished()) {
                    // After the recoil, the boss sometimes plays 14 before idle.
                    if (Midlet.randomChance(10, 3, random)) {
                        setAnim((byte) 14);
                    } else {
                        setAnim((byte) 0);
                    }
                }
                break;

            case (byte) 10:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && (animState[2] != 2 && animState[2] != 3 && animState[2] != 4)) {
                    // Frames 2 to 4 strike: 2 and 3 deal damage and 4 deals double. A raised guard
                    // on any of them sends the boss into the recoil 9.
                    handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] == 2 || animState[2] == 3 || animState[2] == 4)
                        && isInRange(guardSize[0], guardSize[1])) {
                    setAnim((byte) 9);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] == 2 || animState[2] == 3 || animState[2] == 4) && isInRange(guardSize[0], guardSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] == 2 || animState[2] == 3) && isInRange(guardSize[0], guardSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 4 && isInRange(guardSize[0], guardSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 11:
                refreshFrame();
                // The boss moves forward by speed on frames 1 to 4 only, so 24 px at speed 6.
                if (animState[2] >= 1 && animState[2] <= 4) {
                    moveBack(-speed);
                }
                // Only skill and finisher hits are checked in this action, and a finisher is
                // ignored on frame 9. Plain hits never interrupt the lunge.
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && animState[2] != 9 && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if ((animState[2] >= 5 && animState[2] <= 9) && isInRange(guardSize[0], guardSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    // Frames 5 to 9 are guarded strikes. Frames 5 to 8 deal damage and frame 9
                    // deals double to an unguarded hero.
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] >= 5 && animState[2] <= 8) && isInRange(guardSize[0], guardSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if ((animState[2] == 9) && isInRange(guardSize[0], guardSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 12:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                } else if (isAnimFinished()) {
                    setAnim((byte) 13);
                }
                break;

            case (byte) 13:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] == 2 || animState[2] == 3)
                        && isInRange(guardSize[0], guardSize[1])) {
                    // A raised guard stops only frames 2 and 3. Frame 4 still chips a guarding
                    // hero or deals double to an unguarded one.
                    setAnim((byte) 9);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] == 2 || animState[2] == 3 || animState[2] == 4) && isInRange(guardSize[0], guardSize[1])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] == 2 || animState[2] == 3) && isInRange(guardSize[0], guardSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 4 && isInRange(guardSize[0], guardSize[1])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 14:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 15:
                refreshFrame();
                moveBack(-speed);
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 3, (byte) 4, (byte) 5);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 3, (byte) 4, (byte) 5);
                } else if (isAnimFinished()) {
                    // After walking away, the boss flips back toward its former facing and plays
                    // 14, which returns to idle.
                    facingLeft = !facingLeft;
                    setAnim((byte) 14);
                }
                break;
        }
    }

    /**
     * Runs kind 10, with flinch 4, launch 5 and death 12. Action 2 is a guard that holds its
     * frame, 6 to 8 form a melee chain, and 9 is a teleport strike. Actions 10 and 11 spawn
     * Effects, and 11 also teleports. Choices at each distance compare roll, 0 to 99, with fixed
     * thresholds.
     */
    private void updateBossFbbz() {
        // 处理额外效果
        if (effect != null) {
            effect.update();
            if (effect.done) {
                effect = null;
            }
        }
        switch (state) {
            case (byte) 0:
                refreshFrame();
                faceTarget();
                if (stage.hero.hitsSkillOnSide(this)) {
                    // When hitsSkillOnSide is true, 9 needs both a passing random check and the
                    // hero less than 280 px away horizontally on either side. Otherwise the boss
                    // guards with 2.
                    if (Midlet.randomChance(5, 3, random) && Math.abs(stage.hero.posX - x) < roamSize[3]) {
                        setAnim((byte) 9);
                    } else {
                        setAnim((byte) 2);
                    }
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    if (Midlet.randomChance(10, 1, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 12);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                    }
                } else if (isInRange(roamSize[1], roamSize[0])) {
                    // The hero is within 40 px ahead. Roll 0 to 59 starts the chain at 6, 60 to 89
                    // at 7, and 90 to 99 at 8. Each chain step ends in the next one, and 8 ends in
                    // idle.
                    roll = Math.abs(random.nextInt() % 100);
                    if (roll < 60) {
                        setAnim((byte) 6);
                    } else if (roll < 90) {
                        setAnim((byte) 7);
                    }
                    else
                        setAnim((byte) 8);
                } else if (isInRange(roamSize[2], roamSize[0])
                        && effect == null) {
                    // Up to 80 px ahead with no Effect alive. Below 100 health the boss picks 11
                    // or 10. Otherwise roll 0 to 69 walks, 70 to 94 plays 10, and 95 to 99 plays
                    // 11.
                    if (health < 100) {
                        if (Midlet.randomChance(5, 3, random)) {
                            setAnim((byte) 11);
                        } else {
                            setAnim((byte) 10);
                        }
                    } else {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 70) {
                            setAnim((byte) 1);
                        } else if (roll < 95) {
                            setAnim((byte) 10);
                        } else {
                            setAnim((byte) 11);
                        }
                    }
                } else if (isInRange(roamSize[3], roamSize[0])) {
                    // Up to 140 px ahead. Roll 0 to 9 plays 10 only while no Effect lives; with an
                    // Effect alive those rolls, like 10 to 44, play 9, and 45 to 99 walk.
                    roll = Math.abs(random.nextInt() % 100);
                    if (roll < 10 && effect == null) {
                        setAnim((byte) 10);
                    } else if (roll < 45) {
                        setAnim((byte) 9);
                    } else {
                        setAnim((byte) 1);
                    }
                } else if (isInRange(roamSize[4], roamSize[0])
                        && effect == null) {
                    // Up to 160 px ahead with no Effect alive, the boss plays 10 or walks.
                    if (Midlet.randomChance(10, 5, random)) {
                        setAnim((byte) 10);
                    } else {
                        setAnim((byte) 1);
                    }
                } else {
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                if (stage.hero.hitsSkillOnSide(this)) {
                    if (Midlet.randomChance(5, 3, random) && Math.abs(stage.hero.posX - x) < roamSize[3]) {
                        setAnim((byte) 9);
                    } else {
                        setAnim((byte) 2);
                    }
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    if (Midlet.randomChance(10, 1, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 12);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                    }
                } else if (isInRange(roamSize[1], roamSize[0])) {
                    roll = Math.abs(random.nextInt() % 100);
                    if (roll < 60) {
                        setAnim((byte) 6);
                    } else if (roll < 90) {
                        setAnim((byte) 7);
                    }
                    else
                        setAnim((byte) 8);
                } else if (isInRange(roamSize[2], roamSize[0])
                        && effect == null) {
                    if (health < 100) {
                        if (Midlet.randomChance(5, 3, random)) {
                            setAnim((byte) 11);
                        } else {
                            setAnim((byte) 10);
                        }
                    } else {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 70) {
                            setAnim((byte) 1);
                        } else if (roll < 95) {
                            setAnim((byte) 10);
                        } else {
                            setAnim((byte) 11);
                        }
                    }
                } else if (isInRange(roamSize[3], roamSize[0])) {
                    roll = Math.abs(random.nextInt() % 100);
                    if (roll < 10 && effect == null) {
                        setAnim((byte) 10);
                    } else if (roll < 45) {
                        setAnim((byte) 9);
                    } else {
                        setAnim((byte) 0);
                    }
                } else if (isInRange(roamSize[4], roamSize[0])
                        && effect == null) {
                    if (Midlet.randomChance(10, 5, random)) {
                        setAnim((byte) 10);
                    } else {
                        setAnim((byte) 0);
                    }
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // The chase stops within 160 px horizontally and 6 px vertically, the edge of
                    // the farthest choice.
                    moveToward(roamSize[4] / 2, roamSize[0] / 2);
                }
                break;

            case (byte) 2:
                // There is no refreshFrame, so the guard holds its frame. Every hit costs 1
                // through handleHit(0). The boss leaves by the same distance choices as idle, but
                // falls back to 0 instead of walking.
                if (stage.hero.touchesSkill(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 12);
                } else if (isInRange(roamSize[1], roamSize[0])) {
                    roll = Math.abs(random.nextInt() % 100);
                    if (roll < 60) {
                        setAnim((byte) 6);
                    } else if (roll < 90) {
                        setAnim((byte) 7);
                    }
                    else
                        setAnim((byte) 8);
                } else if (isInRange(roamSize[2], roamSize[0])
                        && effect == null) {
                    if (health < 100) {
                        if (Midlet.randomChance(5, 3, random)) {
                            setAnim((byte) 11);
                        } else {
                            setAnim((byte) 10);
                        }
                    } else {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 70) {
                            setAnim((byte) 1);
                        } else if (roll < 95) {
                            setAnim((byte) 10);
                        } else {
                            setAnim((byte) 11);
                        }
                    }
                } else if (isInRange(roamSize[3], roamSize[0])) {
                    roll = Math.abs(random.nextInt() % 100);
                    if (roll < 10 && effect == null) {
                        setAnim((byte) 10);
                    } else if (roll < 45) {
                        setAnim((byte) 9);
                    } else {
                        setAnim((byte) 0);
                    }
                } else if (isInRange(roamSize[4], roamSize[0])) {
                    if (Midlet.randomChance(10, 5, random) && effect == null) {
                        setAnim((byte) 10);
                    } else {
                        setAnim((byte) 0);
                    }
                } else {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 3:
                refreshFrame();
                // Pushed back by speed, 6 px per update, while the recoil plays.
                moveBack(speed);
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    if (Midlet.randomChance(10, 2, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 12);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(10, 3, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 5:
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        // This kind's launch holds on frame 5 instead of frame 4, and both paths
                        // slide 8 px per update.
                        if (animState[2] != 5) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 5) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 12);
                        }
                    }
                } else {
                    if (!recoiling) {
                        if (animState[2] != 5) {
                            refreshFrame();
                            moveBack(8);
                        } else {
                            recoiling = true;
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 12);
                            }
                        }
                    }
                }
                break;

            case (byte) 6:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && (animState[2] != 1 && animState[2] != 2)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] == 1 || animState[2] == 2)
                        && isInRange(roamSize[1], roamSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] == 1 || animState[2] == 2) && isInRange(roamSize[1], roamSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] == 1 || animState[2] == 2) && isInRange(roamSize[1], roamSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    setAnim((byte) 7);
                }
                break;

            case (byte) 7:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && (animState[2] != 1 && animState[2] != 2)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] == 1 || animState[2] == 2)
                        && isInRange(roamSize[1], roamSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] == 1 || animState[2] == 2) && isInRange(roamSize[1], roamSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] == 1 || animState[2] == 2) && isInRange(roamSize[1], roamSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    setAnim((byte) 8);
                }
                break;

            case (byte) 8:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && animState[2] != 2) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.isRaisingGuardAgainst(this) && animState[2] == 2
                        && isInRange(roamSize[1], roamSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if (animState[2] == 2 && isInRange(roamSize[1], roamSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if (animState[2] == 2 && isInRange(roamSize[1], roamSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 9:
                refreshFrame();
                // On frame 9 the boss appears 20 px behind the hero, facing the same way at the
                // hero's y, so the 40 px forward box then contains the hero.
                if (animState[2] == 9) {
                    if (stage.hero.facingLeft) {
                        facingLeft = true;
                        x = stage.hero.posX + roamSize[1] / 2 - 20;
                        y = stage.hero.posY;
                    } else {
                        facingLeft = false;
                        x = stage.hero.posX - roamSize[1] / 2 + 20;
                        y = stage.hero.posY;
                    }
                }
                // Skill hits are ignored on frames 1 to 14, and other hits on frames 1 to 23,
                // which cover the teleport and every strike frame.
                if (stage.hero.touchesSkill(this) && (animState[2] == 0 || (animState[2] >= 15))) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)
                        && (animState[2] == 0 || (animState[2] >= 24))) {
                    handleHit(2, (byte) 4, (byte) 5, (byte) 12);
                } else if (stage.hero.hitsTarget(this) && (animState[2] == 0 || (animState[2] >= 24))) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 12);
                } else if ((animState[2] >= 19 && animState[2] <= 23) && isInRange(roamSize[1], roamSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] >= 19 && animState[2] < 23) && isInRange(roamSize[1], roamSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 23 && isInRange(roamSize[1], roamSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    // Once the action finishes, the boss may follow up with 11, but only while no
                    // Effect is alive.
                    if (Midlet.randomChance(100, 5, random) && effect == null) {
                        setAnim((byte) 11);
                    } else {
                        setAnim((byte) 0);
                    }
                }
                break;

            case (byte) 10:
                refreshFrame();
                if (stage.hero.touchesSkill(this) && animState[2] != 2) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (animState[2] == 2 && effect == null) {
                    // Spawns Effect type 3 on frame 2, and skill hits are ignored only on that
                    // frame.
                    effect = new Effect(this, x, y, (byte) 3, facingLeft);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 11:
                refreshFrame();
                // Skill hits are checked only on frames 0 and 1. After that the whole action runs
                // without hit checks.
                if (stage.hero.touchesSkill(this) && animState[2] < 2) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 12);
                } else if (animState[2] == 2 && effect == null) {
                    // Spawns Effect type 4 on frame 2. Frame 20 then teleports the boss 20 px
                    // behind the hero.
                    effect = new Effect(this, x, y, (byte) 4, facingLeft);
                } else if (animState[2] == 20) {
                    if (stage.hero.facingLeft) {
                        facingLeft = true;
                        x = stage.hero.posX + roamSize[1] / 2 - 20;
                        y = stage.hero.posY;
                    } else {
                        facingLeft = false;
                        x = stage.hero.posX - roamSize[1] / 2 + 20;
                        y = stage.hero.posY;
                    }
                } else if ((animState[2] > 20 && animState[2] < 32) && ((animState[2] % 2) != 0) && isInRange(roamSize[1], roamSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    // Odd frames 21 to 31 strike and even frames do nothing. Frame 33 deals damage
                    // * 2 to an unguarded, grounded hero.
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] > 20 && animState[2] < 32) && ((animState[2] % 2) != 0) && isInRange(roamSize[1], roamSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 33 && isInRange(roamSize[1], roamSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 12:
                refreshFrame();
                if (isAnimFinished()) {
                    defeated = true;
                } else {
                    stepSideways(1);
                }
                break;
        }
    }

    /**
     * Runs kind 11, with flinch 4, launch 5 and death 6. Action 2 is a guard, 7 to 9 form a melee
     * chain ending in idle, 10 teleports twice with strike frames in between, and 11 is a strike
     * with a guard built in. Every range check uses the same box, 50 px ahead and ±6 vertically.
     */
    private void updateBossYs() {
        switch (state) {
            case (byte) 0:
                refreshFrame();
                faceTarget();
                if (stage.hero.hitsSkillOnSide(this)) {
                    setAnim((byte) 2);
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    if (Midlet.randomChance(10, 2, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(10, 3, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (isInRange(pounceSize[1], pounceSize[0])) {
                    // Idle compares health with 300, while walk and guard compare it with 150. The
                    // calm table maps roll 0–4 to 10, 5–14 to 11, 15–29 to 9, 30–49 to 8 and 50–99
                    // to 7. The other table maps 0–19 to 10, 20–39 to 11, 40–54 to 9, 55–74 to 8
                    // and 75–99 to 7.
                    if (health > 300) {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 5) {
                            setAnim((byte) 10);
                        } else if (roll < 15) {
                            setAnim((byte) 11);
                        } else if (roll < 30) {
                            setAnim((byte) 9);
                        } else if (roll < 50) {
                            setAnim((byte) 8);
                        } else {
                            setAnim((byte) 7);
                        }
                    } else {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 20) {
                            setAnim((byte) 10);
                        } else if (roll < 40) {
                            setAnim((byte) 11);
                        } else if (roll < 55) {
                            setAnim((byte) 9);
                        } else if (roll < 75) {
                            setAnim((byte) 8);
                        } else {
                            setAnim((byte) 7);
                        }
                    }
                } else {
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                if (stage.hero.hitsSkillOnSide(this)) {
                    setAnim((byte) 2);
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    if (Midlet.randomChance(10, 2, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(10, 3, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (isInRange(pounceSize[1], pounceSize[0])) {
                    if (health > 150) {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 5) {
                            setAnim((byte) 10);
                        } else if (roll < 15) {
                            setAnim((byte) 11);
                        } else if (roll < 30) {
                            setAnim((byte) 9);
                        } else if (roll < 50) {
                            setAnim((byte) 8);
                        } else {
                            setAnim((byte) 7);
                        }
                    } else {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 20) {
                            setAnim((byte) 10);
                        } else if (roll < 40) {
                            setAnim((byte) 11);
                        } else if (roll < 55) {
                            setAnim((byte) 9);
                        } else if (roll < 75) {
                            setAnim((byte) 8);
                        } else {
                            setAnim((byte) 7);
                        }
                    }
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // The walk stops within 50 px horizontally and 6 px vertically, matching the
                    // attack box.
                    moveToward(pounceSize[1] / 2, pounceSize[0] / 2);
                }
                break;

            case (byte) 2:
                // This guard advances its frames, unlike the guards of kinds 9 and 10. Every hit
                // costs 1 through handleHit(0). The boss attacks straight out of the guard when in
                // range, and goes back to idle when the action ends.
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 6);
                } else if (isInRange(pounceSize[1], pounceSize[0])) {
                    if (health > 150) {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 5) {
                            setAnim((byte) 10);
                        } else if (roll < 15) {
                            setAnim((byte) 11);
                        } else if (roll < 30) {
                            setAnim((byte) 9);
                        } else if (roll < 50) {
                            setAnim((byte) 8);
                        } else {
                            setAnim((byte) 7);
                        }
                    } else {
                        roll = Math.abs(random.nextInt() % 100);
                        if (roll < 20) {
                            setAnim((byte) 10);
                        } else if (roll < 40) {
                            setAnim((byte) 11);
                        } else if (roll < 55) {
                            setAnim((byte) 9);
                        } else if (roll < 75) {
                            setAnim((byte) 8);
                        } else {
                            setAnim((byte) 7);
                        }
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 3:
                refreshFrame();
                // Pushed back by speed, 5 px per update, while the recoil plays.
                moveBack(speed);
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    if (Midlet.randomChance(10, 2, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(10, 3, random)) {
                        setAnim((byte) 2);
                    } else {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 5:
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        // This kind's launch holds on frame 5 and slides 8 px per update on both
                        // paths.
                        if (animState[2] != 5) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 5) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 6);
                        }
                    }
                } else {
                    if (!recoiling) {
                        if (animState[2] != 5) {
                            refreshFrame();
                            moveBack(8);
                        } else {
                            recoiling = true;
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 6);
                            }
                        }
                    }
                }
                break;

            case (byte) 6:
                refreshFrame();
                if (isAnimFinished()) {
                    defeated = true;
                } else {
                    stepSideways(1);
                }
                break;

            case (byte) 7:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && (animState[2] < 2 || animState[2] > 7)) {
                    // Frames 2 to 7 strike, and plain hits interrupt only outside them. The action
                    // ends in 8.
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] >= 2 && animState[2] <= 7)
                        && isInRange(pounceSize[1], pounceSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] >= 2 && animState[2] <= 7) && isInRange(pounceSize[1], pounceSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] >= 2 && animState[2] <= 7) && isInRange(pounceSize[1], pounceSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    setAnim((byte) 8);
                }
                break;

            case (byte) 8:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && animState[2] > 6) {
                    // Frames 0 to 6 strike and plain hits land only after frame 6. The action ends
                    // in 9.
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] <= 6)
                        && isInRange(pounceSize[1], pounceSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] <= 6) && isInRange(pounceSize[1], pounceSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] <= 6) && isInRange(pounceSize[1], pounceSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    setAnim((byte) 9);
                }
                break;

            case (byte) 9:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && (animState[2] < 3 || animState[2] > 8)) {
                    // Frames 3 to 8 strike, with frame 8 dealing damage * 2. The action ends in
                    // idle.
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] >= 3 && animState[2] <= 8)
                        && isInRange(pounceSize[1], pounceSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] >= 3 && animState[2] <= 8) && isInRange(pounceSize[1], pounceSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] >= 3 && animState[2] < 8) && isInRange(pounceSize[1], pounceSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 8 && isInRange(pounceSize[1], pounceSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 10:
                refreshFrame();
                // Frames 4 and 6 each put the boss 30 px behind the hero, since 100 / 2 - 20 is
                // 30, facing the same way at the hero's y.
                if (animState[2] == 4 || animState[2] == 6) {
                    if (stage.hero.facingLeft) {
                        facingLeft = true;
                        x = stage.hero.posX + pounceSize[1] / 2 - 20;
                        y = stage.hero.posY;
                    } else {
                        facingLeft = false;
                        x = stage.hero.posX - pounceSize[1] / 2 + 20;
                        y = stage.hero.posY;
                    }
                }
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)
                        && (animState[2] % 2 == 0)) {
                    // Even frames take hits and odd frames strike, so the boss can be hit or
                    // blocked every other frame.
                    handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && (animState[2] % 2 == 0)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] % 2 != 0)
                        && isInRange(pounceSize[1], pounceSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] % 2 != 0) && isInRange(pounceSize[1], pounceSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] % 2 != 0) && isInRange(pounceSize[1], pounceSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (isAnimFinished()) {
                    // When it finishes, the boss may go straight into 11.
                    if (Midlet.randomChance(10, 5, random)) {
                        setAnim((byte) 11);
                    } else {
                        setAnim((byte) 0);
                    }
                }
                break;

            case (byte) 11:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)
                        && (animState[2] == 0 || (animState[2] == 7))) {
                    // Only frames 0 and 7 take hits. A raised guard on frames 1 to 5 recoils the
                    // boss, guarding on frames 1 to 6 costs the hero 1, and frames 1 to 5 deal
                    // damage. Frame 7 deals double only when the hero did not hit first, since the
                    // hit branches are tested before it.
                    handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && (animState[2] == 0 || (animState[2] == 7))) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.isRaisingGuardAgainst(this) && (animState[2] > 0 && animState[2] < 6)
                        && isInRange(pounceSize[1], pounceSize[0])) {
                    setAnim((byte) 3);
                    stage.hero.setState((byte) 7);
                } else if ((animState[2] > 0 && animState[2] < 7) && isInRange(pounceSize[1], pounceSize[0])
                        && stage.hero.isGuardingAgainst(this)) {
                    stage.hero.moveByOffset(1);
                    stage.hero.takeDamage(1);
                } else if ((animState[2] > 0 && animState[2] < 6) && isInRange(pounceSize[1], pounceSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 15);
                    stage.hero.takeDamage(damage);
                } else if (animState[2] == 7 && isInRange(pounceSize[1], pounceSize[0])
                        && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                    stage.hero.setState((byte) 16);
                    stage.hero.takeDamage(damage * 2);
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;
        }
    }

    /**
     * Runs kind 12, with flinch 4, launch 5 and death 6. Action 2 summons an Effect and waits for
     * it, 3 guards, 7 charges forward and 8 is a long multi-hit. The ranges are 100, 60 and 150 px
     * ahead, all ±6 vertically.
     */
    private void updateBossTc() {
        // 处理额外效果
        if (effect != null) {
            effect.update();
            if (effect.done) {
                effect = null;
            }
        }
        switch (state) {
            case (byte) 0:
                refreshFrame();
                faceTarget();
                // When hitsSkillOnSide is true, the boss switches to the guard 3, which advances
                // its frames.
                if (stage.hero.hitsSkillOnSide(this)) {
                    setAnim((byte) 3);
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (isInRange(spitSize[1], spitSize[0])) {
                    // The hero within 100 px ahead triggers the charge 7. Between 100 and 150 px,
                    // with no Effect alive, the boss summons with 2.
                    setAnim((byte) 7);
                } else if (isInRange(spitSize[3], spitSize[0]) && effect == null) {
                    setAnim((byte) 2);
                } else {
                    setAnim((byte) 1);
                }
                break;

            case (byte) 1:
                refreshFrame();
                if (stage.hero.hitsSkillOnSide(this)) {
                    setAnim((byte) 3);
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                } else if (isInRange(spitSize[1], spitSize[0])) {
                    setAnim((byte) 7);
                } else if (isInRange(spitSize[3], spitSize[0]) && effect == null) {
                    setAnim((byte) 2);
                } else if ((facingLeft && stage.hero.posX > x) || (!facingLeft && stage.hero.posX < x)) {
                    setAnim((byte) 0);
                } else {
                    // The chase stops within 150 px horizontally and 6 px vertically, the summon
                    // range.
                    moveToward(spitSize[3] / 2, spitSize[0] / 2);
                }
                break;

            case (byte) 2:
                // Frames stop advancing once frame 1 is reached, so the action waits there while
                // the Effect lives.
                if (animState[2] != 1)
                    refreshFrame();
                // Only frame 0 checks hits. From frame 1 until the return to idle, the boss is not
                // hit-checked at all.
                if (animState[2] == 0) {
                    if (stage.hero.touchesSkill(this)) {
                        handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                    } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                    } else if (stage.hero.hitsTarget(this)) {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (animState[2] == 1 && effect == null && !summoned) {
                    // summoned keeps a second Effect from being made on frame 1 after the first
                    // one has ended.
                    effect = new Effect(this, x, y, (byte) 5, facingLeft);
                    summoned = true;
                } else if (animState[2] == 1 && summoned && effect == null) {
                    // The finished Effect was cleared at the top of this same update, so the boss
                    // goes back to idle without waiting an extra update.
                    setAnim((byte) 0);
                    summoned = false;
                }
                break;

            case (byte) 3:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    // Every hit in the guard costs 1 through handleHit(0), whatever kind of hit it
                    // was.
                    handleHit(0, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(0, (byte) 4, (byte) 5, (byte) 6);
                } else if (isInRange(spitSize[1], spitSize[0])) {
                    // Below 500 health the boss uses the larger chance of breaking out into 7. If
                    // the check fails it stays in the guard, and the finish test is skipped this
                    // update.
                    if (health < 500) {
                        if (Midlet.randomChance(10, 5, random)) {
                            setAnim((byte) 7);
                        }
                    } else {
                        if (Midlet.randomChance(10, 2, random)) {
                            setAnim((byte) 7);
                        }
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 4:
                refreshFrame();
                if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    if (Midlet.randomChance(10, 3, random)) {
                        // A flinching boss may switch to the guard 3 instead of taking the hit.
                        setAnim((byte) 3);
                    } else {
                        handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (stage.hero.hitsTarget(this)) {
                    if (Midlet.randomChance(10, 4, random)) {
                        setAnim((byte) 3);
                    } else {
                        handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                    }
                } else if (isAnimFinished()) {
                    setAnim((byte) 0);
                }
                break;

            case (byte) 5:
                if (rushing) {
                    if (!recoiling && !recoilDone) {
                        // This kind's launch holds on frame 7. The rising path slides 8 px per
                        // update and the slide path 6.
                        if (animState[2] != 7) {
                            refreshFrame();
                            moveBack(8);
                        }
                        y = (y - 80) <= 0 ? 0 : (y - 80);
                        if (y <= 0 && animState[2] == 7) {
                            recoiling = true;
                        }
                    }
                    if (recoiling && !recoilDone) {
                        y = (y + 80) >= returnY ? returnY : (y + 80); // 返回地面y坐标
                        if (y >= returnY) {
                            y = returnY;
                            recoilDone = true;
                            checkTimer(1000, true);
                            reduceHealth(stage.hero.attackPower * 3);
                        }
                    }
                    if (recoiling && recoilDone && checkTimer(1500, false)) {
                        recoiling = false;
                        recoilDone = false;
                        rushing = false;
                        if (health > 0) {
                            setAnim((byte) 0);
                        } else {
                            setAnim((byte) 6);
                        }
                    }
                } else {
                    if (!recoiling) {
                        if (animState[2] != 7) {
                            refreshFrame();
                            moveBack(6);
                        } else {
                            recoiling = true;
                            checkTimer(1000, true);
                        }
                    } else {
                        if (checkTimer(1500, false)) {
                            recoiling = false;
                            if (health > 0) {
                                setAnim((byte) 0);
                            } else {
                                setAnim((byte) 6);
                            }
                        }
                    }
                }
                break;

            case (byte) 6:
                refreshFrame();
                if (isAnimFinished()) {
                    defeated = true;
                } else {
                    stepSideways(1);
                }
                break;

            case (byte) 7:
                refreshFrame();
                // isAnimFinished is checked first. After it switches action the frame is 0, so the
                // frame-driven blocks below do nothing on that update.
                if (isAnimFinished()) {
                    // The charge may chain into the multi-hit 8, and otherwise returns to idle.
                    if (Midlet.randomChance(5, 1, random)) {
                        setAnim((byte) 8);
                    } else {
                        setAnim((byte) 0);
                    }
                }
                if (animState[2] > 7 && animState[2] < 14) {
                    // Moves forward 24 px per update while on frames 8 to 13.
                    moveBack(-24);
                }
                // 第14帧时转向主角
                if (animState[2] == 14) {
                    // Turns only if the hero is on the side behind the current facing, and a hero
                    // level with x also counts as behind.
                    if (facingLeft) {
                        if (stage.hero.posX >= x) {
                            facingLeft = !facingLeft;
                        }
                    } else if (stage.hero.posX <= x) {
                        facingLeft = !facingLeft;
                    }
                }
                if (animState[2] != 14 && animState[2] > 7) {
                    // Charge frames, meaning those after 7 except 14, skip the hero's hits. Within
                    // 100 px ahead, a guarding hero takes 1 and a shove, and an unguarded,
                    // grounded one takes damage * 2 and state 16. Frames 0 to 7 and frame 14 check
                    // hits instead.
                    if (animState[2] > 7 && animState[2] < 14 && isInRange(spitSize[1], spitSize[0])
                            && stage.hero.isGuardingAgainst(this)) {
                        stage.hero.moveByOffset(1);
                        stage.hero.takeDamage(1);
                    } else if (animState[2] > 7 && animState[2] < 14 && isInRange(spitSize[1], spitSize[0])
                            && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                        stage.hero.setState((byte) 16);
                        stage.hero.takeDamage(damage * 2);
                    }
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                }
                break;

            case (byte) 8:
                refreshFrame();
                if (isAnimFinished()) {
                    // Finishing returns to idle before any frame test runs.
                    setAnim((byte) 0);
                } else if (animState[2] > 7 && animState[2] != 16 && animState[2] != 19
                        && (animState[2] < 36 || animState[2] > 40)) {
                    // Strike windows are frames 8–15, 17–18, 20–35 and 41–43, within 60 px ahead.
                    // Frames 0–7, 16, 19 and 36–40 check hero hits instead.
                    if (((animState[2] > 7 && animState[2] < 16) || (animState[2] > 16 && animState[2] < 19)
                            || (animState[2] > 19 && animState[2] < 36) || (animState[2] > 40 && animState[2] < 44))
                            && isInRange(spitSize[2], spitSize[0]) && stage.hero.isGuardingAgainst(this)) {
                        // A guarding hero takes 3 and a shove of 3 here. An unguarded hero takes
                        // damage on frames 41 and 42, and damage * 2 on frame 43.
                        stage.hero.moveByOffset(3);
                        stage.hero.takeDamage(3);
                    } else if (((animState[2] > 7 && animState[2] < 16) || (animState[2] > 16 && animState[2] < 19)
                            || (animState[2] > 19 && animState[2] < 36) || (animState[2] > 40 && animState[2] < 43))
                            && isInRange(spitSize[2], spitSize[0]) && !stage.hero.isGuardingAgainst(this)
                            && !stage.hero.isAirborne()) {
                        stage.hero.setState((byte) 15);
                        stage.hero.takeDamage(damage);
                    } else if (animState[2] == 43 && isInRange(spitSize[2], spitSize[0])
                            && !stage.hero.isGuardingAgainst(this) && !stage.hero.isAirborne()) {
                        stage.hero.setState((byte) 16);
                        stage.hero.takeDamage(damage * 2);
                    }
                } else if (stage.hero.touchesSkill(this)) {
                    handleHit(3, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this) && stage.hero.hitsFinisher(this)) {
                    handleHit(2, (byte) 4, (byte) 5, (byte) 6);
                } else if (stage.hero.hitsTarget(this)) {
                    handleHit(1, (byte) 4, (byte) 5, (byte) 6);
                }
                break;
        }
    }

    /********************************************************
     *                                                       *
     *                    工具方法                		          *
     *                                                       *
     ********************************************************/
    /** 巡航移动 */
    private void moveToward(int placeX, int placeY) {
        // The horizontal step runs independently of the vertical one, and each moves speed px. The
        // monster moves only while it is farther than placeX or placeY from the hero, so it
        // settles inside that band. Example: hero at 100, placeX 35, speed 2 moves a monster from
        // 140 to 138; at 130 it stays.
        if (stage.hero.posX + placeX < x) {
            x -= speed;
        } else if (stage.hero.posX - placeX > x) {
            x += speed;
        }
        // The vertical chase follows hero.posY the same way. Every caller passes half the height
        // of its range box, so the monster lines up within that box vertically.
        if (stage.hero.posY + placeY < y) {
            y -= speed;
        } else if (stage.hero.posY - placeY > y) {
            y += speed;
        }
    }

    /** 水平位移：朝左时向右移，否则向左移 */
    private void moveBack(int amount) {
        // A positive amount moves the monster away from the way it faces: to the right when
        // facingLeft. Knock-back calls therefore pass positive values, and a negative amount moves
        // it forward. Example: facing left at x 100, moveBack(6) gives 106 and moveBack(-6)
        // gives 94.
        if (facingLeft) {
            x += amount;
        } else {
            x -= amount;
        }
    }

    /** 水平移动，到达镜头边缘后反向 */
    private void stepSideways(int speed) {
        // The parameter hides the speed field, and every caller passes 1. Facing left, the monster
        // walks right until x reaches cameraX + 240, then left from then on. Facing right, it
        // walks left until cameraX, then right. Example: facing left with cameraX 0 and x 239, the
        // next step reaches 240 and sets reachedEdge, then x goes 239, 238.
        if (facingLeft) {
            if (!reachedEdge) {
                x += speed;
            } else {
                x -= speed;
            }
            // The edge is tested after the step, so the step that reaches cameraX + 240 is still
            // taken before the turn.
            if (x >= (stage.hero.cameraX + 240))
                reachedEdge = true;
        } else {
            if (!reachedEdge) {
                x -= speed;
            } else {
                x += speed;
            }
            if (x <= stage.hero.cameraX) {
                reachedEdge = true;
            }
        }
    }

    /** 帧计数递增 */
    private void refreshFrame() {
        // The value nextFrame leaves in animState is what every later frame test in the same update
        // sees. Moving a test above this call changes which frame it reacts to.
        animDone = sprite.nextFrame(animState);
    }

    /** 动作是否完毕 */
    private boolean isAnimFinished() {
        // setAnim resets animState[2] and animState[3] to 0, so this is also true right after an
        // action has been set. Every state that tests it calls refreshFrame earlier in the
        // same update.
        return animState[2] == 0 && animState[3] == 0;
    }

    /**
     * 是否在范围内
     */
    private boolean isInRange(int width, int height) {
        // True when the hero stands in a box that reaches only forward from the monster. width is
        // the full horizontal size and height the full vertical size, each halved. Facing left, the
        // box spans x - width/2 to x; otherwise x to x + width/2. Vertically it spans y ± height/2,
        // and all edges are inclusive. Example with sensorSize {70, 8}, monster at x 200, y 150,
        // facing left: true for posX 165 to 200 and posY 146 to 154. A hero behind the monster is
        // never in range, whatever the sizes.
        if (facingLeft) {
            if (stage.hero.posX >= x - width / 2 && stage.hero.posX <= x
                    && stage.hero.posY >= y - height / 2
                    && stage.hero.posY <= y + height / 2) {
                return true;
            }
        } else {
            if (stage.hero.posX >= x && stage.hero.posX <= x + width / 2
                    && stage.hero.posY >= y - height / 2
                    && stage.hero.posY <= y + height / 2) {
                return true;
            }
        }
        return false;
    }

    /** 面向主角 */
    private void faceTarget() {
        // A tie counts as left: with x equal to hero.posX the monster faces left.
        if (x >= stage.hero.posX) {
            facingLeft = true;
        } else {
            facingLeft = false;
        }
    }

    /** 设置或检查定时器	*/
    private boolean checkTimer(long time, boolean set) {
        // There are two modes on one start time. Setting records now and returns false, ignoring
        // time; checking returns true once the elapsed ms reach time. With one shared startTime,
        // only one wait can run at a time, and all callers are launch states.
        if (set) {
            startTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - startTime >= time) {
                return true;
            }
        }
        return false;
    }

    /** 怪物掉血 */
    private void reduceHealth(int amount) {
        // Example: health 5 minus 12 gives 0. This clamp is what lets onHitState use 10000 as a
        // kill.
        health = (health - amount) <= 0 ? 0 : (health - amount);
    }

    /** 切换受击状态 */
    public final void onHitState(boolean front) {
        // front true sends every kind to its launch action: 8 for kind 8, 4 for kind 9, and 5 for
        // all the others, which matches the launch action that handleHit gives kinds 10 to 12.
        // rushing is not set here, so unless a launch is already running the monster takes the
        // slide path.
        if (front) {
            switch (kind) {
                case 8:
                    setAnim((byte) 8);
                    break;
                case 9:
                    setAnim((byte) 4);
                    break;
                default:
                    setAnim((byte) 5);
                    break;
            }
        } else {
            // With front false, kinds 8 to 12 are left untouched, while kinds 0 to 7 lose all
            // their health at once.
            switch (kind) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    break;
                default:
                    // The clamp leaves health at exactly 0, and action 6 then ends with done,
                    // skipping any launch.
                    reduceHealth(10000);
                    setAnim((byte) 6);
                    break;
            }
        }
    }

    /**
     * 返回怪物的伤害值
     *
     * @param monster
     * @return
     */
    public static int getDamage(Monster monster) {
        // Static access to the private damage field. It returns the base value before the doubling
        // that heavy strike frames apply.
        return monster.damage;
    }

}
