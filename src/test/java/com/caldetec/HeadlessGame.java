package com.caldetec;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.BaseScreen;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.file.Files;

/**
 * Test helper: runs MyGame on libGDX's headless backend, as a launcher does, with a GL20 whose
 * calls all succeed. Frames are driven from the test thread with a fixed step, so a test is
 * deterministic. Preferences live in a temporary folder.
 */
public final class HeadlessGame {
    /**
     * getDeltaTime always returns this value, so advance(1f) runs 30 frames.
     */
    public static final float FRAME = 1 / 30f;

    /**
     * Static: the backend starts once per JVM, and every HeadlessGame shares it.
     */
    private static HeadlessApplication app;
    private static InputProcessor processor;

    public final MyGame game;

    private HeadlessGame(MyGame game) {
        this.game = game;
    }

    /** A first launch: no saved data. */
    public static HeadlessGame fresh(boolean editMode) {
        init();
        // Both preference files are cleared and flushed so progress from an earlier test does not
        // carry over.
        Gdx.app.getPreferences("TileGame GameData").clear();
        Gdx.app.getPreferences("TileGame GameData").flush();
        Gdx.app.getPreferences("TileGame FlurryData").clear();
        Gdx.app.getPreferences("TileGame FlurryData").flush();
        return restart(editMode);
    }

    /**
     * A new launch on saved progress: the tutorial done, the given levels won and coins held, and
     * the start screen's intros seen (the level button's once a level is won).
     */
    public static HeadlessGame returning(int solved, int coins) {
        fresh(false);
        GameData d = GameData.getInstance();
        // This marks guides 0 to 3 as done, so no tutorial step shows.
        for (int i = 0; i < 4; i++) {
            d.setHasGuide(i);
        }
        d.putGameSolved(solved);
        d.coinNumber = coins;
        d.saveCoinNumber();
        // The level button's intro stays pending only while no level is won.
        d.saveFirstShowLevelButton(solved == 0);
        d.saveFirstShowQuestButton(false);
        d.saveFirstShowThemeButton(false);
        // Flushed so the relaunch below reads these values.
        d.flushPrefs();
        return restart(false);
    }

    /** A new launch of the process on the data saved so far. */
    public static HeadlessGame restart(boolean editMode) {
        init();
        try {
            if (Gdx.app.getApplicationListener() != null) {
                // The previous game is disposed first, as it would be when a process ends.
                Gdx.app.getApplicationListener().dispose();
            }
            // New singletons replace the old ones so no state survives from the previous game.
            // setAccessible reaches non-public constructors.
            setStatic(GameData.class, "instance", newInstance(GameData.class));
            setStatic(GlobalVariable.class, "instance", newInstance(GlobalVariable.class));
            setStatic(Assets.class, "instance", null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        MyGame game = new MyGame(null, editMode);
        // The app was built with a null listener, so the field is set directly, and
        // getApplicationListener then returns this game.
        setStatic(HeadlessApplication.class, app, "listener", game);
        // create is called here because mainLoop never runs the listener.
        game.create();
        HeadlessGame headless = new HeadlessGame(game);
        // One frame runs what create posted and renders the first screen.
        headless.step(1);
        return headless;
    }

    /** Starts the headless backend once, with preferences in a temporary folder. */
    public static void init() {
        if (app != null) {
            return;
        }
        // user.home is restored in finally, so the temporary folder affects only HeadlessFiles'
        // root.
        String home = System.getProperty("user.home");
        try {
            // HeadlessFiles keeps the external root (where preferences live) from user.home.
            System.setProperty("user.home", Files.createTempDirectory("tilegame").toString());
            // Its first use reads user.home, so it must happen before the property is restored.
            new HeadlessFiles();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("user.home", home);
        }
        // The app is built with a null listener. restart puts each new game into the listener
        // field.
        app = new HeadlessApplication(null) {
            @Override
            protected void mainLoop() {
                // Frames are driven by the test thread.
            }
        };
        // Every GL call succeeds: ints are 1, so created handles are nonzero. Booleans are true,
        // floats 0, strings empty, everything else null.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    if (args != null) {
                        for (Object a : args) {
                            if (a instanceof IntBuffer) {
                                // The buffer is filled with 1 and flipped, so a query answered
                                // through a buffer reads 1.
                                IntBuffer b = (IntBuffer) a;
                                while (b.hasRemaining()) b.put(1);
                                ((Buffer) b).flip();
                            } else if (a instanceof FloatBuffer) {
                                ((Buffer) a).position(0);
                            }
                        }
                    }
                    // Float buffers are only rewound. Their contents stay as they were.
                    Class<?> r = method.getReturnType();
                    if (r == int.class) return 1;
                    if (r == boolean.class) return true;
                    if (r == float.class) return 0f;
                    if (r == String.class) return "";
                    return null;
                });
        // Both sizes are 720 by 1280, the same as the viewport, so screen and back buffer need no
        // scaling.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 720; }
            @Override public int getHeight() { return 1280; }
            @Override public int getBackBufferWidth() { return 720; }
            @Override public int getBackBufferHeight() { return 1280; }
            @Override public float getDeltaTime() { return FRAME; }
        };
        Gdx.input = new MockInput() {
            // The stage's input processor is kept so tap and key can feed events to it.
            @Override public void setInputProcessor(InputProcessor p) { processor = p; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
    }

    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<T> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        setStatic(type, null, name, value);
    }

    /**
     * A null target sets a static field. Otherwise the field of that object is set.
     */
    private static void setStatic(Class<?> type, Object target, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs n frames. */
    public void step(int n) {
        for (int i = 0; i < n; i++) {
            // Runnables posted with postRunnable run before the frame renders, as on a device.
            app.executeRunnables();
            game.render();
        }
    }

    /** Runs frames for about the given number of seconds of game time. */
    public void advance(float seconds) {
        // This rounds up: 2f gives 60 frames and 0.05f gives 2, so any positive time runs at least
        // one frame.
        step((int) Math.ceil(seconds / FRAME));
    }

    public BaseScreen screen() {
        return game.getBaseScreen();
    }

    /** The first actor of that name on the current screen's stage, panels included. */
    public <T extends Actor> T find(String name) {
        // This returns null when no actor has that name. findActor also searches nested groups.
        return screen().getStage().getRoot().findActor(name);
    }

    /** Taps the middle of the actor through the input processor, as a finger would. */
    public void tap(Actor actor) {
        Stage stage = actor.getStage();
        // stageToScreenCoordinates flips y, because input coordinates start at the top left.
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(v);
        // This uses pointer 0 and button 0. A frame runs after each event so listeners and actions
        // react before the next one.
        processor.touchDown((int) v.x, (int) v.y, 0, 0);
        step(1);
        processor.touchUp((int) v.x, (int) v.y, 0, 0);
        step(1);
    }

    public void tap(String name) {
        tap((Actor) find(name));
    }

    public void key(int keycode) {
        processor.keyDown(keycode);
        processor.keyUp(keycode);
        step(1);
    }
}
