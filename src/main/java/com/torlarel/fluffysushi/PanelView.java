/*
 * Places one icon sprite according to screen orientation. When the shared status object reports
 * status 33, it slides the icon out, pulses it with a sound and slides it back. layout() must run
 * before playIntro(): until then the home and off coordinates are all zero, so the icon sits at
 * (0, 0) and both moves target that point.
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.torlarel.fluffysushi.w.SpriteActor;

public class PanelView {
    private Assets assets;
    private PetStatus triggers;
    private float homeX;
    private float offX;
    private float homeY;
    private float offY;
    private SpriteActor icon;

    public PanelView(Group group) {
        assets = Assets.getInstance();
        triggers = PetStatus.getInstance();
        icon = new SpriteActor(0.0f, 0.0f, assets.atlasTextures.get(4));
        group.addActor(icon);
        icon.setSize(180.0f, 178.0f);
        // The origin is set after resizing, so it lands at the centre (90, 89). The pulse in
        // playIntro therefore scales around the middle of the icon, not its corner.
        icon.setOrigin(icon.getWidth() / 2.0f, icon.getHeight() / 2.0f);
    }

    public void layout() {
        // homeY and offY are equal in both orientations, so the intro moves only horizontally:
        // from 900 to 480 in landscape, or from 700 to 415 in portrait.
        if (assets.landscape) {
            homeX = 900.0f;
            offX = 480.0f;
            this.homeY = 202.0f;
            this.offY = 202.0f;
        } else {
            homeX = 700.0f;
            offX = 415.0f;
            this.homeY = 152.0f;
            this.offY = 152.0f;
        }
        if (icon != null) {
            icon.setPosition(homeX, this.homeY);
        }
    }

    public void playIntro() {
        if (triggers.isStatusOf(33)) {
            icon.addAction(Actions.sequence(
                    Actions.moveTo(offX, offY, 0.5f, Interpolation.exp5Out),
                    Actions.delay(0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            SoundManager.getInstance().play(6);
                        }
                    }),
                    Actions.scaleTo(1.3f, 1.3f, 0.25f),
                    Actions.scaleTo(1.0f, 1.0f, 0.25f),
                    Actions.delay(1.2f),
                    Actions.moveTo(homeX, homeY, 0.2f)));
        }
    }
}
