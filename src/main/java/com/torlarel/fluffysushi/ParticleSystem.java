/*
 * Drifts a fixed pool of sprite particles over the game group. The constructor scatters
 * particleCount actors at random positions, each with a random scale, horizontal direction and
 * speed. update, called once per frame, moves every particle and respawns it at an edge once it
 * has fallen below y 0. Both update and refresh act only while the floatingParticles setting
 * equals assets.floatingParticlesMode. The Particle objects are created once and reused, never
 * replaced.
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torlarel.fluffysushi.w.SpriteActor;

import java.util.Random;

public class ParticleSystem {

    /**
     * Per-particle state; x and y are the real position, and moveParticle copies them into the
     * actor each frame.
     */
    public class Particle {
        public SpriteActor actor;
        public float x, y;
        float scale;
        /**
         * Always +1 or -1; multiplies the horizontal step, so it picks left or right drift.
         */
        private int direction;
        /**
         * A value from nextFloat in [0, 1); it scales only the horizontal drift, since the fall
         * speed ignores it.
         */
        private float speed;
        private int type;
        private TextureRegion region;
    }

    /**
     * Sizes the array and bounds every loop over it.
     */
    static int particleCount = 35;
    private PetSettings settings = PetSettings.getInstance();
    private Assets assets = Assets.getInstance();
    private Random rand = new Random();
    public Particle[] particles = new Particle[particleCount];

    /**
     * Read once from region 43 and used to place left-edge respawns fully off screen.
     */
    private float particleWidth = assets.regions.get(43).getRegionWidth();
    private float particleHeight = assets.regions.get(43).getRegionHeight();

    public ParticleSystem(Group groupGame) {

        // scatter particles over the screen
        for(int i = 0; i < particleCount; i++) {
            particles[i] = new Particle();
            particles[i].x = rand.nextInt(MainActivity.viewportWidth) + MainActivity.leftOffset;
            particles[i].y = rand.nextInt(MainActivity.viewportHeight);
            // Scale in [0.3, 1.3); bigger particles also move faster, because moveParticle
            // multiplies both steps by scale.
            particles[i].scale = rand.nextFloat()+0.3f;
            particles[i].direction = rand.nextInt(2);
            // nextInt(2) yields 0 or 1, and 0 is mapped to -1 so that direction stays a sign.
            if(particles[i].direction == 0) particles[i].direction = -1;
            particles[i].speed = rand.nextFloat();
            particles[i].region = assets.regions.get(43);
            particles[i].actor = new SpriteActor(0, 0, particles[i].region);
            groupGame.addActor(particles[i].actor);
            particles[i].actor.setScale(particles[i].scale);
        }
    }

    /**
     * Does nothing until the particle is below y 0, then picks one of four respawn patterns with
     * equal chance; types 1 and 2 run the same code, so half of all respawns fall from the top.
     */
    private void resetParticle(Particle particle, float pw, float ph) {

        if(particle.y < 0) {

            particle.type = rand.nextInt(4);

            // left to right
            if(particle.type == 0) {
                particle.direction = 1;
                particle.speed = rand.nextFloat();
                // Starts left of the viewport by its scaled width, so it slides in; a 32-wide
                // region at scale 0.5 starts 16 units left of leftOffset.
                particle.x = -particleWidth * particle.scale + MainActivity.leftOffset;
                particle.y = rand.nextInt((int)(MainActivity.viewportHeight * 0.5)) + MainActivity.rightOffset;
            }

            // up & down
            if(particle.type == 1) {
                particle.direction = rand.nextInt(2);
                if(particle.direction == 0) particle.direction = -1;
                // This near-zero speed makes the horizontal drift negligible, so the particle
                // falls almost straight down.
                particle.speed = 0.001f;
                particle.x = rand.nextInt(MainActivity.viewportWidth) + MainActivity.leftOffset;
                particle.y = MainActivity.viewportHeight + MainActivity.rightOffset;
            }

            if(particle.type == 2) {
                particle.direction = rand.nextInt(2);
                if(particle.direction == 0) particle.direction = -1;
                particle.speed = 0.001f;
                particle.x = rand.nextInt(MainActivity.viewportWidth) + MainActivity.leftOffset;
                particle.y = MainActivity.viewportHeight + MainActivity.rightOffset;
            }

            // right-to-left
            if(particle.type == 3) {
                particle.direction = -1;
                particle.speed = rand.nextFloat();
                particle.x = MainActivity.viewportWidth + MainActivity.leftOffset;
                particle.y = rand.nextInt((int)(MainActivity.viewportHeight * 0.5)) + MainActivity.rightOffset;
            }
        }
    }

    /**
     * Each step is delta * scale * 70, times speed * direction for x; at delta 0.0167, scale 1,
     * speed 0.5 and direction -1, x moves about -0.58 and y about -1.17.
     */
    private void moveParticle(int i) {
        final int particleSpeed = 70;
        particles[i].x += Gdx.graphics.getDeltaTime() * particles[i].scale * particles[i].speed * particles[i].direction * particleSpeed; // speed particle to right / direction
        particles[i].y -= Gdx.graphics.getDeltaTime() * particles[i].scale * 1 * particleSpeed;  // change y position by speed
        particles[i].actor.setPosition(particles[i].x, particles[i].y);
    }

    /**
     * Hides every actor first, so that when the mode no longer matches they stay hidden.
     */
    private void applyVisibility() {
        for(int i = 0; i < particleCount; i++) {
            if (particles[i] != null) particles[i].actor.setVisible(false);
        }
        if(settings.floatingParticles == assets.floatingParticlesMode) {
            for(int i = 0; i < particleCount; i++) {
                if (particles[i] != null) particles[i].actor.setVisible(true);
            }
        }
    }

    public void refresh () {
        applyVisibility();
    }

    /**
     * Move runs before reset, so a respawned particle is drawn at its new place only after the
     * next moveParticle.
     */
    public void update() {

        if(settings.floatingParticles == assets.floatingParticlesMode) {
            for (int i = 0; i < particleCount; i++) {
                moveParticle(i);
                resetParticle(particles[i], particleWidth * particles[i].scale, particleHeight * particles[i].scale);
            }
        }

    }
}
