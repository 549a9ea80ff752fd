/*
 * Shared base for the tests. The static initializer boots the emulator once, and each helper then
 * reaches objects of that emulator's class loader by reflection, by name. create, call, get and
 * set match members by name and argument count, search superclasses, and rethrow failures as
 * RuntimeException. step, stepUntil and dropUntil call a level's update directly; the levels built
 * here are not the one the MIDlet loop updates, so only the test moves them.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper. Starts ui.Midlet once per test JVM in MicroEmulator's Headless host on a 240x320
 * device. The game's classes then belong to the emulator's MIDlet class loader, so tests reach
 * them by reflection, through the MIDlet that the emulator started.
 */
public abstract class Game {
	/**
	 * Raw key codes that press and release hand to the hero as they are.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	private static Object midlet;

	static {
		// Runs once per JVM for every subclass, because midlet is static.
		midlet();
	}

	static synchronized Object midlet() {
		if (midlet == null) {
			Headless.main(new String[] { "--resizableDevice", "240", "320", "ui.Midlet" });
			// Waits up to 500 x 10 ms = 5 s for the canvas to become current, then goes on either
			// way.
			for (int i = 0; i < 500 && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == null; ++i) {
				sleep(10);
			}
			midlet = MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static DisplayAccess display() {
		midlet();
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** A level built as ui.Midlet builds one. */
	static Object level(int difficulty) {
		// Built with the running MIDlet, so the level's getImage calls reach the real archive.
		return create("unnamed.Level", midlet(), difficulty);
	}

	/** A level of difficulty 0 with its monsters taken out. */
	static Object emptyLevel() {
		Object level = level(0);
		// Only the monsters go; the hero stays as built, at (80, 260).
		monsters(level).removeAllElements();
		return level;
	}

	static Vector monsters(Object level) {
		return (Vector) get(level, "monsters");
	}

	static Object hero(Object level) {
		return get(level, "hero");
	}

	/** Adds a monster of that kind dx px in front of the hero, on his line, facing him. */
	static Object spawn(Object level, int kind, int dx) {
		Object hero = hero(level);
		int x = num(hero, "posX") + dx;
		// dx >= 0 puts the monster on or right of the hero, so it faces left, toward him.
		Object monster = create("unnamed.Monster", midlet(), level, (byte) kind, x, num(hero, "posY"), dx >= 0);
		monsters(level).addElement(monster);
		return monster;
	}

	/** A Random whose every draw gives value, or n - 1 where the draw must stay below n. */
	static Random fixed(final int value) {
		return new Random() {
			public int nextInt() {
				return value;
			}

			public int nextInt(int n) {
				// min keeps a draw inside 0..n-1: fixed(96) with nextInt(10) gives 9.
				return Math.min(value, n - 1);
			}
		};
	}

	static void step(Object level, int updates) {
		for (int i = 0; i < updates; ++i) {
			call(level, "update");
		}
	}

	/** Updates the level until done holds, failing after 2000 updates. */
	static void stepUntil(Object level, BooleanSupplier done) {
		// The condition is checked before each update, so if it already holds, no update runs.
		for (int i = 0; !done.getAsBoolean(); ++i) {
			if (i == 2000) {
				throw new AssertionError("not reached in 2000 updates");
			}
			step(level, 1);
		}
	}

	/** Updates the level until done holds and returns how much o's field dropped in the last update. */
	static int dropUntil(Object level, Object o, String field, BooleanSupplier done) {
		int[] value = { num(o, field), 0 };
		stepUntil(level, () -> {
			// With blood going from 800 to 797, value[1] becomes 3 and value[0] becomes 797; if no
			// update runs, the result is 0.
			value[1] = value[0] - num(o, field);
			value[0] -= value[1];
			return done.getAsBoolean();
		});
		return value[1];
	}

	static void press(Object level, int key) {
		call(hero(level), "onKeyPressed", key);
	}

	static void release(Object level, int key) {
		call(hero(level), "onKeyReleased", key);
	}

	static Object create(String className, Object... args) {
		try {
			Class<?> type = Class.forName(className, true, midlet().getClass().getClassLoader());
			for (Constructor<?> c : type.getConstructors()) {
				// Takes the first constructor with the right argument count, with no check of the
				// types.
				if (c.getParameterTypes().length == args.length) {
					return c.newInstance(args);
				}
			}
			throw new IllegalArgumentException(className);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Object get(Object o, String name) {
		try {
			return field(o.getClass(), name).get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static int num(Object o, String name) {
		return ((Number) get(o, name)).intValue();
	}

	static void set(Object o, String name, Object value) {
		try {
			field(o.getClass(), name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls a method of o, or a static one when o is a class name. */
	static Object call(Object o, String name, Object... args) {
		Class<?> type = o.getClass();
		try {
			if (o instanceof String) {
				// A class name means a static call: the class is loaded by the MIDlet's loader and
				// the target is null.
				type = Class.forName((String) o, true, midlet().getClass().getClassLoader());
				o = null;
			}
			for (; type != null; type = type.getSuperclass()) {
				for (Method m : type.getDeclaredMethods()) {
					// Declared methods are searched up the hierarchy, so private ones are reached,
					// and the first match on name and count wins.
					if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
						return open(m).invoke(o, args);
					}
				}
			}
			throw new IllegalArgumentException(name);
		} catch (InvocationTargetException e) {
			// Unwraps the callee's own exception so the failure shows its real cause.
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class<?> type, String name) {
		for (; type != null; type = type.getSuperclass()) {
			try {
				return open(type.getDeclaredField(name));
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	private static <T extends AccessibleObject> T open(T member) {
		// Lets private members be read, written and called.
		member.setAccessible(true);
		return member;
	}
}
