package com.zensarel.game.zombieage3;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.utils.GetTimeFromServerTask;
import com.zensarel.game.server.GameServerStandIn;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game under Robolectric and prints what it shows:
 * {@code mvn -B -q test -Dtest=Launcher [-Dcommands=FILE]}.
 * <p>
 * Starts the game's server stand-in on 127.0.0.1:8765, builds and resumes MainActivity and lets
 * the engine run on the looper clock, printing the screen each time the start shows another scene,
 * until loading has finished. Then runs the commands of FILE, one a line, and prints the screen
 * after each: {@code tap X Y} (camera screen coordinates), {@code hold X Y SECONDS},
 * {@code drag X1 Y1 X2 Y2}, {@code wait SECONDS}, {@code load} (the engine runs while a mission's
 * loading scene, 26, is shown, at most a minute), {@code back}, {@code key CODE} (an Android key
 * code), {@code axis X Y SECONDS} (a gamepad stick held at X,Y that long, then centred),
 * {@code restart} (the game is closed and started again; its saved data stays),
 * {@code clock DAYS} (the server stand-in's clock moves on). Blank lines and lines starting with #
 * are skipped. While AsyncTask's pool works (a mission's loading, a request to the server), the
 * looper clock keeps pace with the real clock, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class Launcher {
	/** A landscape phone screen, 800x480 pixels. */
	static final String QUALIFIERS = "w800dp-h480dp-land-mdpi";

	private static final long FRAME_MILLIS = 16;
	/** Real time the start may take at most before the screen is printed anyway. */
	private static final long LOADING_MILLIS = 60000;
	/** With -Drealtime=true the looper clock keeps pace with the real clock (two launchers talking). */
	private static final boolean REALTIME = Boolean.getBoolean("realtime");

	/** Frames a drag takes from its first point to its last. */
	private static final int DRAG_FRAMES = 10;

	private final PrintStream out;
	private ActivityController<MainActivity> controller;
	/**
	 * Set by commands: while AsyncTask's pool works, the looper clock keeps the real clock's pace (not
	 * in tests that drive the game themselves).
	 */
	private boolean paced;

	public Launcher() {
		this(System.out);
	}

	/** out null prints nothing. */
	Launcher(PrintStream out) {
		this.out = out;
	}

	@Test
	public void run() throws Exception {
		try {
			GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		} catch (BindException e) {
			// A second launcher on this machine (a second device) uses the first one's server.
			print("server stand-in already running on port " + GameServerStandIn.DEFAULT_PORT);
		}
		try {
			start();
			printScreen();
			String file = System.getProperty("commands");
			if (file != null && file.length() > 0) {
				commands(file);
			}
			close();
		} finally {
			GameServerStandIn.stop();
		}
	}

	/** Runs the commands of a file, one a line, printing the screen after each. */
	void commands(String file) throws IOException {
		paced = true;
		List<String> lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#")) {
				print("> " + line);
				command(line.split("\\s+"));
				printScreen();
			}
		}
	}

	/**
	 * Builds and resumes MainActivity, then runs the looper until loading has finished (the shown
	 * scene is neither the splash, 0, nor the loading scene, 45, or a pop-up stops the start on 45)
	 * and a second more. Prints each scene shown before that.
	 */
	void start() {
		freshProcess();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		Scene printed = null;
		long end = System.currentTimeMillis() + LOADING_MILLIS;
		while (!isLoaded()) {
			if (System.currentTimeMillis() > end) {
				print("loading has not finished");
				break;
			}
			Scene shown = getEngine().getScene();
			if (shown != printed) {
				printed = shown;
				printScreen();
			}
			// Loading runs on its own thread while the looper clock runs frame by frame.
			idle(FRAME_MILLIS);
			Thread.yield();
		}
		idle(1000);
	}

	/**
	 * The server time state as a new process has it: tests share one, and a request a former test
	 * left unanswered would keep the next from asking.
	 */
	private static void freshProcess() {
		try {
			Field unset = GameSession.class.getDeclaredField("timeUnset");
			unset.setAccessible(true);
			unset.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		GetTimeFromServerTask.resetFetching();
	}

	boolean isLoaded() {
		Scene scene = getEngine().getScene();
		if (!(scene instanceof BaseScene)) {
			return false;
		}
		int id = ((BaseScene) scene).getSceneId();
		return id == 45 ? scene.hasChildScene() : id != 0;
	}

	/**
	 * Destroys the activity and runs the looper until no AsyncTask (the loading thread) runs any
	 * more, as a process ends its threads with it, bounded; the next start resets the statics.
	 */
	void close() {
		controller.pause().stop().destroy();
		long end = System.currentTimeMillis() + LOADING_MILLIS;
		while (tasksRunning() && System.currentTimeMillis() < end) {
			idle(FRAME_MILLIS);
			Thread.yield();
		}
		idle(FRAME_MILLIS);
	}

	/** Whether an AsyncTask (the loading thread, a server request) still runs; its result then follows on the looper. */
	boolean tasksRunning() {
		return ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
	}

	MainActivity getActivity() {
		return controller.get();
	}

	Engine getEngine() {
		return controller.get().getEngine();
	}

	void command(String[] words) {
		String name = words[0].toLowerCase(Locale.US);
		if (name.equals("tap")) {
			tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
		} else if (name.equals("hold")) {
			float x = Float.parseFloat(words[1]);
			float y = Float.parseFloat(words[2]);
			drag(x, y, x, y, (int) (Float.parseFloat(words[3]) * 1000 / FRAME_MILLIS));
		} else if (name.equals("drag")) {
			drag(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
					Float.parseFloat(words[4]), DRAG_FRAMES);
		} else if (name.equals("load")) {
			long end = System.currentTimeMillis() + LOADING_MILLIS;
			while (((BaseScene) getEngine().getScene()).getSceneId() == 26 && System.currentTimeMillis() < end) {
				idle(FRAME_MILLIS);
				Thread.yield();
			}
		} else if (name.equals("wait")) {
			idle((long) (Float.parseFloat(words[1]) * 1000));
		} else if (name.equals("back")) {
			key(KeyEvent.KEYCODE_BACK);
		} else if (name.equals("key")) {
			key(Integer.parseInt(words[1]));
		} else if (name.equals("axis")) {
			stick(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
			idle((long) (Float.parseFloat(words[3]) * 1000));
			stick(0, 0);
		} else if (name.equals("restart")) {
			close();
			start();
		} else if (name.equals("clock")) {
			GameServerStandIn.moveClock((long) (Float.parseFloat(words[1]) * 24 * 60 * 60 * 1000));
		} else {
			print("unknown command: " + words[0]);
		}
	}

	/** A finger down and up again two frames later, at camera screen coordinates. */
	void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		idle(2 * FRAME_MILLIS);
		touch(down, MotionEvent.ACTION_UP, x, y);
		idle(2 * FRAME_MILLIS);
	}

	/** A finger down at x1,y1, moved to x2,y2 over the given frames (or held still at one point), then up. */
	void drag(float x1, float y1, float x2, float y2, int frames) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= frames; i++) {
			idle(FRAME_MILLIS);
			if (x1 != x2 || y1 != y2) {
				touch(down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / frames, y1 + (y2 - y1) * i / frames);
			}
		}
		idle(FRAME_MILLIS);
		touch(down, MotionEvent.ACTION_UP, x2, y2);
		idle(2 * FRAME_MILLIS);
	}

	/** A touch event at camera screen coordinates. */
	private void touch(long downTime, int action, float x, float y) {
		Camera camera = getEngine().getCamera();
		float surfaceX = x / camera.getWidth() * camera.getSurfaceWidth();
		float surfaceY = y / camera.getHeight() * camera.getSurfaceHeight();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, surfaceX, surfaceY, 0);
		getActivity().getView().dispatchTouchEvent(event);
		event.recycle();
	}

	void key(int code) {
		long now = SystemClock.uptimeMillis();
		getActivity().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
		idle(2 * FRAME_MILLIS);
		now = SystemClock.uptimeMillis();
		getActivity().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
		idle(2 * FRAME_MILLIS);
	}

	/** A gamepad stick moved to x, y (AXIS_X and AXIS_Y, -1 to 1, -1 being left and up). */
	void stick(float x, float y) {
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
		coords[0].setAxisValue(MotionEvent.AXIS_X, x);
		coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { new MotionEvent.PointerProperties() }, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_JOYSTICK, 0);
		getActivity().getView().dispatchGenericMotionEvent(event);
		event.recycle();
		idle(2 * FRAME_MILLIS);
	}

	/** Runs the engine until the condition holds, for at most the given real seconds (other threads' work). */
	void await(java.util.concurrent.Callable<Boolean> condition, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			if (System.currentTimeMillis() >= end) {
				throw new AssertionError("waited " + seconds + " s");
			}
			idle(16);
			Thread.sleep(2);
		}
	}

	/**
	 * Runs the main looper for millis of its clock, frame by frame: with -Drealtime at the real
	 * clock's pace, from a command file on a frame no faster than real time while AsyncTask's pool
	 * works.
	 */
	void idle(long millis) {
		long start = System.currentTimeMillis();
		for (long t = 0; t < millis; t += FRAME_MILLIS) {
			long frame = System.currentTimeMillis();
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MILLIS, millis - t)));
			long ahead = (REALTIME ? start + t : frame) + FRAME_MILLIS - System.currentTimeMillis();
			boolean working = paced && tasksRunning();
			if ((REALTIME || working) && ahead > 0) {
				try {
					Thread.sleep(ahead);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/** The scene shown, its child scenes, and the visible entities of each and of the HUD. */
	void printScreen() {
		if (out == null) {
			return;
		}
		Engine engine = getEngine();
		Camera camera = engine.getCamera();
		Scene scene = engine.getScene();
		print(String.format(Locale.US, "== scene %s, camera at %.0f,%.0f size %.0fx%.0f", name(scene),
				camera.getXMin(), camera.getYMin(), camera.getWidth(), camera.getHeight()));
		if (scene == null) {
			return;
		}
		for (Scene child = scene.getChildScene(); child != null; child = child.getChildScene()) {
			print("   child scene " + name(child));
		}
		printChildren(scene, "  ");
		for (Scene child = scene.getChildScene(); child != null; child = child.getChildScene()) {
			print("-- child scene " + name(child));
			printChildren(child, "  ");
		}
		if (camera.hasHUD()) {
			print("-- hud");
			printChildren(camera.getHUD(), "  ");
		}
	}

	private void printChildren(IEntity entity, String indent) {
		if (!entity.isChildrenVisible()) {
			return;
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			if (child.isVisible()) {
				float[] at = child.convertLocalToSceneCoordinates(0, 0);
				StringBuilder line = new StringBuilder(indent).append(className(child));
				if (at != null) {
					line.append(String.format(Locale.US, " at %.0f,%.0f", at[0], at[1]));
				}
				if (child instanceof IAreaShape) {
					IAreaShape shape = (IAreaShape) child;
					line.append(String.format(Locale.US, " size %.0fx%.0f", shape.getWidthScaled(), shape.getHeightScaled()));
				}
				if (child instanceof Text) {
					line.append(" \"").append(((Text) child).getText()).append('"');
				}
				print(line.toString());
				printChildren(child, indent + "  ");
			}
		}
	}

	private static String name(Scene scene) {
		if (scene instanceof BaseScene) {
			return ((BaseScene) scene).getSceneId() + " " + className(scene);
		}
		return String.valueOf(scene);
	}

	private static String className(Object o) {
		String name = o.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private void print(String line) {
		if (out != null) {
			out.println(line);
		}
	}
}
