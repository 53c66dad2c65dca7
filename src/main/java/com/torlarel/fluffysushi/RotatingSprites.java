/*
 * Five sprites share region 4 and sway forever between +5 and -5 degrees. Each frame, update
 * floats them upward, grows them and fades them until they pass the top bound. While the status is
 * 3, and only once every sprite has climbed clear of the spawn height, a sprite above the top goes
 * back to y 500 at half scale and full alpha. In any other status the sprites fade faster until
 * alpha falls below zero.
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.torlarel.fluffysushi.w.SpriteActor;

public class RotatingSprites  {
    private PetStatus progress;
    private Utils utils;
    private SpriteActor[] sprites;

    public RotatingSprites(Group group){
        progress = PetStatus.getInstance();
        utils = Utils.getInstance();
        sprites = new SpriteActor[5];

        for (int i = 0; i < 5; i++){
            sprites[i] = new SpriteActor(400,810, Assets.getInstance().regions.get(4));
            SpriteActor op = sprites[i];
            group.addActor(op);
            // A centred origin makes the sway pivot around the middle of the sprite, not its
            // corner.
            op.setOrigin(op.getWidth() / 2, op.getHeight() / 2);
            // Each leg takes a random 0.8 to 1.2 seconds, so the five sprites swing out of step.
            op.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.sequence(
                    Actions.rotateTo(5,utils.randomFloat(0.8f,1.2f)),
                    Actions.rotateTo(-5,utils.randomFloat(0.8f,1.2f))
            )));
        }
    }
    public void update() {

        for (int i = 0; i < 5; i++){
            // Only sprites past the top bound (viewportHeight plus rightOffset) can respawn, and
            // only in status 3.
            if (sprites[i].getY() > (MainActivity.viewportHeight + MainActivity.rightOffset) && progress.getStatus() == 3 ){

                boolean allReady = true;
                for (int j = 0; j < 5; j++){
                    // A sprite is clear once y reaches its height plus 515, which is the 500 spawn
                    // y plus 15. With height 100 it must reach 615. This keeps a respawned sprite
                    // from landing on another one.
                    if (sprites[j].getY() < sprites[j].getHeight() + 500 + 15){
                        allReady = false;
                    }
                }
                if(allReady){
                    // x falls between 350 and 380, both included.
                    sprites[i].setPosition(utils.randomInt(0,30) +350, 500);
                    sprites[i].setScale(0.5f);
                    sprites[i].setColor(1,1,1,1);
                }
            }
            if (sprites[i].getY() < (MainActivity.viewportHeight + MainActivity.rightOffset)){
                // Per second a sprite rises 20 units, gains 0.05 scale and loses 0.1 alpha, so
                // from alpha 1 it fades out after about 10 seconds and 200 units.
                sprites[i].setPosition(sprites[i].getX(), sprites[i].getY() + Gdx.graphics.getDeltaTime() * 20);
                sprites[i].setScale(sprites[i].getScaleX() + Gdx.graphics.getDeltaTime() * 0.05f);
                sprites[i].setColor(1,1,1, sprites[i].getColor().a - (Gdx.graphics.getDeltaTime() * 0.1f));
            }
            // Outside status 3 this is a second fade, so a sprite still rising loses 0.2 alpha per
            // second.
            if (progress.getStatus() != 3){
                if(sprites[i].getColor().a >= 0){
                    sprites[i].setColor(1,1,1, sprites[i].getColor().a - (Gdx.graphics.getDeltaTime() * 0.1f));
                }
            }
        }
    }
}
