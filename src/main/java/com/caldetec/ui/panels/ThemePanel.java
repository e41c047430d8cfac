/*
 * Builds a theme chooser with two horizontal strips: one of tile themes and one of background
 * themes. Each strip is a MyScrollPane over a Group of ThemeGroup cards, and each card is created
 * from the ThemeGroup layout asset. initAsset queues the layouts, then initLayout builds both
 * strips from GlobalVariable's tileDatas and bgDatas. show scrolls each strip to the theme
 * GameData marks as in use and then refreshes every card through setState. The back button hides
 * this panel through the owning screen.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GameData;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.OverwiteClass.MyScrollPane;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.ThemeGroup;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public class ThemePanel extends ThemePanelBase {
	ZoomButton backBtn;
	Group tileGroup;
	MyScrollPane tileScrollPane;
	Group bgGroup;
	MyScrollPane bgScrollPane;

	/**
	 * Content groups inside the scroll panes; the width given to each sets how far its pane can
	 * scroll.
	 */
	Group tileScrollGroup;
	Group bgScrollGroup;

	public ThemePanel(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen);
	}

	@Override
	protected void initAsset() {
		// The ThemeGroup layout must be loaded here because initLayout fetches it from the asset
		// manager once per card.
		assetPath = new Array<>();
		assetPath.add("ui/Json/Gongyong/ThemePanelNew.json");
		assetPath.add("ui/Json/Gongyong/ThemeGroup.json");
		assetPath.add("spineData/sweep/sweep.json");
		loadAsset();
	}

	@Override
	protected void initLayout() {
		super.initLayout();

		// Card count for the strip; GlobalVariable's tileDatas must hold at least this many
		// entries or the loop below throws.
		int tileNum = TitleManager.getTitleNumber();
		{
			tileGroup = findActor("tileGroup");
			tileScrollGroup = new Group();

			tileThemeGroups = new ThemeGroup[tileNum];

			for (int i = 0; i < tileNum; i++) {
				Group group = Assets.getInstance().assetManager.get("ui/Json/Gongyong/ThemeGroup.json", ManagerUIEditor.class)
						.createGroup();
				tileThemeGroups[i] = new ThemeGroup(group, GlobalVariable.getInstance().tileDatas[i]);
				// Cards sit 181 apart starting at x 32, so card 0 is at 32 and card 3 at 575; show
				// relies on this 32 offset to line a card up with the pane's left edge.
				tileThemeGroups[i].setPosition(181 * i + 32, 53);
				tileScrollGroup.addActor(tileThemeGroups[i]);
			}
			// Content width is the last card's x plus 187: for 5 cards it is 5*181 - 181 + 185 +
			// 34 = 943, wider than the 578 pane so the strip scrolls; a single card gives 219.
			tileScrollGroup.setSize(tileNum * 181 - 181 + 185 + 34, 301);

			MyScrollPane.ScrollPaneStyle scrollPaneStyle = new MyScrollPane.ScrollPaneStyle();
			// NinePatch splits are left 8, right 8, top 7, bottom 10 for the track and 11, 11, 10,
			// 13 for the knob, so only the centre stretches.
			scrollPaneStyle.hScroll = new NinePatchDrawable(new NinePatch(
					Assets.getInstance().getTexture("ui/ThemePanel/hScrollBar.png"), 8, 8, 7, 10));
			scrollPaneStyle.hScrollKnob = new NinePatchDrawable(new NinePatch(
					Assets.getInstance().getTexture("ui/ThemePanel/hScrollKnob.png"), 11, 11, 10, 13));
			tileScrollPane = new MyScrollPane(tileScrollGroup, scrollPaneStyle);
			tileScrollPane.setFadeScrollBars(true);
			tileScrollPane.setSize(578, 301);
			tileGroup.addActor(tileScrollPane);
			tileScrollPane.hScrollBarStartX = 33;
			tileScrollPane.hScrollBarWidth = 512;
			tileScrollPane.scrollBarAlwaysShow = true;
			tileScrollPane.scrollBarCantTouchSize = 63;
			// setZIndex runs after addActor because z-order only applies once the pane has a
			// parent.
			tileScrollPane.setZIndex(1);
		}

		// The background strip repeats the tile strip's spacing, size and scrollbar setup but
		// reads bgDatas.
		int bgNum = TitleManager.getTitleNumber();
		{
			bgGroup = findActor("bgGroup");
			bgScrollGroup = new Group();
			bgThemeGroups = new ThemeGroup[bgNum];
			for (int i = 0; i < bgNum; i++) {
				Group group = Assets.getInstance().assetManager.get("ui/Json/Gongyong/ThemeGroup.json", ManagerUIEditor.class)
						.createGroup();
				bgThemeGroups[i] = new ThemeGroup(group, GlobalVariable.getInstance().bgDatas[i]);
				bgThemeGroups[i].setPosition(181 * i + 32, 53);
				bgScrollGroup.addActor(bgThemeGroups[i]);
			}
			bgScrollGroup.setSize(bgNum * 181 - 181 + 185 + 34, 301);

			MyScrollPane.ScrollPaneStyle scrollPaneStyle = new MyScrollPane.ScrollPaneStyle();
			scrollPaneStyle.hScroll = new NinePatchDrawable(new NinePatch(
					Assets.getInstance().getTexture("ui/ThemePanel/hScrollBar.png"), 8, 8, 7, 10));
			scrollPaneStyle.hScrollKnob = new NinePatchDrawable(new NinePatch(
					Assets.getInstance().getTexture("ui/ThemePanel/hScrollKnob.png"), 11, 11, 10, 13));

			bgScrollPane = new MyScrollPane(bgScrollGroup, scrollPaneStyle);
			bgScrollPane.setFadeScrollBars(true);
			bgScrollPane.setSize(578, 301);
			bgGroup.addActor(bgScrollPane);
			bgScrollPane.hScrollBarStartX = 33;
			bgScrollPane.hScrollBarWidth = 512;
			bgScrollPane.scrollBarAlwaysShow = true;
			bgScrollPane.scrollBarCantTouchSize = 63;
			bgScrollPane.setZIndex(1);
		}
	}

	@Override
	protected void ButtonLoad() {
		backBtn = new ZoomButton(findBaseGroupChild("backBtn"), 2, "backBtn");
		addActor(backBtn);
		backBtn.addListener(new ButtonClickListener(MyEnum.BtnType.normalBtn) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// hidePanel receives this instance.
				baseScreen.hidePanel(ThemePanel.this);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		// Lays out first so the pane has measured the content before the scroll position is set.
		tileScrollPane.layout();
		// Subtracting 32 removes the first-card margin so the card in use lands at the left edge:
		// index 2 sits at 394 and gives scroll 362. nowUseTileIndex must be within the array.
		tileScrollPane.setScrollX(tileThemeGroups[GameData.getInstance().nowUseTileIndex].getX() - 32);
		// Applies the new scroll value to the displayed position at once, so the strip opens
		// already scrolled.
		tileScrollPane.updateVisualScroll();

		bgScrollPane.layout();
		bgScrollPane.setScrollX(bgThemeGroups[GameData.getInstance().nowUseBgIndex].getX() - 32);
		bgScrollPane.updateVisualScroll();

		// Cards are refreshed on every show, after the strips are positioned.
		setState();
	}

	/**
	 * Refreshes every card in both strips; both loops use getTitleNumber, the count both arrays
	 * were sized with in initLayout.
	 */
	public void setState() {
		int tileNum = TitleManager.getTitleNumber();
		for (int i = 0; i < tileNum; i++) {
			tileThemeGroups[i].setState();
		}
		int bgNum = TitleManager.getTitleNumber();
		for (int i = 0; i < bgNum; i++) {
			bgThemeGroups[i].setState();
		}
	}

	@Override
	public void hide() {
		super.hide();
	}

}
