/*
 * A scene2d actor that draws an AtlasSprite built from a texture region. On every draw it copies
 * the actor's position, origin, size, scale, rotation and tinted color into the sprite. The size
 * comes from the region unless a width or height is given. With follow set, each draw moves the
 * actor to the last stored touch point. Debug outlines are on in live wallpaper mode.
 */
package com.torlarel.fluffysushi.w;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.torlarel.fluffysushi.MainActivity;

public class SpriteActor extends Actor {
    private  TextureAtlas.AtlasSprite sprite;
    private float givenWidth;
    private float givenHeight;
    private boolean flipX = false, flipY = false, follow;

    /**
     * width and height are in units; zero for both keeps the region's size.
     */
    public SpriteActor(float x, float y, float width, float height, Color color, TextureRegion region, boolean follow){

        // The region's texture and rectangle go into a new AtlasRegion, so the sprite has its own
        // region object.
        sprite = new TextureAtlas.AtlasSprite( new TextureAtlas.AtlasRegion(region.getTexture(), region.getRegionX(), region.getRegionY(), region.getRegionWidth(), region.getRegionHeight()));
        initialize(x, y, width, height, color, follow);

    }
    public SpriteActor(float x, float y, float width, float height, TextureRegion region){
        this(x, y,width,height, Color.WHITE, region, false);
    }
    public SpriteActor(float x, float y, float width, float height, TextureRegion region, boolean follow){
        this(x, y,width,height, Color.WHITE, region, follow);
    }
    public SpriteActor(float x, float y, TextureRegion region){
        this(x, y,0,0, Color.WHITE, region, false);
    }

    private void initialize(float x, float y, float width, float height, Color color, boolean follow){
        // The default bounds are the sprite's size, which is the region's pixel size.
        setBounds(x,y,sprite.getWidth(),sprite.getHeight());
        givenWidth = width;
        givenHeight = height;

        // a non-zero size overrides the region's own size
        if(width != 0 || height != 0) {
            // If only one value is non-zero, the other is still used as given; width 64 with
            // height 0 gives a 64 by 0 actor.
            setBounds(x, y, width, height);
        }
        setColor(color);
        setDebug(MainActivity.isLiveWallpaperMode);
        if(follow) enableFollowTouch();

    }

    public void enableFollowTouch(){
        follow = true;
    }

    /**
     * The region is swapped, the origin is centred, and the bounds are reset to the new region's
     * size at the same position, which drops any size given earlier.
     */
    public void setRegion(TextureRegion region){
        sprite.setRegion(region);
        setOrigin(region.getRegionWidth() / 2f, region.getRegionHeight() / 2f);
        int w = region.getRegionWidth();
        int h = region.getRegionHeight();
        setBounds(getX(), getY(), w, h);
        if(flipX)sprite.flip(false,true);
        if(flipY)sprite.flip(true,false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets fades on a parent group reach this sprite.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if(follow) {
            // The touch point becomes the bottom-left corner of the actor.
            setBounds(MainActivity.touchX, MainActivity.touchY, getWidth(), getHeight());
        }
            sprite.setPosition(getX(), getY());
            sprite.setOrigin(getOriginX(), getOriginY());
            sprite.setSize(getWidth(), getHeight());
            sprite.setScale(getScaleX(), getScaleY());
            sprite.setRotation(getRotation());
            // The sprite takes the batch color, which is the actor's color with the parent alpha
            // applied.
            sprite.setColor(batch.getColor());
            sprite.draw(batch);
    }
}
