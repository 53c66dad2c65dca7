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

    private PetSettings gameData = PetSettings.getInstance(); // Access player's hat, glasses, and other settings
    private Assets assets = Assets.getInstance();                    // Game assets for textures
    private Utils randomUtil = Utils.getInstance();          // Utility for random animations

    // Different sprite categories
    private SpriteActor[] firstSprites = new SpriteActor[5];   // Hats
    private SpriteActor[] secondSprites = new SpriteActor[5];  // Glasses
    public SpriteActor[] thirdSprites = new SpriteActor[4];   // Props
    public SpriteActor[] fourthSprites = new SpriteActor[1];  // Backgrounds / Ground

    /**
     * Constructor: Initializes all sprite actors and adds them to their groups with animations.
     *
     * @param gp1 Group for hats
     * @param gp2 Group for glasses
     * @param gp3 Group for the third prop
     * @param gp4 Group for the other props
     */
    public LevelSprites(Group gp1, Group gp2, Group gp3, Group gp4) {

        // Hats
        firstSprites[0] = new SpriteActor(287, 436, assets.regions.get(18));
        gp1.addActor(firstSprites[0]);
        // Each sprite is animated even while hidden, so a selection shown later by
        // updateVisibility is already in motion.
        randomUtil.animate(firstSprites[0], 1.5f);

        firstSprites[1] = new SpriteActor(187, 373, assets.regions.get(20));
        gp1.addActor(firstSprites[1]);
        randomUtil.animate(firstSprites[1], 1.5f);

        firstSprites[2] = new SpriteActor(169, 346, assets.regions.get(19));
        gp1.addActor(firstSprites[2]);
        randomUtil.animate(firstSprites[2], 1.5f);

        firstSprites[3] = new SpriteActor(169, 366, assets.extraRegions.get(2));
        gp1.addActor(firstSprites[3]);
        randomUtil.animate(firstSprites[3], 1.5f);

        firstSprites[4] = new SpriteActor(300, 435, assets.moreRegions.get(4));
        gp1.addActor(firstSprites[4]);
        randomUtil.animate(firstSprites[4], 1.5f);

        // Glasses
        secondSprites[0] = new SpriteActor(212, 294, assets.regions.get(17));
        gp2.addActor(secondSprites[0]);
        randomUtil.animate(secondSprites[0], 1.5f);

        secondSprites[1] = new SpriteActor(212, 294, assets.regions.get(34));
        gp2.addActor(secondSprites[1]);
        randomUtil.animate(secondSprites[1], 1.5f);

        secondSprites[2] = new SpriteActor(229, 296, assets.extraRegions.get(1));
        gp2.addActor(secondSprites[2]);
        randomUtil.animate(secondSprites[2], 1.5f);

        secondSprites[3] = new SpriteActor(203, 271, assets.regions.get(41));
        gp2.addActor(secondSprites[3]);
        randomUtil.animate(secondSprites[3], 1.5f);

        secondSprites[4] = new SpriteActor(211, 283, assets.extraRegions.get(0));
        gp2.addActor(secondSprites[4]);
        randomUtil.animate(secondSprites[4], 1.5f);

        // Props
        thirdSprites[0] = new SpriteActor(173, 48, assets.regions.get(23));
        gp4.addActor(thirdSprites[0]);
        randomUtil.animate(thirdSprites[0], 1.5f);

        thirdSprites[1] = new SpriteActor(113, 0, assets.extraRegions.get(3));
        gp4.addActor(thirdSprites[1]);
        randomUtil.animate(thirdSprites[1], 1.5f);

        thirdSprites[2] = new SpriteActor(165, 112, assets.moreRegions.get(5));
        // This is the only prop added to gp3; the other props go to gp4, which lets it be layered
        // separately.
        gp3.addActor(thirdSprites[2]);
        randomUtil.animate(thirdSprites[2], 1.5f);

        thirdSprites[3] = new SpriteActor(245, 27, assets.regions.get(59));
        gp4.addActor(thirdSprites[3]);
        randomUtil.animate(thirdSprites[3], 1.5f);

        // Background / Ground
        fourthSprites[0] = new SpriteActor(0, 0, assets.moreRegions.get(23));
        // The ground goes into the shared background group from Assets, not into any of the groups
        // passed in.
        assets.backgroundGroup.addActor(fourthSprites[0]);
        // The size is forced to 800 by 410 whatever the size of the region.
        fourthSprites[0].setSize(800, 410);
    }

    /**
     * Updates the visibility of sprites based on the player's values.
     * Only the selected hat, glasses, prop, or ground is shown.
     */
    public void updateVisibility() {
        // Hide all hats first
        for (int i = 0; i < 5; i++) firstSprites[i].setVisible(false);
        // A value of -1 or less hides every hat. A value at or above the array length (5 hats, 5
        // glasses, 4 props, 1 ground) throws an ArrayIndexOutOfBoundsException.
        if (gameData.hat > -1) firstSprites[gameData.hat].setVisible(true);

        // Hide all glasses first
        for (int i = 0; i < 5; i++) secondSprites[i].setVisible(false);
        if (gameData.glasses > -1) secondSprites[gameData.glasses].setVisible(true);

        // Hide all grounds first
        for (int i = 0; i < 1; i++) fourthSprites[i].setVisible(false);
        // The only valid ground index is 0.
        if (gameData.ground > -1) fourthSprites[gameData.ground].setVisible(true);

        // Hide all props first
        for (int i = 0; i < 4; i++) thirdSprites[i].setVisible(false);
        if (gameData.prop > -1) thirdSprites[gameData.prop].setVisible(true);
    }

    /**
     * Does nothing.
     */
    public void clear() {
    }
}
