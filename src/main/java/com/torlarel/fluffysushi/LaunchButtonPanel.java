/*
 * Creates one launch button on the shared UI group and keeps its visibility, alpha and position in
 * line with the pet settings. Tapping it sets the sushiReady flag in Assets, and refresh moves it
 * through updatePosition.
 */
package com.torlarel.fluffysushi;

import com.torlarel.fluffysushi.w.ClickableSprite;

public class LaunchButtonPanel {
    private PetSettings settings = PetSettings.getInstance();
    private ClickableSprite launchButton;
    private Assets assets = Assets.getInstance();


    public LaunchButtonPanel(){
        // Calling these creates the PetStatus and Utils singletons, if they don't exist yet,
        // before the button is built.
        PetStatus.getInstance();
        Utils.getInstance();

        launchButton = new ClickableSprite(570, 600 - settings.buttonPlacement, assets.regions.get(49),true){
            @Override
            public void onTouchUp() {
                // Only sets a flag; PetStatus reads sushiReady and starts the song.
                assets.sushiReady = true;
            }
        };
        assets.uiGroup.addActor(launchButton);

    }


    public void refresh(){
        if(launchButton == null){
            Utils.getInstance().log("APP NOT LAUNCHED, RETURN!!!!!");
            return;
        }
        // The button is hidden while settings.song is -1 or lower.
        launchButton.setVisible(settings.song > -1);
        // Alpha is 0.3 when the transparent option is on; otherwise it is fully opaque.
        launchButton.setColor(1,1,1, settings.settingsButtonTransparent ? 0.3f : 1 );
        updatePosition();
    }


    public void updatePosition(){
        // Landscape uses a fixed spot and ignores buttonPlacement.
        if (assets.landscape){
            launchButton.setPosition(730, 450);
        }else{
            launchButton.setPosition(570, 600 + settings.buttonPlacement);
        }
    }
}
