/*
 * A SpriteActor that takes touches and passes them to the onTouchDown and onTouchUp hooks, which
 * are empty here and meant to be overridden. With moveActor set, the sprite shifts 5 units right
 * and 5 down while pressed, then moves back on release.
 */
package com.torlarel.fluffysushi.w;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ClickableSprite extends SpriteActor {

    /**
     * width and height go to SpriteActor; zero keeps the region's size.
     */
    public ClickableSprite(float x, float y, float width, float height, TextureRegion region, boolean moveActor, boolean follow){
        super(x,y,width,height,region, follow);

        setTouchable(Touchable.enabled);
        addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(moveActor) {
                    setPosition(getX() + 5, getY() - 5);
                }
                onTouchDown();
                // Returning true claims the touch, which is what lets this listener receive the
                // matching touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(moveActor) {
                    // This reverses the press offset, so each down and up pair leaves the position
                    // where it started.
                    setPosition(getX() - 5, getY() + 5);
                }
                onTouchUp();
            }
        });

    }

    public ClickableSprite(float x, float y, TextureRegion region, boolean moveActor){
        // Both of these constructors keep the region's own size and leave follow off.
        this(x,y,0,0,region,moveActor,false);
    }

    public ClickableSprite(float x, float y, TextureRegion region){
        this(x,y,0,0,region,false,false);
    }

    public void onTouchDown() {}

    public void onTouchUp() {}
}
