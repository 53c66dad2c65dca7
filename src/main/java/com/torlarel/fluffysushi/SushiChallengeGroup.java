/*
 * Shows a collectible sushi button that appears after a timed wait and counts taps toward the
 * daily and lifetime totals in PetSettings. tick, called per frame, advances the spawn timer while
 * the sushi is hidden. After more than 20 seconds, and with fewer than 48 collected today, it
 * moves the group to a new spot and shows the sushi. The first touch runs onCollected, which
 * updates the counters, plays sound 19, animates the button and a rising shadow sprite, and
 * commits the totals to SharedPreferences.
 */
package com.torlarel.fluffysushi;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.torlarel.fluffysushi.w.ClickableSprite;
import com.torlarel.fluffysushi.w.SpriteActor;

public class SushiChallengeGroup extends Group {

    private PetSettings settings = PetSettings.getInstance();
    private Utils utils = Utils.getInstance();
    private Assets assets = Assets.getInstance();

    private ClickableSprite sushiButton;
    private SpriteActor shadowSprite;
    /**
     * Blocks repeat counting from touches during the roughly 0.4 seconds before the button hides.
     */
    private boolean collected;
    private boolean spawnRequested;

    public SushiChallengeGroup(final SharedPreferences prefs) {

        sushiButton = new ClickableSprite(0, 0, assets.regions.get(57)) {
            @Override
            public void onTouchDown() {
                onCollected(prefs);
            }
        };
        addActor(sushiButton);
        sushiButton.setVisible(false);
        // A bottom-centre origin makes the squash below compress the sprite toward its base.
        sushiButton.setOrigin(sushiButton.getWidth() / 2, 0);

        shadowSprite = new SpriteActor(20, -20, assets.regions.get(58));
        addActor(shadowSprite);
        // Fully transparent until a collection fades it in.
        shadowSprite.setColor(1, 1, 1, 0);
    }

    private void onCollected(SharedPreferences prefs) {
        if(!collected) {
            collected = true;
            settings.collectedSushiAmount += 1;
            settings.sushiDailyCount += 1;
            SoundManager.getInstance().play(19);
            // Squashes to 70% height over 0.1 seconds, restores it over 0.3 seconds, then hides
            // the button, which restarts the spawn timer.
            sushiButton.addAction(Actions.sequence(
                    Actions.scaleTo(1, 0.7f, 0.1f),
                    Actions.scaleTo(1, 1, 0.3f),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    sushiButton.setVisible(false);
                }
            })));

            // float up and fade out
            shadowSprite.setPosition(20, 20);
            shadowSprite.setColor(1, 1, 1, 1);
            shadowSprite.addAction(Actions.parallel(
                    Actions.moveBy(0, 80, 1.5f),
                    Actions.sequence(Actions.delay(0.5f), Actions.alpha(0, 1))
            ));

            // save collected sushi amount
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("mCollectedSushiAmount", settings.collectedSushiAmount);
            editor.putInt("sushiChallengeDailyLimit", settings.sushiDailyCount);
            editor.putInt("sushiChallengeCurrDate", settings.sushiChallengeDate);
            // commit writes synchronously, unlike the apply in PetSettings.save, and uses the same
            // keys that load reads.
            editor.commit();
        }
    }

    /**
     * Zeroing the timer here makes the next spawn wait another 20 seconds after this sushi is
     * collected.
     */
    private void reset() {
        collected = false;
        settings.sushiSpawnTimer = 0;
        sushiButton.setVisible(true);
        // In portrait, x is random between 180 and 490 at y 200; in landscape, one of two fixed
        // side spots is chosen.
        if(!assets.landscape) setPosition(utils.randomInt(180, 490), 200);
        if(assets.landscape) {
            int whichSide = utils.randomInt(0, 1);
            setPosition(whichSide == 0 ? 35 : 705, whichSide == 0 ? 259 : 244);
        }
    }

    // advances the spawn timer; true when a new sushi should appear
    public boolean shouldSpawn() {
        spawnRequested = false;
        if(!sushiButton.isVisible()) settings.sushiSpawnTimer += Gdx.graphics.getDeltaTime();
        // Even with the timer high, no sushi spawns while one is showing or once today's count
        // reaches 48.
        if(settings.sushiSpawnTimer > 20 && settings.sushiDailyCount < 48 &&!sushiButton.isVisible()) {
            spawnRequested = true;
            utils.log("spawn sushi");
        }
        return spawnRequested;
    }

    public void tick() {
        if(shouldSpawn()) if(!sushiButton.isVisible()) reset();
    }

}
