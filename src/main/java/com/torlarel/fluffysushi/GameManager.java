/*
 * Builds the scene once per process and then forwards the refresh, layout and per-frame calls to
 * its components. Callers obtain the instance with getInstance and must run init(prefs) before
 * refresh, updateLayout or update. Init fills backgroundLayer with thirteen 800x800 sprites and
 * creates the game-layer components. Refresh then shows only the sprite chosen by
 * settings.background, scaled by settings.screenRatio. The particleField, fishSwarm and
 * particleSystem fields are static, so any class can reach them through GameManager without the
 * instance, and each init call replaces them.
 */
package com.torlarel.fluffysushi;

import android.content.SharedPreferences;

import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * Lazily created singleton that builds the background sprites and the game-layer components, then
 * forwards the refresh, layout and per-frame calls to them.
 */
public class GameManager {

    private static GameManager instance;
    public static ParticleField particleField;
    public static FishSwarm fishSwarm;
    public static ParticleSystem particleSystem;
    public SushiView sushiView;
    public StickRow stickRow;
    private RotatingSprites rotatingSprites;
    public SushiChallengeGroup sushiChallenge;
    private PanelView panelView;
    private PetSettings settings;
    private Assets assets;
    private LaunchButtonPanel launchButtonPanel;
    public SpriteActor[] sprites;

    /**
     * The PetStatus and Utils calls keep no result; they only make sure those singletons are
     * obtained before init runs.
     */
    private GameManager() {
        this.settings = PetSettings.getInstance();
        this.assets = Assets.getInstance();
        PetStatus.getInstance();
        Utils.getInstance();
        // Size 13 matches the thirteen background sprites added in init and the loop bound in
        // refresh.
        sprites = new SpriteActor[13];
    }

    /**
     * Synchronized so two threads that call this at once cannot each construct a separate
     * instance.
     */
    public synchronized static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    /**
     * The prefs argument is used only by SushiChallengeGroup. Every background sprite starts at
     * the origin at 800x800; refresh later resizes the selected one.
     */
    public void init(SharedPreferences prefs) {

        int i = 0;

        // Sprite order sets each sprite's index, and settings.background selects a sprite by that
        // index, so reordering these lines changes which background a saved value shows.
        assets.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(5)));
        assets.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(7)));
        assets.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(8)));
        assets.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(46)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(30)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(32)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(1)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(34)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(31)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(0)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(2)));
        assets.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(61)));
        // The last assignment does not increment i, so it fills index 12, the final slot of the
        // array.
        assets.backgroundLayer.addActor(this.sprites[i] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(60)));
        this.sushiView = new SushiView();
        this.stickRow = new StickRow(assets.gameLayer);
        this.rotatingSprites = new RotatingSprites(assets.gameLayer);
        // These static fields are assigned through this, so a second init call replaces the
        // objects that other classes read.
        this.particleField = new ParticleField(assets.gameLayer);
        this.fishSwarm = new FishSwarm(assets.gameLayer);
        this.particleSystem = new ParticleSystem(assets.gameLayer);
        assets.gameLayer.addActor(this.sushiChallenge = new SushiChallengeGroup(prefs));
        this.panelView = new PanelView(assets.gameLayer);
        this.launchButtonPanel = new LaunchButtonPanel();
    }

    public void refresh() {
        // Returns early until init has filled the sprites, so refresh is a no-op before setup.
        if (sprites[0] == null) return;
        for (int i = 0; i < 13; ++i) {
            sprites[i].setVisible(false);
        }
        // settings.background must be from 0 to 12; any other value throws
        // ArrayIndexOutOfBoundsException.
        sprites[settings.background].setVisible(true);
        // The chosen sprite is made 80 units larger than 960 times the ratio and shifted left by
        // 10 and down by 80 times the ratio, so it overhangs the screen edges. With screenRatio
        // 1.0 this gives size 1040 at (-10, -80); with 0.5 it gives size 560 at (-10, -40).
        float size = 960 * settings.screenRatio + 80;
        sprites[settings.background].setPosition(-10, -80 * settings.screenRatio);
        sprites[settings.background].setSize(size, size);

        // After the background swap, each component is told to re-read its own state; these calls
        // throw NullPointerException if init has not run.
        this.particleField.updateVisibility();
        this.fishSwarm.refreshTextures();
        this.sushiView.reset();
        this.particleSystem.refresh();
        this.launchButtonPanel.refresh();
    }

    /**
     * Requires init to have run first; launchButtonPanel, sushiView and panelView are null until
     * then.
     */
    public void updateLayout() {
        this.launchButtonPanel.updatePosition();
        this.sushiView.updateOffsets();
        this.panelView.layout();
    }

    /**
     * Advances every component in this fixed order on each call; it needs init to have run first,
     * because all of these fields are null until then.
     */
    public void update() {
        this.particleField.update();
        this.sushiView.update();
        this.stickRow.updateSticks();
        this.rotatingSprites.update();
        this.fishSwarm.moveFish();
        this.panelView.playIntro();
        this.particleSystem.update();
        this.sushiChallenge.tick();
    }
}
