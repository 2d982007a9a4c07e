/*
 * Builds the metal kit's menu: a background sprite and two scaled buttons from the kit's atlases,
 * with the buttons placed by a flow layout centered in the world. resize positions them again each
 * time the world bounds change. Touches go to the buttons, and the buttons call back
 * onButtonAction, which either moves to the drums screen through main or opens the app's store
 * page through the injected link executor. render clears to opaque black and draws the background,
 * then the buttons.
 */
package com.prinetra.drum_kit_second_free.menu;

import com.prinetra.drum_kit.DrumMain;
import com.prinetra.drum_kit_second_free.BuildConfig;
import com.prinetra.drum_kit_second_free.design_settings.MetalDesignSettings;
import com.prinetra.lib.internet.PlayMarketLinkExecutor;
import com.prinetra.lib.math.floats.SizeType;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.simple.Base2DStateScreen;
import com.prinetra.lib.simple.KeyMsg;
import com.prinetra.lib.sprites.BaseSprite;
import com.prinetra.lib.textures.TextureAtlas;
import com.prinetra.lib.ui.FlowLayout;
import com.prinetra.lib.ui.Gravity;
import com.prinetra.lib.ui.buttons.ButtonListener;
import com.prinetra.lib.ui.buttons.touch_up.TouchUpScaledButton;

/**
 * Start screen of the metal kit: the kit's background with Start and Store buttons side by side.
 * Start opens the drums after the interstitial, Store opens the app's store page, Back closes the
 * app.
 */
public class MetalMenuScreen extends Base2DStateScreen<DrumMain> implements ButtonListener {

    private static final float WORLD_WIDTH = 2f;
    private static final float BUTTON_HEIGHT = 0.3f;

    private final PlayMarketLinkExecutor linkExecutor;
    private final BaseSprite bg;
    private final TouchUpScaledButton buttonStart;
    private final TouchUpScaledButton buttonStore;
    /**
     * Field initializers run after the super constructor, so worldBounds already holds the base's
     * bounds here.
     */
    private final FlowLayout layout = new FlowLayout(worldBounds, Gravity.CENTER);

    public MetalMenuScreen(DrumMain main, PlayMarketLinkExecutor linkExecutor) {
        // The world is sized by its width, with the origin at the left bottom.
        super(main, SizeType.WIDTH, WORLD_WIDTH, WorldCenterType.LEFT_BOTTOM);
        this.linkExecutor = linkExecutor;

        final MetalDesignSettings settings = new MetalDesignSettings();
        final TextureAtlas atlas = main.getTextureAtlas(settings.getAtlasName());
        // The background comes from its own atlas; the buttons come from the kit's main atlas.
        bg = new BaseSprite(main.getTextureAtlas(settings.getBgAtlasName()).createTextureRegion("area_background"));
        buttonStart = new TouchUpScaledButton(this, atlas.createTextureRegion("area_menu_start"));
        buttonStore = new TouchUpScaledButton(this, atlas.createTextureRegion("area_menu_store"));
        layout.addChild(buttonStart);
        layout.addChild(buttonStore);
    }

    @Override
    protected void resize() {
        // The background spans the world width with its aspect kept, pinned to the bottom-left
        // corner.
        bg.setWidthAspect(worldBounds.getWidth());
        bg.setBottom(worldBounds.getBottom());
        bg.setLeft(worldBounds.getLeft());
        // Button heights are set before layout.update, so the layout places the buttons at their
        // new size.
        buttonStart.setHeightAspect(BUTTON_HEIGHT);
        buttonStore.setHeightAspect(BUTTON_HEIGHT);
        layout.update();
    }

    @Override
    protected void touchDown(Vector2f pos, int pointerId) {
        // Store gets the touch only when Start did not take it.
        if (!buttonStart.touchDown(pos, pointerId)) {
            buttonStore.touchDown(pos, pointerId);
        }
    }

    @Override
    protected void touchUp(Vector2f pos, int pointerId) {
        // Unlike touchDown, both buttons are passed every release.
        buttonStart.touchUp(pos, pointerId);
        buttonStore.touchUp(pos, pointerId);
    }

    @Override
    protected void keyPress(KeyMsg.Key key) {
        if (key == KeyMsg.Key.BACK) {
            engineFactory.getSystem().exit();
        }
    }

    @Override
    public void onButtonAction(Object button) {
        if (button == buttonStart) {
            main.adMobSwitchToScreen(0);
        } else {
            linkExecutor.executePlayMarketLink("market://details?id=" + BuildConfig.APPLICATION_ID);
        }
    }

    @Override
    public void render(float delta) {
        gl.glClearColor(0f, 0f, 0f, 1f);
        // color buffer bit
        gl.glClear(16384);
        // The background is drawn first so the buttons draw over it; spriteBatch.render comes
        // after all three draws.
        bg.draw(spriteBatch);
        buttonStart.draw(spriteBatch);
        buttonStore.draw(spriteBatch);
        spriteBatch.render();
    }
}
