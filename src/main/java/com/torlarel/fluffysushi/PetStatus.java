/*
 * Runs the pet's behaviour as one status number that update advances once per frame from touch
 * input in MainActivity.touchAction and from the PetSettings flags. Idle is 0, stroking 1, idle
 * action 2, sleep 3, waking 4 and singing 31, and tap actions use 5, 6, 7, 10, 12, 13, 32 and 33.
 * Most transitions fire only from status 0, so a new status starts only when the pet is idle.
 * Other code reads the state with isStatusOf and hasEndedStatusOf and ends it with finishStatus,
 * which marks statusFlags until reset clears them. The instance is shared through getInstance.
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;

public class PetStatus {
    private static PetStatus instance;							// make that class as singleton
    private int status;											// current status

    /**
     * One finished flag per status number, so status values must stay below 34.
     */
    boolean[] statusFlags;										// per-status finished flags
    private PetSettings settings = PetSettings.getInstance();
    private Assets assets;
    private Utils logger;
    public float actionTimer;
    /**
     * Static and shared; it counts awake idle time toward sleep and is zeroed when sleep begins.
     */
    static float moodTimer;
    boolean tapped;
    private float idleElapsed;
    /**
     * Grows while the finger moves, up to about 1.5, and decays at 0.8 times real time otherwise;
     * going negative ends stroking.
     */
    public float dragTime;		    // time for which the pet has been stroked
    /**
     * The first idle action waits 3 seconds; after that, each interval is redrawn from
     * idleIntensity.
     */
    private float idleInterval = 3;
    private String tapType = new String();
    boolean doubleTapActive = false;
    /**
     * False from a registered tap until more than 1 second has passed, so faster taps don't
     * advance the action.
     */
    boolean doubleTapReady = true;
    public float doubleTapWindow = 0;
    /**
     * One entry per tap action, indexed like doubleTapIndex: 0 angry, 1 achu, 2 jump, 3 blowUp, 4
     * duck, 5 meowing, 6 boo, 7 roll.
     */
    boolean[] doubleTapFlags = new boolean[8];
    int doubleTapIndex;

    int idleIntensity;

    private boolean active;
    private boolean statusEnded = false;

    // private constructor
    private PetStatus() {
        status = 0;
        assets = Assets.getInstance();
        logger = Utils.getInstance();
        statusFlags = new boolean[34];
        idleElapsed = 0;
        idleIntensity = settings.idleActionsIntensity;

    }

    // ------------------------------------ S T A T I C   M E T H O D S -------------------------------------------------

    public static synchronized PetStatus getInstance() {
        if (instance == null) {
            instance = new PetStatus();
        }
        return instance;
    }

    // ------------------------------------ M E T H O D S -------------------------------------------------
    public int getStatus() {
        return this.status;
    }

    /**
     * Stays true from the first setStatus until reset; finishStatus does not clear it.
     */
    public boolean isStatusActive() {
        if (active) {
            logger.log("Status().onStatus()");
            return true;
        }
        return false;
    }

    public boolean isStatusOf(int l) {
        if (this.status == l && active) {       // check if status is current and some status has been set
            logger.log("Status().onStatus(" + status + ")");
            return true;
        }
        return false;
    }

    /**
     * Stops at the first set flag; it returns false only when all 34 flags are clear, and it
     * rescans on every call.
     */
    public boolean hasEndedStatus() {
        for (int i = 0; i < 34; i++) {
            if (statusFlags[i]) {
                logger.log("Status().onStatusEnd(" + i + ")");
                statusEnded = true;
                break;
            }
            statusEnded = false;
        }
        return statusEnded;
    }

    public boolean hasEndedStatusOf(int s) {
        if (statusFlags[s]) {
            logger.log("Status().onStatusEnd(" + s + ")");
            return true;
        }
        return false;
    }

    /**
     * Clears the flags and active but leaves status unchanged.
     */
    public void reset() {
        active = false;
        for (int i = 0; i < 34; i++) {
            statusFlags[i] = false;     // reset all flags
        }
    }

    public void setStatus(int s) {
        this.status = s;        // set status
        active = true;          // status is active
    }

    /**
     * Index 0 gets marked when this is called while idle.
     */
    public void finishStatus() {
        statusFlags[status] = true;     // set status done flag
        this.status = 0;  				// reset status to idle
    }

    // -------------------------------------- update logic ---------------------------------------------------------
    public void update() {

        idleIntensity = settings.idleActionsIntensity;
        // Blanking tapType when touch is off makes every later "move" and "down" check fail.
        tapType = MainActivity.touchAction;
        if (!settings.touchEnabled) tapType = "";

        tapped = false;
        // A tap counts only on the "up" event, that is, the release.
        if (settings.touchEnabled && MainActivity.touchAction.equals("up")) {
            tapped = true;
        }

        // A zero window makes the selection block below run on this same frame; after that, the
        // window grows and the block is skipped.
        if (tapped && doubleTapReady) {
            doubleTapActive = true;
            doubleTapWindow = 0;
        }

        // on a fresh tap pick the next enabled tap action
        if (doubleTapActive && doubleTapWindow == 0) {

            doubleTapReady = false;
            doubleTapFlags[0] = settings.angryEnabled;
            doubleTapFlags[1] = settings.achuEnabled;
            doubleTapFlags[2] = settings.jumpEnabled;
            doubleTapFlags[3] = settings.blowUpEnabled;
            doubleTapFlags[4] = settings.duckActionEnabled;
            doubleTapFlags[5] = settings.meowingEnabled;
            doubleTapFlags[6] = settings.booEnabled;
            doubleTapFlags[7] = settings.rollEnabled;

            if (doubleTapFlags[0] || doubleTapFlags[1] || doubleTapFlags[2] || doubleTapFlags[3] ||
                    doubleTapFlags[4] || doubleTapFlags[5] || doubleTapFlags[6] || doubleTapFlags[7]) {

                // Advances to the next enabled action, wrapping 7 to 0. With only angry and roll
                // enabled, index 2 steps over 3 to 6 and stops at 7, and the next tap wraps to 0.
                // The loop ends because at least one flag was checked as true.
                doubleTapIndex++;
                if (doubleTapIndex > 7) doubleTapIndex = 0;
                    while (!doubleTapFlags[doubleTapIndex]) {
                        doubleTapIndex++;
                        if (doubleTapIndex > 7) {
                            doubleTapIndex = 0;
                    }
                }
            }
            else doubleTapIndex = -1;           // for case when there's no any action to perform
            logger.log(">>>>>>>>>>>>>>>>> mDoubleTapType " + doubleTapIndex);
        }

        // The window stops growing at 2 seconds; once it passes 1 second, taps are accepted again.
        if (doubleTapWindow < 2)
            doubleTapWindow += Gdx.graphics.getDeltaTime();
        if (doubleTapWindow > 1) {
            doubleTapReady = true;
        }


        // Stroking ends only after dragTime decays below 0; from 1.5 this takes about 1.9 seconds
        // without movement.
        if (status == 1 && dragTime < 0) {     // stroking has stopped
            finishStatus();
            SoundManager.getInstance().stop(3);
        }

        if ((status == 0 || status == 1) && assets.touchReady &&
                tapType.equals("move")) {

            if (settings.petEnabled && dragTime < 1.5f) dragTime += Gdx.graphics.getDeltaTime();
        }

        if (!tapType.equals("move") && dragTime > 0) dragTime -= Gdx.graphics.getDeltaTime() * 0.8f;

        // Crossing 1.5 starts stroking once, and the status != 1 check keeps it from being re-set
        // each frame.
        if (dragTime > 1.5f && status != 1) {
            setStatus(1);
        }

        // Called every frame, but SoundManager ignores a sound already marked playing, so the purr
        // starts only once per play-through.
        if (status == 1) SoundManager.getInstance().play(3);     // purring

        // idle actions statuses

        int sleepingMode = settings.sleepingMode;

        // Only counts while idle, so a running status pauses the idle clock.
        if(status == 0 && settings.idleActionsEnabled) {
            idleElapsed += Gdx.graphics.getDeltaTime();
            if(idleElapsed > idleInterval) {
                idleElapsed = 0;
                idleInterval = Utils.getInstance().randomInt(idleIntensity + 5, idleIntensity + 15);      // it's gonna be random time every time
                setStatus(2);
            }
        }

        // put character sleeping
        if(sleepingMode != 2 && status == 0) {
            if(sleepingMode == 0) {
                // && binds before ||, so time counts when timeOfDay is above 0 and below 7, or
                // above 20.
                if (assets.timeOfDay > 0 && assets.timeOfDay < 7 || assets.timeOfDay > 20 && status == 0) {
                    moodTimer += Gdx.graphics.getDeltaTime();
                }
            }

            if(settings.sleepingMode == 1) {
                moodTimer += Gdx.graphics.getDeltaTime();
            }

            // With the default awakeTime of 15, sleep starts once moodTimer passes 15 seconds of
            // counted idle time.
            if (moodTimer > (settings.awakeTime) && status == 0) {
                setStatus(3);
                moodTimer = 0;
            }
        }

        // Waking lasts just over 1 second, then finishStatus returns the pet to idle.
        if (status == 4) {         // put character back to idle
            actionTimer += Gdx.graphics.getDeltaTime();
            if (actionTimer > 1) {
                actionTimer = 0;
                finishStatus();
            }
        }

        // wake the character up when touched

        if((tapType.equals("move") || tapType.equals("down")) && status == 3 && assets.touchReady) {
            // A touch or drag during sleep starts waking.
            setStatus(4);
        }

        // tap actions chosen by doubleTapIndex

        if(status == 0 && assets.touchReady && doubleTapActive && settings.angryEnabled &&
                (doubleTapIndex == 0)) setStatus(5);

        // doubleTapActive is true only on the frame that registered the tap, and doubleTapIndex
        // holds one value, so at most one tap action starts per tap.
        if(status == 0 && assets.touchReady && doubleTapActive && settings.rollEnabled &&
                (doubleTapIndex == 7))
            setStatus(6);

        if(status == 0 && assets.touchReady && doubleTapActive && settings.meowingEnabled &&
                (doubleTapIndex == 5)) setStatus(7);

        if(status == 0 && assets.touchReady && doubleTapActive && settings.achuEnabled &&
                (doubleTapIndex == 1)) setStatus(10);

        if(status == 0 && assets.touchReady && doubleTapActive && settings.jumpEnabled &&
                (doubleTapIndex == 2)) setStatus(12);

        if(status == 0 && assets.touchReady && doubleTapActive && settings.booEnabled &&
                (doubleTapIndex == 6)) setStatus(13);

        // songs
        if(status == 0 && assets.sushiReady) {

            // With shuffle on, each press moves to the next song. Songs 4 and 5 fall back to 0
            // until 100 and 250 sushi are collected; with 120 collected, song 3 goes to 4, but the
            // next step from 4 lands on 5 and resets to 0.
            if(settings.shuffleEnabled) settings.song++;

            if(settings.song == 4 && settings.collectedSushiAmount < 100) settings.song = 0;		// song locked until enough sushi is collected
            if(settings.song == 5 && settings.collectedSushiAmount < 250) settings.song = 0;		// song locked until enough sushi is collected
            if(settings.song > 5) settings.song = 0;

            if(settings.song == 0) SoundManager.getInstance().play(12);
            if(settings.song == 1) SoundManager.getInstance().play(13);
            if(settings.song == 2) SoundManager.getInstance().play(14);
            if(settings.song == 3) SoundManager.getInstance().play(16);
            if(settings.song == 4) SoundManager.getInstance().play(20);
            if(settings.song == 5) SoundManager.getInstance().play(21);

            // sushiReady is cleared so that one press plays one song.
            status = 31;     // singing
            active = true;
            assets.sushiReady = false;     // the button press is used up
        }

        if(status == 0 && assets.touchReady && doubleTapActive && settings.blowUpEnabled &&
                (doubleTapIndex == 3)) setStatus(32);

        if(status == 0 && assets.touchReady && doubleTapActive && settings.duckActionEnabled &&
                (doubleTapIndex == 4)) setStatus(33);

        // Cleared at the end of every frame, so a tap acts on a single frame.
        doubleTapActive = false;
    }
}
