package com.torlarel.fluffysushi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

/**
 * Singleton shared by the scene: the atlas regions (one list per atlas, filled by the start), the
 * layer groups on the stage, the flags that pass events between the parts, and the particle modes.
 */
public class Assets {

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
    public boolean landscape;
    /** Hour of the day, 0 to 23. */
    public int timeOfDay;

    // Values of PetSettings.floatingParticles: ParticleField, ParticleSystem, FishSwarm's four kinds.
    public int particleSetting = 5;
    public int floatingParticlesMode = 4;
    public int modeFishA = 0;
    public int modeFishB = 1;
    public int modeFishC = 2;
    public int modeFishD = 3;

    private Assets() {}

    public static synchronized Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
        }
        return instance;
    }
}
