package com.torlarel.fluffysushi;

import android.content.SharedPreferences;

import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * Lazily created singleton that builds the background sprites and the game-layer components, then
 * forwards update and lifecycle calls to them.
 */
public class GameManager {

    private static GameManager instance;
    public static ParticleField gameController;
    public static FishSwarm levelController;
    public static ParticleSystem soundController;
    public SushiView effects;
    public StickRow hud;
    private RotatingSprites menu;
    public SushiChallengeGroup saveData;
    private PanelView particles;
    private PetSettings gameState;
    private Assets resources;
    private LaunchButtonPanel timer;
    public SpriteActor[] sprites;

    /**
     * Touching PetSettings, Assets, PetStatus and Utils here creates their singletons before init
     * uses them.
     */
    private GameManager() {
        this.gameState = PetSettings.getInstance();
        this.resources = Assets.getInstance();
        PetStatus.getInstance();
        Utils.getInstance();
        // Size 13 matches the thirteen background sprites added in init and the loop bound in
        // update.
        sprites = new SpriteActor[13];
    }

    public synchronized static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void init(SharedPreferences settings) {

        int i = 0;

        // Sprite order sets each sprite's index, and gameState.background selects a sprite by that
        // index, so reordering these lines changes which background a saved value shows.
        resources.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(5)));
        resources.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(7)));
        resources.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(8)));
        resources.backgroundLayer.addActor(sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(46)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(30)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(32)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(1)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(34)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(31)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(0)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().spriteTextures.get(2)));
        resources.backgroundLayer.addActor(this.sprites[i++] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(61)));
        // The last sprite uses i without incrementing it, so i ends at 12, the final valid slot.
        resources.backgroundLayer.addActor(this.sprites[i] =
                new SpriteActor(0, 0, 800, 800,
                        Assets.getInstance().textures.get(60)));
        this.effects = new SushiView();
        this.hud = new StickRow(resources.gameLayer);
        this.menu = new RotatingSprites(resources.gameLayer);
        this.gameController = new ParticleField(resources.gameLayer);
        this.levelController = new FishSwarm(resources.gameLayer);
        this.soundController = new ParticleSystem(resources.gameLayer);
        resources.gameLayer.addActor(this.saveData = new SushiChallengeGroup(settings));
        this.particles = new PanelView(resources.gameLayer);
        this.timer = new LaunchButtonPanel();
    }

    public void update() {
        // Returns early until init has filled the sprites, so update is a no-op before setup.
        if (sprites[0] == null) return;
        for (int i = 0; i < 13; ++i) {
            sprites[i].setVisible(false);
        }
        // gameState.background must be from 0 to 12; any other value throws
        // ArrayIndexOutOfBoundsException.
        sprites[gameState.background].setVisible(true);
        // The background is scaled past the screen: with screenRatio 1 it is 1040 square at (-10,
        // -80).
        float size = 960 * gameState.screenRatio + 80;
        sprites[gameState.background].setPosition(-10, -80 * gameState.screenRatio);
        sprites[gameState.background].setSize(size, size);

        this.gameController.updateVisibility();
        this.levelController.refreshTextures();
        this.effects.reset();
        this.soundController.refresh();
        this.timer.refresh();
    }

    /**
     * Requires init to have run first; timer, effects and particles are null until then.
     */
    public void onPause() {
        this.timer.updatePosition();
        this.effects.hide();
        this.particles.layout();
    }

    public void onResume() {
        this.gameController.update();
        this.effects.update();
        this.hud.updateSticks();
        this.menu.update();
        this.levelController.moveFish();
        this.particles.playIntro();
        this.soundController.update();
        this.saveData.tick();
    }
}
