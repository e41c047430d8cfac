/*
 * Picks the bar class from the global gameIs value: GuideMatchBarGroup when it is 3 or less,
 * otherwise a plain MatchBarGroup.
 */
package com.caldetec.ui.groups;

import com.caldetec.data.GlobalVariable;
import com.caldetec.screen.GameScreen;

/**
 * 创建槽
 */

public class MatchBarGroupFactory {
    public static MatchBarGroup getMatchBarGroup(GameScreen gameScreen) {
        if (GlobalVariable.getInstance().gameIs <=3) {
            return new GuideMatchBarGroup(gameScreen);
        } else {
            return new MatchBarGroup(gameScreen);
        }
    }
}
