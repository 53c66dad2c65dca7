/*
 * A lazily created singleton holding shared helpers: an Android package lookup, debug logging that
 * is on only when MainActivity.showDebugLabel is set, a hit test against the last stored touch,
 * random numbers from one shared Random, and size and bob helpers for SpriteActor. getInstance is
 * synchronized, so two first calls at once still make one instance.
 */
package com.torlarel.fluffysushi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.torlarel.fluffysushi.w.ClickableSprite;
import com.torlarel.fluffysushi.w.SpriteActor;

import java.util.Random;

public class Utils {

    private static Utils instance;
    private Random random;

    
    private Utils(){
         // This makes sure the Assets singleton exists before Utils does.
         Assets.getInstance();
         random = new Random();
    }

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // On Android 13 (TIRAMISU) and later, the PackageInfoFlags overload is used; older
            // releases take int flags.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            }else{
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            }
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public void log(String text){
        if(MainActivity.showDebugLabel) {
            Log.d("FLUFFY CHU", text);
        }
    }

    /**
     * Uses the last stored touch point; the touch and the sprite are both in scene units.
     */
    public boolean hitTest(ClickableSprite sprite){
        if(sprite == null) return false;

        float tx, ty;
        tx = MainActivity.touchX;
        ty= MainActivity.touchY;

        float spriteLeft = sprite.getX();
        float spriteBottom = sprite.getY();
        // The comparisons are strict, so a touch exactly on an edge misses. For a sprite at x 100
        // with width 50, tx 100 and tx 150 miss, while tx 120 hits.
        return (tx > spriteLeft && tx < (spriteLeft + sprite.getWidth())
                && ty > spriteBottom && ty < (spriteBottom + sprite.getHeight()));
    }

    public float randomFloat(float min, float max){
        // nextFloat is in [0, 1), so the result runs from min up to just below max;
        // randomFloat(0.8f, 1.2f) never returns 1.2.
        return (min + (random.nextFloat() * (max - min)));
    }

    /**
     * The result runs from min to max, both included; randomInt(0,30) gives 0 to 30. A max below
     * min throws.
     */
    public int randomInt(int min, int max){
        return (random.nextInt(max - min + 1) + min);
    }

    /**
     * This changes the actor's size, not its scale factor, so calls compound: two calls with 0.5
     * leave a quarter of the width.
     */
    public void scaleActor(SpriteActor object, float scaleVal){
        float newWidth = object.getWidth() * scaleVal;
        float newHeight = object.getHeight() * scaleVal;

        object.setSize(newWidth,newHeight);
    }

    /**
     * Starts an endless gentle bob: up 4 units and back, each way taking the given seconds.
     */
    public void animate(SpriteActor object, float duration){
        object.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 4, duration), Actions.moveBy(0, -4, duration))));
    }
}
