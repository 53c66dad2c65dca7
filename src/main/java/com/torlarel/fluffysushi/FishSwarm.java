/*
 * Runs a pool of 15 fish sprites that drift left and down across the screen while spinning, and
 * reuses them instead of creating new ones. The constructor scatters them over the viewport and
 * adds their sprites to the given group. moveFish uses the frame time, so it is meant to be called
 * every frame; it advances and rotates each fish and then passes it to recycle, which puts a fish
 * that has left the view back above or to the right of it. refreshTextures hides every sprite and
 * shows them again, with a texture, only when settings.floatingParticles matches one of the four
 * fish modes; moveFish does nothing outside those modes.
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torlarel.fluffysushi.w.SpriteActor;

import java.util.Random;

import static com.torlarel.fluffysushi.MainActivity.leftOffset;
import static com.torlarel.fluffysushi.MainActivity.rightOffset;
import static com.torlarel.fluffysushi.MainActivity.viewportHeight;
import static com.torlarel.fluffysushi.MainActivity.viewportWidth;

public class FishSwarm {

    private PetSettings settings = PetSettings.getInstance();
    private Assets assets = Assets.getInstance();
    private Utils utils = Utils.getInstance();

    private Random random = new Random();

    /**
     * Fixed at 15 entries; every loop here, and the fish search in PetController, uses the literal
     * 15, so changing the size means changing those literals too.
     */
    public Fish[] fish = new Fish[15];

    public FishSwarm(Group group) {

        for (int i = 0; i < 15; i++) {

            fish[i] = new Fish();
            fish[i].x = random.nextInt(viewportWidth);
            fish[i].y = random.nextInt(viewportHeight);
            fish[i].scale = 0.7f;
            // Frame counts fall in 2 to 6, and speeds in 0.2 to 1.1 in steps of 0.1, because
            // nextInt(10) gives 0 to 9.
            fish[i].swimFrames = random.nextInt(5) + 2;
            fish[i].speed = (random.nextInt(10)) * 0.1f + 0.2f;
            fish[i].spinSpeed = (random.nextFloat() + 1) * 40;
            fish[i].rotation = random.nextInt(360);
            // Spin is 40 to under 80 degrees per second; direction is drawn as 1 or 2 and 2
            // becomes -1, so each fish turns one way or the other with equal chance.
            fish[i].direction = (random.nextInt(2) + 1);

            if (fish[i].direction == 2) {
                fish[i].direction = -1;
            }
            group.addActor(fish[i].sprite = new SpriteActor(17, 20, assets.textures.get(36)));
            fish[i].sprite.setScale(fish[i].scale);
            utils.scaleActor(fish[i].sprite, 1.2f);
            // The cached width is what recycle uses to tell whether a fish has moved fully past
            // the left edge.
            fish[i].width = fish[i].sprite.getWidth();
            fish[i].height = fish[i].sprite.getHeight();
        }
    }

    private Fish recycle(Fish fish) {
        // A fish is reused once its right edge passes left of leftOffset or its y drops below
        // rightOffset.
        if (fish.x + fish.width < leftOffset || fish.y < rightOffset) {

            fish.x = utils.randomInt((leftOffset + 300), viewportWidth + 300 + leftOffset);
            fish.y = viewportHeight + rightOffset;

            // Respawn x lies 300 to viewportWidth+300 beyond leftOffset; when it lands right of
            // the visible width the fish can enter from the side, so y is drawn from 60% of the
            // viewport height up to the top, otherwise it starts at the top.
            if (fish.x > viewportWidth + leftOffset) {
                fish.y = utils.randomFloat(viewportHeight * 0.6f, viewportHeight + rightOffset);
            } else {
                fish.y = viewportHeight + rightOffset;
            }

            fish.speed = (random.nextInt(10)) * 0.1f + 0.2f;
            fish.swimFrames = random.nextInt(5) + 2;
            fish.elapsed = 0;
        }
        return fish;
    }

    public void refreshTextures() {

        for (int i = 0; i < 15; i++) {
            if (fish[i] != null) {
                fish[i].sprite.setVisible(false);
            }
        }
        if (settings.floatingParticles == assets.modeFishA) {
            for (int i = 0; i < 15; i++) {
                if (fish[i] != null) {
                    fish[i].sprite.setVisible(true);

                    fish[i].sprite.setRegion(assets.textures.get(32));
                }
            }
        } else if (settings.floatingParticles == assets.modeFishB) {
            for (int i = 0; i < 15; i++) {
                if (fish[i] != null) {
                    fish[i].sprite.setVisible(true);

                    fish[i].sprite.setRegion(assets.textures.get(36));
                }
            }
        } else if (settings.floatingParticles == assets.modeFishC) {
            for (int i = 0; i < 15; i++) {
                if (fish[i] != null) {
                    fish[i].sprite.setVisible(true);

                    fish[i].sprite.setRegion(assets.textures.get(37));
                }
            }
        } else if (settings.floatingParticles == assets.modeFishD) {
            for (int i = 0; i < 15; i++) {
                if (fish[i] != null) {
                    fish[i].sprite.setVisible(true);

                    fish[i].sprite.setRegion(assets.textures.get(35));
                }
            }
        }
    }

    public void moveFish() {

        if (settings.floatingParticles == assets.modeFishA || settings.floatingParticles == assets.modeFishB || settings.floatingParticles == assets.modeFishC || settings.floatingParticles == assets.modeFishD) {

            for (int i = 0; i < 15; i++) {

                // Example at 60 frames per second with scale 0.7 and speed 1.1: x drops by about
                // 1.28 and y by about 1.17 per frame; the fall ignores speed, so every fish sinks
                // at the same rate.
                fish[i].x -= (Gdx.graphics.getDeltaTime() * fish[i].scale * fish[i].speed) * 100;
                fish[i].y -= (Gdx.graphics.getDeltaTime() * fish[i].scale) * 100;
                fish[i].rotation += Gdx.graphics.getDeltaTime() * fish[i].direction * fish[i].spinSpeed;
                fish[i].sprite.setPosition(fish[i].x, fish[i].y);
                fish[i].sprite.setRotation(fish[i].rotation);

                // Recycling runs after the sprite is positioned, so a respawned fish's new
                // coordinates reach its sprite on the next call.
                recycle(fish[i]);
            }
        }
    }

    public class Fish {
        SpriteActor sprite;
        /**
         * x, y and rotation are kept here and copied to the sprite each frame; width and height
         * are cached once at construction.
         */
        float x, y, scale, elapsed, width, height, speed, rotation, spinSpeed;
        int swimFrames, direction;
    }
}
