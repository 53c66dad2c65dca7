package com.torlarel.fluffysushi;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Calendar;

/**
 * The scene that MainActivity hands to libGDX: builds the stage, the atlases and the pet's parts,
 * turns touches into MainActivity's touch values, and runs the parts once a frame.
 */
public class PetScene extends ApplicationAdapter {

    private final Context context;
    private Stage stage;
    private final Vector2 touch = new Vector2();

    public PetScene(Context context) {
        this.context = context;
    }

    @Override
    public void create() {
        Assets assets = Assets.getInstance();
        // Built from the statics, so it is 480×800 until the first resize sets the real
        // orientation.
        stage = new Stage(new StretchViewport(MainActivity.viewportWidth, MainActivity.viewportHeight));
        // The order of addActor is the drawing order. The layers exist before GameManager starts.
        stage.addActor(assets.backgroundLayer = new Group());
        stage.addActor(assets.backgroundGroup = new Group());
        stage.addActor(assets.rootGroup = new Group());
        stage.addActor(assets.hudGroup = new Group());
        stage.addActor(assets.overlayGroup = new Group());
        stage.addActor(assets.gameLayer = new Group());
        stage.addActor(assets.uiGroup = new Group());

        // Each load clears its list first, so running create again rebuilds the lists instead of
        // appending to them.
        load(assets.textures, "textures");
        load(assets.spriteTextures, "spriteTextures");
        load(assets.regions, "regions");
        load(assets.atlasTextures, "atlasTextures");
        load(assets.extraRegions, "extraRegions");
        load(assets.moreRegions, "moreRegions");

        // Settings and the test harness open the same file, so all three see the same stored
        // values.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_package), Context.MODE_PRIVATE);
        // Settings load before GameManager starts and refreshes, so the first frame already shows
        // the saved look.
        PetSettings.getInstance().load(prefs);
        SoundManager.getInstance().init(context);
        GameManager.getInstance().init(prefs);
        GameManager.getInstance().refresh();

        // The adapter comes first and returns false, so the stage still gets every touch after its
        // point is recorded.
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return track(screenX, screenY, "down");
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return track(screenX, screenY, "move");
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return track(screenX, screenY, "up");
            }
        }, stage));
        // libGDX does not call resume on start, so this call sets timeOfDay for the first run.
        resume();
    }

    /** Keeps the touch in scene units for the parts that read it; the stage still gets it. */
    private boolean track(int screenX, int screenY, String action) {
        // This flips y and applies the camera. In portrait, screen (140, 540) becomes scene (300,
        // 260).
        stage.screenToStageCoordinates(touch.set(screenX, screenY));
        MainActivity.touchX = touch.x;
        MainActivity.touchY = touch.y;
        MainActivity.touchAction = action;
        return false;
    }

    /** Cuts an atlas image into the regions its RowTable layout lists, in order. */
    private void load(Array<TextureRegion> list, String name) {
        Texture texture = new Texture(Gdx.files.internal(name + ".png"));
        RowTable layout = new RowTable();
        layout.load(context, name + ".txt");
        list.clear();
        // A region's index is its row's position in the .txt file; an empty layout leaves the list
        // empty.
        for (int i = 0; i < layout.size(); i++) {
            RowTable.Row row = layout.get(i);
            list.add(new TextureRegion(texture, row.srcX, row.srcY, row.srcWidth, row.srcHeight));
        }
    }

    /** Portrait shows 480×800 of the 800-unit scene from x 160; landscape 800×480 from y 160. */
    @Override
    public void resize(int width, int height) {
        boolean landscape = width > height;
        Assets.getInstance().landscape = landscape;
        MainActivity.viewportWidth = landscape ? 800 : 480;
        MainActivity.viewportHeight = landscape ? 480 : 800;
        MainActivity.leftOffset = landscape ? 0 : 160;
        MainActivity.rightOffset = landscape ? 160 : 0;
        // update(width, height) does not recentre the camera, so the camera is placed by hand
        // afterwards.
        stage.getViewport().setWorldSize(MainActivity.viewportWidth, MainActivity.viewportHeight);
        stage.getViewport().update(width, height);
        // Both cases centre on (400, 400): portrait (160+240, 0+400), landscape (0+400, 160+240).
        stage.getCamera().position.set(MainActivity.leftOffset + MainActivity.viewportWidth / 2f,
                MainActivity.rightOffset + MainActivity.viewportHeight / 2f, 0);
        stage.getCamera().update();
        // Runs after the statics change, so the layout reads the new orientation.
        GameManager.getInstance().updateLayout();
    }

    @Override
    public void resume() {
        // The clock is read only here, not every frame.
        Assets.getInstance().timeOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    @Override
    public void render() {
        PetStatus.getInstance().update();
        GameManager.getInstance().update();
        SoundManager.getInstance().updateTimers();
        // Every handler has seen this frame's new status; what the actions finish during act()
        // stays flagged until the next frame's handlers have seen it.
        PetStatus.getInstance().reset();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // A release counts for one frame only; its point is cleared so no stale touch stays on the pet.
        if (MainActivity.touchAction.equals("up")) {
            MainActivity.touchAction = "none";
            MainActivity.touchX = 0;
            MainActivity.touchY = 0;
        }
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
