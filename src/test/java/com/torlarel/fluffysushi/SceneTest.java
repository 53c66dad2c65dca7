package com.torlarel.fluffysushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    private final SceneHarness scene = new SceneHarness();

    @After
    public void stop() {
        scene.stop();
    }

    @Test
    public void showsTheSavedLook() throws Exception {
        scene.prefs().edit().putInt("mCurBackground", 3).putInt("mCurHat", 2).putInt("mCurGlasses", 1)
                .putInt("mCurProp", 0).putInt("mCurGround", 0).putInt("mCurPupil", 4)
                .putInt("mfloatingParticles", 0).commit();
        scene.start();
        GameManager game = GameManager.getInstance();
        scene.onGdx(() -> {
            for (int i = 0; i < 13; i++) assertEquals(i == 3, game.sprites[i].isVisible());
            for (int i = 0; i < 5; i++) assertEquals(i == 2, game.effects.topGroup.getChild(i).isVisible());
            for (int i = 0; i < 5; i++) assertEquals(i == 1, game.effects.bottomGroup.getChild(i).isVisible());
            assertTrue(game.effects.tweens.thirdSprites[0].isVisible());
            assertTrue(game.effects.tweens.fourthSprites[0].isVisible());
            for (int i = 0; i < 12; i++) assertEquals(i == 4, game.effects.particles.mouthSprites[i].isVisible());
            assertTrue(GameManager.levelController.fish[0].sprite.isVisible());
            assertFalse(GameManager.gameController.particles[0].actor.isVisible());

            PetSettings.getInstance().hat = -1;
            PetSettings.getInstance().floatingParticles = Assets.getInstance().particleSetting;
            game.update();
            for (int i = 0; i < 5; i++) assertFalse(game.effects.topGroup.getChild(i).isVisible());
            assertFalse(GameManager.levelController.fish[0].sprite.isVisible());
            assertTrue(GameManager.gameController.particles[0].actor.isVisible());
        });
    }
}
