package com.torlarel.fluffysushi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Singleton shared by the scene: the atlas regions (one list per atlas, filled by the start), the
 * layer groups on the stage, the flags that pass events between the parts, the particle modes and
 * the themes' items.
 */
public class Assets {

    /**
     * Lazily created by getInstance. SceneHarness clears this field by reflection under the name
     * "instance", so each scene start gets a fresh copy; renaming it breaks the harness.
     */
    private static Assets instance;

    public Array<TextureRegion> textures = new Array<>();
    public Array<TextureRegion> spriteTextures = new Array<>();
    public Array<TextureRegion> regions = new Array<>();
    public Array<TextureRegion> atlasTextures = new Array<>();
    public Array<TextureRegion> extraRegions = new Array<>();
    public Array<TextureRegion> moreRegions = new Array<>();

    // Layers in drawing order, bottom first.
    public Group backgroundLayer, backgroundGroup, rootGroup, hudGroup, overlayGroup, gameLayer, uiGroup;

    /** The last touch is on the pet. */
    public boolean touchReady;
    /** The song button was released; cleared when the song starts. */
    public boolean sushiReady;
    /** The pet's own button was released. */
    public boolean pressed;
    /**
     * Set by PetScene.resize: true only when the view is wider than tall, so a square view counts
     * as portrait.
     */
    public boolean landscape;
    /** Hour of the day, 0 to 23. */
    public int timeOfDay;

    // Values of PetSettings.floatingParticles: ParticleField, ParticleSystem, FishSwarm's four kinds.
    public int particleSetting = 5;
    /**
     * 4 selects ParticleSystem and 5 ParticleField, so turning one on is a matter of storing this
     * value in PetSettings.floatingParticles.
     */
    public int floatingParticlesMode = 4;
    public int modeFishA = 0;
    public int modeFishB = 1;
    public int modeFishC = 2;
    public int modeFishD = 3;

    // The items that SettingsFragment's themes apply; -1 is none. Each themed item is the one that
    // the theme's unlock checks guard.
    public int appVersion = 1;
    public int hat = -1;
    public int glasses = -1;
    public int prop = -1;
    public int ground = -1;
    public int floatingParticles = -1;
    public int defaultBackground = 0;
    /**
     * Equal to particleSetting, so the default theme shows ParticleField.
     */
    public int defaultParticles = 5;
    public int sushiBackground = 1;
    public int sushiEyes = 1;
    public int sushiProp = 3;
    public int winterHat = 0;
    /**
     * Equal to floatingParticlesMode, so the winter theme shows ParticleSystem.
     */
    public int winterParticles = 4;
    public int winterGround = 0;
    public int beachBackground = 9;
    public int beachProp = 1;
    public int beachGlasses = 3;
    public int greenBackground = 6;
    public int greenHat = 3;
    public int valentineEyes = 4;
    public int valentineGlasses = 2;
    public int valentineBackground = 4;
    public int valentineProp = 0;
    public int royalBackground = 10;
    public int royalHat = 4;
    public int royalProp = 2;
    public int rainbowBackground = 12;
    public int rainbowEyes = 11;

    /** Set when the settings screen is left. */
    public static boolean needsRefresh;

    /**
     * Only getInstance creates it.
     */
    private Assets() {}

    /**
     * Synchronized so that two threads calling at once still create only one instance.
     */
    public static synchronized Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
        }
        return instance;
    }
}
