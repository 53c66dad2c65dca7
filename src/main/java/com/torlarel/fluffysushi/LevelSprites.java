package com.torlarel.fluffysushi;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * The LevelSprites class manages optional decorations and items.
 *
 * Features:
 * - Display hats, glasses, background, ground, and other visuals.
 * - Update visibility based on the user's selections.
 * - Add a simple animation to the sprites.
 */
public class LevelSprites {

    private PetSettings settings = PetSettings.getInstance(); // Access player's hat, glasses, and other settings
    private Assets assets = Assets.getInstance();                    // Game assets for textures
    private Utils utils = Utils.getInstance();          // Utility for random animations

    // Different sprite categories
    private SpriteActor[] hats = new SpriteActor[5];
    private SpriteActor[] glasses = new SpriteActor[5];
    public SpriteActor[] props = new SpriteActor[4];
    public SpriteActor[] grounds = new SpriteActor[1];

    /**
     * Constructor: Initializes all sprite actors and adds them to their groups with animations.
     *
     * @param hatGroup Group for hats
     * @param glassesGroup Group for glasses
     * @param thirdPropGroup Group for the third prop
     * @param propGroup Group for the other props
     */
    public LevelSprites(Group hatGroup, Group glassesGroup, Group thirdPropGroup, Group propGroup) {

        // Hats
        hats[0] = new SpriteActor(287, 436, assets.regions.get(18));
        hatGroup.addActor(hats[0]);
        // Each sprite is animated even while hidden, so a selection shown later by
        // updateVisibility is already in motion.
        utils.animate(hats[0], 1.5f);

        hats[1] = new SpriteActor(187, 373, assets.regions.get(20));
        hatGroup.addActor(hats[1]);
        utils.animate(hats[1], 1.5f);

        hats[2] = new SpriteActor(169, 346, assets.regions.get(19));
        hatGroup.addActor(hats[2]);
        utils.animate(hats[2], 1.5f);

        hats[3] = new SpriteActor(169, 366, assets.extraRegions.get(2));
        hatGroup.addActor(hats[3]);
        utils.animate(hats[3], 1.5f);

        hats[4] = new SpriteActor(300, 435, assets.moreRegions.get(4));
        hatGroup.addActor(hats[4]);
        utils.animate(hats[4], 1.5f);

        // Glasses
        glasses[0] = new SpriteActor(212, 294, assets.regions.get(17));
        glassesGroup.addActor(glasses[0]);
        utils.animate(glasses[0], 1.5f);

        glasses[1] = new SpriteActor(212, 294, assets.regions.get(34));
        glassesGroup.addActor(glasses[1]);
        utils.animate(glasses[1], 1.5f);

        glasses[2] = new SpriteActor(229, 296, assets.extraRegions.get(1));
        glassesGroup.addActor(glasses[2]);
        utils.animate(glasses[2], 1.5f);

        glasses[3] = new SpriteActor(203, 271, assets.regions.get(41));
        glassesGroup.addActor(glasses[3]);
        utils.animate(glasses[3], 1.5f);

        glasses[4] = new SpriteActor(211, 283, assets.extraRegions.get(0));
        glassesGroup.addActor(glasses[4]);
        utils.animate(glasses[4], 1.5f);

        // Props
        props[0] = new SpriteActor(173, 48, assets.regions.get(23));
        propGroup.addActor(props[0]);
        utils.animate(props[0], 1.5f);

        props[1] = new SpriteActor(113, 0, assets.extraRegions.get(3));
        propGroup.addActor(props[1]);
        utils.animate(props[1], 1.5f);

        props[2] = new SpriteActor(165, 112, assets.moreRegions.get(5));
        // This is the only prop added to thirdPropGroup; the other props go to propGroup, which
        // lets it be layered separately.
        thirdPropGroup.addActor(props[2]);
        utils.animate(props[2], 1.5f);

        props[3] = new SpriteActor(245, 27, assets.regions.get(59));
        propGroup.addActor(props[3]);
        utils.animate(props[3], 1.5f);

        // Background / Ground
        grounds[0] = new SpriteActor(0, 0, assets.moreRegions.get(23));
        // The ground goes into the shared background group from Assets, not into any of the groups
        // passed in.
        assets.backgroundGroup.addActor(grounds[0]);
        // The size is forced to 800 by 410 whatever the size of the region.
        grounds[0].setSize(800, 410);
    }

    /**
     * Updates the visibility of sprites based on the player's values.
     * Only the selected hat, glasses, prop, or ground is shown.
     */
    public void updateVisibility() {
        // Hide all hats first
        for (int i = 0; i < 5; i++) hats[i].setVisible(false);
        // A value of -1 or less hides every hat. A value at or above the array length (5 hats, 5
        // glasses, 4 props, 1 ground) throws an ArrayIndexOutOfBoundsException.
        if (settings.hat > -1) hats[settings.hat].setVisible(true);

        // Hide all glasses first
        for (int i = 0; i < 5; i++) glasses[i].setVisible(false);
        if (settings.glasses > -1) glasses[settings.glasses].setVisible(true);

        // Hide all grounds first
        for (int i = 0; i < 1; i++) grounds[i].setVisible(false);
        // The only valid ground index is 0.
        if (settings.ground > -1) grounds[settings.ground].setVisible(true);

        // Hide all props first
        for (int i = 0; i < 4; i++) props[i].setVisible(false);
        if (settings.prop > -1) props[settings.prop].setVisible(true);
    }

    /**
     * Does nothing.
     */
    public void clear() {
    }
}
