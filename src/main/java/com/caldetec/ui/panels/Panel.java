/*
 * Base for modal scene2d panels that build their layout on first use and dim the screen behind
 * them. initPanel runs the subclass's initAsset, which fills assetPath and calls loadAsset, and
 * then initLayout, which adds the mask and calls the ButtonLoad hook. Content lives in an inner
 * myGroup because addActor is redirected there, while the mask is a direct child kept at index 0.
 * show and hide animate myGroup and fade the mask, and dispose unloads every path in assetPath.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.SkeletonData;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.PlatformManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public abstract class Panel extends Group implements Disposable {
    /**
     * Asset keys for this panel. The first entry must be the UI layout, because loadAsset builds
     * baseGroup from assetPath.get(0). While it is null, the panel counts as not yet built.
     */
    public Array<String> assetPath;
    public boolean isInit = false;
    public boolean coinGroupNeedAction = false;
    Group baseGroup;
    ManagerUIEditor managerUIEditor;
    MyGame game;
    Image mask;
    BaseScreen baseScreen;
    public boolean isShowing;
    public boolean isCoinGroupFront;
    public float panelShowTime, panelHideTime;
    MyGroup myGroup;
    /**
     * Reused result of getBtnInfo in the order x, y, width, height.
     */
    private float[] btnInfo;
    private Vector2 btnVec2;

    public Panel(MyGame game, BaseScreen baseScreen, String panelName) {
        this.game = game;
        this.baseScreen = baseScreen;
        this.setName(panelName);
        this.setVisible(false);
        this.isShowing = false;
        this.isCoinGroupFront = false;
        panelShowTime = 0.5f;
        panelHideTime = 0.6f;
        myGroup = new MyGroup();
        // myGroup must go in through addActorInPanel, because the overridden addActor would try to
        // add it into itself.
        addActorInPanel(myGroup);
    }

    public void initPanel() {
        // Guarded by assetPath, so initAsset must assign it; otherwise every call would rebuild
        // the layout and add another mask.
        if (assetPath == null) {
            // Allocated here, so getBtnInfo calls initPanel before it uses them.
            btnVec2 = new Vector2();
            btnInfo = new float[4];
            // Order matters: initAsset creates baseGroup, which initLayout and ButtonLoad then
            // search for named children.
            initAsset();
            initLayout();
            isInit = true;
        }
    }

    abstract protected void initAsset();

    protected void initLayout() {
        initLayout(0.7f, true);
    }

    protected void initLayout(float maskTransparent, boolean closePanelMask) {
        // 创建遮罩
        mask = new Image(Assets.getInstance().getMaskNinePatch());
        // Twice the platform size and centred on (360, 640), so the mask covers an area much
        // larger than the panel around that point.
        mask.setSize(PlatformManager.getInstance().getWidth() * 2, PlatformManager.getInstance().getHeight() * 2);
        mask.setPosition(360, 640, Align.center);
        mask.getColor().a = maskTransparent;
        mask.setZIndex(this.getZIndex() - 1);
        // Added as a direct child rather than into myGroup, so scaling or fading myGroup leaves
        // the mask alone. Z-index 0 keeps it behind the content.
        addActorInPanel(mask);
        mask.setZIndex(0);

        // With closePanelMask true, a tap on the dim area closes the panel through maskEvent;
        // otherwise its listeners are removed and a tap does nothing.
        if (closePanelMask) {
            mask.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    maskEvent();
                }
            });
        } else {
            mask.clearListeners();
        }
        // Runs last, after the mask exists, so subclass buttons are added to myGroup above it.
        ButtonLoad();
    }

    /**
     * Hook for subclasses to wire their buttons; baseGroup is already built when it runs.
     */
    protected void ButtonLoad() {

    }

    protected void loadAsset() {
        if (assetPath != null) {
            for (String path : assetPath) {
                // Keys containing spineData load as SkeletonData; every other key loads as a
                // ManagerUIEditor layout with the shared parameter.
                if (path.contains("spineData")) {
                    Assets.getInstance().assetManager.load(path, SkeletonData.class);
                } else {
                    // 注册groupPro资源到assetManager
                    Assets.getInstance().assetManager.load(path,
                            ManagerUIEditor.class,
                            Assets.getInstance().managerUIParameter);
                }
            }

            // 总资源信息加载完毕
            Assets.getInstance().assetManager.finishLoading();

            // 初始化managerUIEditor
            managerUIEditor = Assets.getInstance().assetManager.get(assetPath.get(0));

            // finishLoading above blocks until every queued key is loaded before the first one is
            // read back here.
            baseGroup = managerUIEditor.createGroup();
            // Goes through the overridden addActor, so the layout ends up inside myGroup.
            addActor(baseGroup);
            // The panel takes the layout's size and a centred origin, so scale actions grow from
            // the middle.
            this.setSize(baseGroup.getWidth(), baseGroup.getHeight());
            this.setOrigin(baseGroup.getWidth() / 2, baseGroup.getHeight() / 2);
        }
    }

    protected void setCoinGroupFront(boolean coinGroupFrontState) {
        isCoinGroupFront = coinGroupFrontState;
    }

    /**
     * Shows at once, without the entry animation: myGroup's pending actions are dropped and its
     * alpha and scale reset to 1. Unlike show, it never brings the coin group forward.
     */
    public void justShow() {
        initPanel();
        // After this call the mask ignores touches, so its close listener cannot fire until
        // touchability is changed again.
        mask.setTouchable(Touchable.disabled);
        isShowing = true;
        maskShowAnimation();
        // Adding the mask again and setting z-index 0 puts it back behind myGroup on every show.
        addActorInPanel(mask);
        mask.setZIndex(0);
        this.toFront();
        this.setVisible(true);

        this.myGroup.clearActions();
        myGroup.getColor().a = 1f;
        myGroup.setScale(1f);
        myGroup.setVisible(true);
    }

    public void show() {
        initPanel();
        mask.setTouchable(Touchable.disabled);
        isShowing = true;
        maskShowAnimation();
        addActorInPanel(mask);
        mask.setZIndex(0);
        this.toFront();
        if (isCoinGroupFront) {
            baseScreen.showCoinGroup();
        }
        this.setVisible(true);

        // The entry animation is left to myGroup.groupIn.
        myGroup.groupIn();
    }

    /**
     * Hides the panel at once; only the mask fade is animated.
     */
    public void justHide() {
        isShowing = false;
        this.setVisible(false);
        maskHidAnimation();
    }

    public void hide() {
        isShowing = false;
        if (coinGroupNeedAction) {
            coinGroupNeedAction = false;
        }
        // The exit animation is left to myGroup, which gets this panel as its argument.
        myGroup.groupOut(this);
        maskHidAnimation();
    }

    protected void maskHidAnimation() {
        if (mask != null) {
            mask.clearActions();
            // Cancels any running mask fade, then fades to transparent over 0.287 seconds.
            mask.addAction(Actions.alpha(0f, 0.287f));
        }
    }

    protected void maskShowAnimation() {
        if (mask != null) {
            mask.clearActions();
            // No duration is given, so alpha jumps to 0.7 at once, whatever value initLayout was
            // given.
            mask.addAction(Actions.alpha(0.7f));
        }
    }

    @Override
    public void dispose() {
        // clear drops children, actions and listeners before the layout assets are unloaded.
        this.clear();
        if (assetPath != null) {
            for (String path : assetPath) {
                // 如果资源已经加载
                if (Assets.getInstance().assetManager.contains(path)) {
                    // 卸载资源
                    Assets.getInstance().assetManager.unload(path);
                }
            }
        }
    }

    /**
     * Returns the named descendant's bottom-left corner in stage-root coordinates, plus its size.
     * The same array comes back from every call, so a caller must copy the values before calling
     * again. The panel must be on a stage.
     */
    public float[] getBtnInfo(String name) {
        initPanel();
        btnVec2.set(0, 0);
        Actor actor = findActor(name);
        actor.localToStageCoordinates(btnVec2);
        this.getStage().getRoot().stageToLocalCoordinates(btnVec2);

        btnInfo[0] = btnVec2.x;
        btnInfo[1] = btnVec2.y;
        btnInfo[2] = actor.getWidth();
        btnInfo[3] = actor.getHeight();
        return btnInfo;
    }

    /**
     * findActor is generic, so the named child must be a Group; any other actor type fails here
     * with a ClassCastException.
     */
    protected Group findBaseGroupChild(String name) {
        return baseGroup.findActor(name);
    }

    /**
     * Called by the mask's click listener; the screen decides how the panel is hidden.
     */
    public void maskEvent() {
        // 填充面板关闭事件 表示点击了mask面板会关闭
        baseScreen.hidePanel(this);
    }

    /**
     * Every addActor call, from subclasses and from loadAsset alike, lands in myGroup, so the
     * actor moves with the show and hide animations.
     */
    @Override
    public void addActor(Actor actor) {
        myGroup.addActor(actor);
    }

    /**
     * Bypasses the redirect for actors that must sit beside myGroup, such as the mask.
     */
    public void addActorInPanel(Actor actor) {
        super.addActor(actor);
    }

    public float getPanelHideTime() {
        return panelHideTime;
    }

    public BaseScreen getBaseScreen() {
        return baseScreen;
    }
}
