/*
 * Shared base for both theme panels: holds the tile and background card arrays and registers under
 * the name ThemePanel.
 */
package com.caldetec.ui.panels;

import com.caldetec.MyGame;
import com.caldetec.screen.BaseScreen;
import com.caldetec.ui.groups.ThemeGroup;

public abstract class ThemePanelBase extends Panel {
	ThemeGroup[] tileThemeGroups;
	ThemeGroup[] bgThemeGroups;

	public ThemePanelBase(MyGame game, BaseScreen baseScreen) {
		super(game, baseScreen, "ThemePanel");
	}

	public abstract void setState();
}
