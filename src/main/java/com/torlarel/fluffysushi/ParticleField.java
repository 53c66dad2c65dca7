package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Random;
import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * The ParticleField class manages a field of floating particles.
 *
 * Features of this class:
 * - Particles move based on a floating sine/cosine
 * - Particles fade in and out
 * - Particles recycle back to the start when off-screen
 *
 * It handles creating and updating all particle actors in a Group.
 */
public class ParticleField {

    /**
     * The field is read on every update, so a change to floatingParticles takes effect on the next
     * frame without rebuilding the field.
     */
    private PetSettings settings = PetSettings.getInstance();
    private Random random;
    private TextureRegion particleRegion;
    public Particle[] particles;

    /**
     * Constructor to initialize the particle field.
     *
     * @param group The Group where particles will be added as actors.
     */
    public ParticleField(Group group) {
        Assets assets = Assets.getInstance();
        random = new Random();
        // The count 35 is repeated in every loop of this class, so changing the array size means
        // changing each loop bound too.
        particles = new Particle[35];
        particleRegion = assets.regions.get(2);

        // Create and set up each particle
        for (int i = 0; i < 35; i++) {
            particles[i] = new Particle();
            particles[i].posX = random.nextInt(MainActivity.viewportWidth);
            particles[i].posY = random.nextInt(MainActivity.viewportHeight);
            // The result lies in [0.1, 1.1), which keeps every particle visible and gives speeds
            // of 0.3 to 3.3.
            particles[i].scale = random.nextFloat() + 0.1f;
            // The width is stored scaled because recycle uses it for both the width and the height
            // test.
            particles[i].width = particleRegion.getRegionWidth() * particles[i].scale;
            particles[i].speed = particles[i].scale * 3;

            // Randomly set whether the particle starts fading in or out
            if (random.nextInt(2) == 0) {
                particles[i].fadingIn = true;
            }
            // The two draws are independent, so a particle that gets neither 0 nor 1 keeps the
            // default false and fades out first.
            if (random.nextInt(2) == 1) {
                particles[i].fadingIn = false;
            }

            particles[i].alpha = random.nextFloat();
            particles[i].direction = random.nextInt(2);
            // The amplitude takes steps of 0.5 from 0 to 9.5, so a draw of 0 gives a particle that
            // never sways.
            particles[i].amplitude = random.nextInt(20) * 0.5f;
            // The phase starts between 1.56 and 2.55 radians, so the sine and cosine modes begin
            // at different points of their curves.
            particles[i].phase = 1.56 + random.nextInt(100) * 0.01;
            particles[i].swayMode = random.nextInt(2);

            // Create the particle actor and add it to the group
            particles[i].actor = new SpriteActor(particles[i].posX, particles[i].posY, particleRegion);
            group.addActor(particles[i].actor);
            particles[i].actor.setScale(particles[i].scale);
        }
    }

    /**
     * Recycle a particle if it moves off-screen.
     *
     * @param particle The particle to recycle.
     * @param w Width of the particle.
     * @param h Height of the particle.
     */
    private void recycle(Particle particle, float w, float h) {
        float left = MainActivity.leftOffset;
        float right = MainActivity.rightOffset;

        // Recycle particles moving up
        if (particle.direction == 0) {
            if ((particle.posX > MainActivity.viewportWidth + left)
                    || (particle.posX + w < left)
                    || (particle.posY > MainActivity.viewportHeight + right)) {
                // The new x is drawn from [0, viewportWidth - left), so the viewport width must be
                // larger than the left offset or nextInt throws.
                particle.posX = random.nextInt((int) (MainActivity.viewportWidth - left));
                // The particle is placed one scaled width below the bottom edge so it rises into
                // view instead of appearing suddenly.
                particle.posY = -particle.width;
                particle.alpha = random.nextFloat();
            }
        }

        // Recycle particles moving down
        if (particle.direction == 1) {
            if ((particle.posX > MainActivity.viewportWidth + left)
                    || (particle.posX + w < left)
                    || (particle.posY + h + right < 0)) {
                // This bound uses the right offset while the upward branch uses the left one, so
                // each direction respawns over a different horizontal span.
                particle.posX = random.nextInt((int) (MainActivity.viewportWidth + right));
                particle.posY = MainActivity.viewportHeight - right;
                particle.alpha = random.nextFloat();
            }
        }
    }

    /**
     * Update a particle's alpha (fade in and out).
     *
     * @param particle The particle to update.
     */
    private void updateAlpha(Particle particle) {
        // Fade in
        if (particle.fadingIn) {
            // Alpha changes by one unit per second, so a full fade from 0 to 1 takes about one
            // second.
            particle.alpha += Gdx.graphics.getDeltaTime();
        }
        // Fade out
        if (!particle.fadingIn) {
            particle.alpha -= Gdx.graphics.getDeltaTime();
        }

        // Toggle fading direction at extremes
        if (particle.alpha > 1) {
            particle.fadingIn = false;
            particle.alpha = 1;
        }
        if (particle.alpha < 0) {
            particle.fadingIn = true;
            particle.alpha = 0;
        }

        particle.actor.setColor(1, 1, 1, particle.alpha);
    }

    /**
     * Move a particle based on its speed, phase, and sway mode.
     *
     * @param particle The particle to move.
     */
    private void move(Particle particle) {
        // Move based on direction
        if (particle.direction == 0) particle.posY += Gdx.graphics.getDeltaTime() * ((particle.speed) + 30);
        if (particle.direction == 1) particle.posY -= Gdx.graphics.getDeltaTime() * ((particle.speed) + 30);

        // The phase advances at 1% of the vertical speed, about 0.3 radians per second, so one
        // full sway takes roughly 20 seconds.
        particle.phase += Gdx.graphics.getDeltaTime() * (particle.speed + 30) * 0.01;

        // Sine-based horizontal sway
        if (particle.swayMode == 0) {
            particle.posX += Math.sin(particle.phase) * particle.amplitude * Gdx.graphics.getDeltaTime() * (particle.speed + 30) * 0.25f;
        }

        // Cosine-based horizontal sway
        if (particle.swayMode == 1) {
            particle.posX += Math.cos(particle.phase) * particle.amplitude * Gdx.graphics.getDeltaTime() * (particle.speed + 30) * 0.25f;
        }
    }

    /**
     * Update the visibility of particles based on the PetSettings.
     */
    public void updateVisibility() {
        for (int i = 0; i < 35; i++) {
            if (particles[i] != null) {
                // Visibility is set for every particle but nothing is moved here, so a hidden
                // field also stops updating, because update checks the same condition.
                particles[i].actor.setVisible((settings.floatingParticles == Assets.getInstance().particleSetting));
            }
        }
    }

    /**
     * Update all particles: move, recycle, update alpha, and position.
     */
    public void update() {
        if (settings.floatingParticles == Assets.getInstance().particleSetting) {
            for (int i = 0; i < 35; i++) {
                move(particles[i]);
                // The width is passed as the height as well, because the particle region is
                // treated as square.
                recycle(particles[i], particles[i].width, particles[i].width);
                updateAlpha(particles[i]);
                particles[i].actor.setPosition(particles[i].posX, particles[i].posY);
            }
        }
    }

    /**
     * Inner class to store particle data.
     */
    class Particle {
        float posX, posY, scale, width, alpha, speed, amplitude;
        double phase;
        int direction, swayMode;
        boolean fadingIn;
        SpriteActor actor;
    }
}
