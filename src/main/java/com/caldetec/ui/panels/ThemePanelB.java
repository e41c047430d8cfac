/*
 * Builds a tabbed theme chooser in which two invisible tab areas switch between a vertical grid of
 * tile themes and a vertical grid of background themes. The two grids share one position and size,
 * and only one of them is visible at a time. initAsset loads the layouts and also loads the
 * scrollbar and frame textures synchronously, because initLayout needs them. initLayout builds
 * both grids with getScrollGroup and adds a ReverseActor frame that flips with the active tab. The
 * currentBtn field keeps the active tab across hide, so show restores that tab through
 * setScrollShow before refreshing the cards.
 */
package com.caldetec.ui.panels;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.caldetec.MyGame;
import com.caldetec.assets.Assets;
import com.caldetec.data.GlobalVariable;
import com.caldetec.data.MyEnum;
import com.caldetec.managers.TitleManager;
import com.caldetec.screen.BaseScreen;
import com.caldetec.spineActor.ReverseActor;
import com.caldetec.struct.ThemeData;
import com.caldetec.ui.OverwiteClass.MyScrollPane;
import com.caldetec.ui.button.ZoomButton;
import com.caldetec.ui.groups.ThemeGroup;
import com.caldetec.ui.groups.ThemeGroupB;
import com.caldetec.utils.listeners.ButtonClickListener;
import com.qs.ui.ManagerUIEditor;

public class ThemePanelB extends ThemePanelBase {
	/**
	 * Left margin that starts every row in the grid.
	 */
	static final int offsetX = 15;
	/**
	 * Cards per grid row.
	 */
	static final int rowSize = 3;

	ZoomButton backBtn;
	
	MyScrollPane tileScrollPane;
	MyScrollPane bgScrollPanel;
	
	/**
	 * Active tab: 0 shows tiles and 1 shows backgrounds; only the two tab listeners change it.
	 */
	int currentBtn = 0;
	
	ReverseActor reverseActor;

	public ThemePanelB(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen);
	}

	@Override
	protected void initAsset() {
		assetPath = new Array<String>();
		assetPath.add("ui/Json/Gongyong/ThemePanelNewB.json");
		assetPath.add("ui/Json/Gongyong/ThemeGroupB.json");
		assetPath.add("spineData/sweep/sweep.json");
		loadAsset();
		
		// Each texture is loaded, and waited for with finishLoading, only when absent, because
		// initLayout calls getTexture on all three straight away.
		if(!Assets.getInstance().assetManager.isLoaded("ui/ThemePanel/hScrollBar.png", Texture.class)) {
			Assets.getInstance().assetManager.load("ui/ThemePanel/hScrollBar.png", Texture.class);
			Assets.getInstance().assetManager.finishLoading();
		}
		
		if(!Assets.getInstance().assetManager.isLoaded("ui/ThemePanel/hScrollKnob.png", Texture.class)) {
			Assets.getInstance().assetManager.load("ui/ThemePanel/hScrollKnob.png", Texture.class);
			Assets.getInstance().assetManager.finishLoading();
		}
		
		if(!Assets.getInstance().assetManager.isLoaded("ui/ThemePanel/kuang.png", Texture.class)) {
			Assets.getInstance().assetManager.load("ui/ThemePanel/kuang.png", Texture.class);
			Assets.getInstance().assetManager.finishLoading();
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
				// Hides by the name ThemePanel, which is the name ThemePanelBase registers with
				// Panel.
				baseScreen.hidePanel("ThemePanel");
			}
		});
		
		// A plain Actor draws nothing, so this is only a touch area for the tile tab; the
		// background tab's area sits beside it at x 359.
		Actor tileBtn = new Actor();
		tileBtn.setSize(279, 80);
		tileBtn.setPosition( 78, 947);
		addActor(tileBtn);
		
		tileBtn.clearListeners();
		tileBtn.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// A click can only start with the left mouse button or a touch; other buttons
				// return false and are ignored.
				if(button != Buttons.LEFT)
					return false;
				return super.touchDown(event, x, y, pointer, button);
			};
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicking the already active tab does nothing, so the frame is not flipped again.
				if(currentBtn == 0)return;
				reverseActor.reverse(false);
				currentBtn = 0;
				setScrollShow(0);
			}
		});
		
		Actor bgBtn = new Actor();
		bgBtn.setSize(279, 80);
		bgBtn.setPosition(359, 947);
		addActor(bgBtn);
		
		bgBtn.clearListeners();
		bgBtn.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(button != Buttons.LEFT)
					return false;
				return super.touchDown(event, x, y, pointer, button);
			};
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Same guard for the background tab, whose value is 1.
				if(currentBtn == 1)return;
				reverseActor.reverse(true);
				currentBtn = 1;
				setScrollShow(1);
			}
		});
		
	}

	@Override
	protected void initLayout() {
		super.initLayout();
		
		Group bg = findActor("bg");
		
		MyScrollPane.ScrollPaneStyle scrollPaneStyle = new MyScrollPane.ScrollPaneStyle();
		{
			scrollPaneStyle.vScroll = new NinePatchDrawable(new NinePatch(
					Assets.getInstance().getTexture("ui/ThemePanel/hScrollBar.png"), 8, 8, 7, 10));
			// Minimum sizes fix the track at 18 by 512 and the knob at 24 by 81, whatever size the
			// textures have.
			scrollPaneStyle.vScroll.setMinWidth(18);
			scrollPaneStyle.vScroll.setMinHeight(512);
			scrollPaneStyle.vScrollKnob = new NinePatchDrawable(new NinePatch(
					Assets.getInstance().getTexture("ui/ThemePanel/hScrollKnob.png"), 11, 11, 10, 13));
			scrollPaneStyle.vScrollKnob.setMinWidth(24);
			scrollPaneStyle.vScrollKnob.setMinHeight(81);
			scrollPaneStyle.scrollX = 0;
			scrollPaneStyle.scrollY = 50;
		}
		
		// Each grid array is sized by its own count, getTitleNumber for tiles and getBGNumber for
		// backgrounds.
		tileThemeGroups = new ThemeGroupB[TitleManager.getTitleNumber()];
		// One style object is shared by both panes.
		tileScrollPane = new MyScrollPane(getScrollGroup(tileThemeGroups, GlobalVariable.getInstance().tileDatas), scrollPaneStyle);
		tileScrollPane.setSize(545, 625);
		tileScrollPane.setPosition(42, 70);
		bg.addActor(tileScrollPane);
		
		tileScrollPane.setFadeScrollBars(true);
		tileScrollPane.scrollBarAlwaysShow = true;
		
		bgThemeGroups = new ThemeGroupB[TitleManager.getBGNumber()];
		bgScrollPanel = new MyScrollPane(getScrollGroup(bgThemeGroups, GlobalVariable.getInstance().bgDatas), scrollPaneStyle);
		bgScrollPanel.setSize(545, 625);
		bgScrollPanel.setPosition(42, 70);
		bg.addActor(bgScrollPanel);
		
		bgScrollPanel.setFadeScrollBars(true);
		bgScrollPanel.scrollBarAlwaysShow = true;
		
		// Linear filtering smooths the frame texture when it is drawn larger than its own size, as
		// the resize below does.
		Texture stroke = Assets.getInstance().getTexture("ui/ThemePanel/kuang.png");
		stroke.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		reverseActor = new ReverseActor(stroke);
		// Touch is disabled so the frame, which is added last and so drawn on top, never takes
		// touches meant for the cards beneath it.
		reverseActor.setTouchable(Touchable.disabled);
		// Starts in the tile-tab orientation, matching the initial currentBtn of 0.
		reverseActor.reverse(false);
		reverseActor.setSize(reverseActor.getWidth() + 2, reverseActor.getHeight() + 2);
		reverseActor.setPosition(34, 54);
		bg.addActor(reverseActor);
	}

	@Override
	public void show() {
		super.show();
		// Restores whichever tab was active when the panel was last hidden.
		setScrollShow(currentBtn);
		setState();
	}
	
	public void setState() {
		int tileNum = TitleManager.getTitleNumber();
		for (int i = 0; i < tileNum; i++) {
			tileThemeGroups[i].setState();
		}
		// The background loop uses getBGNumber, the same count bgThemeGroups was sized with.
		int bgNum = TitleManager.getBGNumber();
		for (int i = 0; i < bgNum; i++) {
			bgThemeGroups[i].setState();
		}
	}
	
	/**
	 * The parameter shadows the field, so this method sets pane visibility and the frame only, and
	 * callers update currentBtn themselves; values below 0 act as 0 and values above 1 act as 1.
	 */
	public void setScrollShow(int currentBtn) {
		if(currentBtn < 0) currentBtn = 0;
		else if(currentBtn > 1) currentBtn = 1;
		
		boolean showTiles = false;
		if(currentBtn == 0) showTiles = true;
		else showTiles = false;
		
		tileScrollPane.setVisible(showTiles);
		// reverse(true) is the background-tab orientation, as used by the background tab listener.
		reverseActor.reverse(!showTiles);
		
		bgScrollPanel.setVisible(!showTiles);
	}

	
	/**
	 * Fills themeGroups with one ThemeGroupB per entry (themeDatas must be at least as long) and
	 * lays the cards out in rows of rowSize inside a Group 545 wide. scene2d's y grows upward, so
	 * building from the last card at y 10 puts the highest indices in the bottom row and index 0
	 * in the top row.
	 */
	private Group getScrollGroup(ThemeGroup[] themeGroups, ThemeData[] themeDatas) {
		Group scrollGroup = new Group();

		float startX = offsetX;
		float startY = 10;
		
		// Leftover count for the partial row: 7 cards give 1 and 6 cards give 0.
		int tr = themeGroups.length % rowSize;
		
		// Lay out from the last item upward, then mirror each row so items read left to right
		for (int i = themeGroups.length - 1; i >= 0; i --) {
			
			Group group = Assets.getInstance().assetManager.get("ui/Json/Gongyong/ThemeGroupB.json", ManagerUIEditor.class)
					.createGroup();
			
			themeGroups[i] = new ThemeGroupB(group, themeDatas[i]);
			
			scrollGroup.addActor(themeGroups[i]);
			themeGroups[i].setPosition(startX, startY);
			
			// tr counts down through the leftover cards, reaching 0 after the last of them and
			// then resting at -1; with no leftovers it goes straight to -1.
			if(tr >= 0)tr--;

			// A row ends at an index divisible by rowSize or when the leftovers run out. With 7
			// cards, card 6 ends the first row alone; cards 5, 4 and 3 are then placed at x 15,
			// 15+w+20 and 15+2(w+20), and the swap below exchanges 3 and 5 so that row reads 3, 4,
			// 5.
			if (i % rowSize == 0 || tr == 0) {
				// The next row goes above this one, with a gap of 20.
				startY += themeGroups[i].getHeight() + 20;
				int index = i;
				int index2 = index + rowSize - 1;
				// The upper index is capped at the array end so a partial row swaps only real
				// cards; a single-card row swaps nothing.
				if(index2 >= themeGroups.length) {
					index2 = themeGroups.length - 1;
				}
				while (index < index2) {
					themeGroupSwapePosition(themeGroups[index], themeGroups[index2]);
					index++;
					index2--;
				}
				startX = offsetX;
			} else {
				startX += themeGroups[i].getWidth() + 20;
			}

		}
		// Height ends at 10 plus one card height and 20 for each row, and the pane uses it as its
		// vertical scroll extent.
		scrollGroup.setSize(545, startY);
		return scrollGroup;
	}

	/**
	 * Exchanges the positions of two cards, or does nothing if either card is null.
	 */
	private void themeGroupSwapePosition(ThemeGroup themeGroup, ThemeGroup themeGroup2) {
		if (themeGroup == null || themeGroup2 == null) {
			return;
		}
		float x1, y1, x2, y2;
		x1 = themeGroup.getX();
		y1 = themeGroup.getY();
		x2 = themeGroup2.getX();
		y2 = themeGroup2.getY();
		themeGroup.setPosition(x2, y2);
		themeGroup2.setPosition(x1, y1);
	}

}
