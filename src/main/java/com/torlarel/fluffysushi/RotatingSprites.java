package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * Five copies of one sprite rise, grow and fade; while status is 3 they respawn near y 500.
 */
public class RotatingSprites  {
    private PetStatus progress;
    private Utils utils;
    private SpriteActor[] operatorLottie;

    public RotatingSprites(Group group){
        progress = PetStatus.getInstance();
        utils = Utils.getInstance();
        operatorLottie = new SpriteActor[5];

        for (int i = 0; i < 5; i++){
            operatorLottie[i] = new SpriteActor(400,810, Assets.getInstance().regions.get(4));
            SpriteActor op = operatorLottie[i];
            group.addActor(op);
            op.setOrigin(op.getWidth() / 2, op.getHeight() / 2);
            // Each sprite gets its own random swing time between 0.8 and 1.2 seconds, so they
            // drift out of step.
            op.addAction(Actions.repeat(RepeatAction.FOREVER,Actions.sequence(
                    Actions.rotateTo(5,utils.randomFloat(0.8f,1.2f)),
                    Actions.rotateTo(-5,utils.randomFloat(0.8f,1.2f))
            )));
        }
    }
    public void update() {

        for (int i = 0; i < 5; i++){
            // A sprite that has left the top respawns only while status is 3.
            if (operatorLottie[i].getY() > (MainActivity.viewportHeight + MainActivity.rightOffset) && progress.getStatus() == 3 ){

                boolean err = true;
                for (int j = 0; j < 5; j++){
                    // Respawn waits until every sprite, including this one, is above height + 515,
                    // keeping a new one from stacking onto one just spawned.
                    if (operatorLottie[j].getY() < operatorLottie[j].getHeight() + 500 + 15){
                        err = false;
                    }
                }
                if(err){
                    operatorLottie[i].setPosition(utils.randomInt(0,30) +350, 500);
                    operatorLottie[i].setScale(0.5f);
                    operatorLottie[i].setColor(1,1,1,1);
                }
            }
            if (operatorLottie[i].getY() < (MainActivity.viewportHeight + MainActivity.rightOffset)){
                // Per frame: rises 20 units and grows 0.05 scale per second; alpha falls 0.1 per
                // second, so full alpha fades out in 10 seconds.
                operatorLottie[i].setPosition(operatorLottie[i].getX(), operatorLottie[i].getY() + Gdx.graphics.getDeltaTime() * 20);
                operatorLottie[i].setScale(operatorLottie[i].getScaleX() + Gdx.graphics.getDeltaTime() * 0.05f);
                operatorLottie[i].setColor(1,1,1, operatorLottie[i].getColor().a - (Gdx.graphics.getDeltaTime() * 0.1f));
            }
            if (progress.getStatus() != 3){
                // Alpha can drop just below zero once, since the check comes before the
                // subtraction.
                if(operatorLottie[i].getColor().a >= 0){
                    operatorLottie[i].setColor(1,1,1, operatorLottie[i].getColor().a - (Gdx.graphics.getDeltaTime() * 0.1f));
                }
            }
        }
    }
}
