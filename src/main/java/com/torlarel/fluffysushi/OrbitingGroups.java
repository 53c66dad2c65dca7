package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * Moves two groups, starting at the two sprites' positions, along circles turning in opposite
 * directions. The second group starts 90 degrees ahead.
 */
public class OrbitingGroups {

    public Group firstGroup;
    public Group secondGroup;

    private float firstAngle;
    private float secondAngle = 90;
    private float firstX, firstY;
    private float secondX, secondY;

    public OrbitingGroups(Group rootGroup, SpriteActor spriteFirstOrigin, SpriteActor spriteSecondOrigin) {
        firstGroup = new Group();
        firstGroup.setPosition(spriteFirstOrigin.getX(), spriteFirstOrigin.getY());
        rootGroup.addActor(firstGroup);

        secondGroup = new Group();
        secondGroup.setPosition(spriteSecondOrigin.getX(), spriteSecondOrigin.getY());
        rootGroup.addActor(secondGroup);

        firstX = spriteFirstOrigin.getX();
        firstY = spriteFirstOrigin.getY();
        secondX = spriteSecondOrigin.getX();
        secondY = spriteSecondOrigin.getY();

    }

    /**
     * Call once per frame. r is the distance moved per frame, not a fixed radius, and orbitSpeed
     * is in degrees per second.
     */
    public void orbit(float r, float orbitSpeed) {

        //  first group
        firstAngle += Gdx.graphics.getDeltaTime() * orbitSpeed;         // angle increasing in time

        // Resets to 0 rather than subtracting 360, so each lap loses the overshoot past 359.
        if(firstAngle > 359) {      // prevent angle value from growing
            firstAngle = 0;
        }

        // the position is advanced along the current angle, so the group moves in a circle
        firstX = (float)Math.cos(Math.toRadians(firstAngle))*r + firstX;
        // Steps of length r taken at a steadily turning heading trace a circle of radius about
        // r*180/(pi*angle step).
        firstY = (float)Math.sin(Math.toRadians(firstAngle))*r + firstY;

        firstGroup.setPosition(firstX, firstY);


        //  second group
        secondAngle += Gdx.graphics.getDeltaTime() * orbitSpeed;         // angle increasing in time

        if(secondAngle > 359) {      // prevent angle value from growing
            secondAngle = 0;
        }

        // The negated angle makes this group turn the opposite way from the first.
        secondX = (float)Math.cos(Math.toRadians(-secondAngle))*r + secondX;
        secondY = (float)Math.sin(Math.toRadians(-secondAngle))*r + secondY;

        secondGroup.setPosition(secondX, secondY);

    }
}
