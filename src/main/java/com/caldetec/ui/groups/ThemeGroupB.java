/*
 * Theme tile variant whose locked look also covers coin unlocks, showing a level-or-coin badge, a
 * level-only badge or a coin-only badge chosen from the theme's unlock conditions. It reuses the
 * parent's construction and click handling and replaces only setState.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.caldetec.Conditions.ThemeConditions;
import com.caldetec.struct.ThemeData;
import com.caldetec.utils.Localization;

public class ThemeGroupB extends ThemeGroup {
    private Group levelOrCoinGroup;
    private Group coinGroup;
    public ThemeGroupB(Group group, ThemeData themeData) {
        super(group, themeData);
    }

    @Override
    protected void init(Group group, ThemeData themeData) {
        // These lookups must come before super.init, which calls the overriding setState that uses
        // both fields; having no initializers, the fields keep these values after the parent
        // constructor returns.
        levelOrCoinGroup = group.findActor("levelorcoinG");
        coinGroup = group.findActor("coinG");
        super.init(group, themeData);
    }

    @Override
    public void setState() {
        // Same three looks as the parent, but the stage label is not touched and the two extra
        // badge groups are hidden whenever the theme is owned.
        if(themeData.isUse()){
            normalKuang.setVisible(false);
            selectKuang.setVisible(true);
            selectGou.setVisible(true);
            lock.setVisible(false);
            levelOrVideoGroup.setVisible(false);
            levelOrCoinGroup.setVisible(false);
            coinGroup.setVisible(false);
            mask.setVisible(false);
            redSpineGroup.setVisible(false);

            sweepSpineGroup.setVisible(true);

        } else if (themeData.isGet()) {
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(false);
            levelOrVideoGroup.setVisible(false);
            levelOrCoinGroup.setVisible(false);
            coinGroup.setVisible(false);
            mask.setVisible(false);
            if(themeData.isHasUse()){
                redSpineGroup.setVisible(false);

            }else {
                redSpineGroup.setVisible(true);
                redSpineGroup.setAnimation("animation2",true);

            }
            sweepSpineGroup.setVisible(true);

        }else {
            normalKuang.setVisible(true);
            selectKuang.setVisible(false);
            selectGou.setVisible(false);
            lock.setVisible(true);
            // The locked look leaves badge choice to setShowCoinGroup.
            setShowCoinGroup();
            mask.setVisible(true);
            redSpineGroup.setVisible(false);
            sweepSpineGroup.setVisible(false);
        }
    }
    private void setShowCoinGroup(){
        ThemeConditions conditions = themeData.getUnlockConditions();
        // All three badges are hidden first so only the chosen one shows afterwards.
        levelOrVideoGroup.setVisible(false);
        levelOrCoinGroup.setVisible(false);
        coinGroup.setVisible(false);
        // A value of -1 is treated as absent: level and coin give the level-or-coin badge, level
        // alone gives the level badge, and no level gives the coin badge whatever coinUnlockNum
        // holds.
        if(conditions.levelUnlock!=-1){
            if(conditions.coinUnlockNum!=-1){
                levelOrCoinGroup.setVisible(true);
                Label coinLbl = levelOrCoinGroup.findActor("coinLbl");
                // Label lookups are null-checked, so a layout without a label still shows its
                // badge, only without that text.
                if(coinLbl != null){
                    coinLbl.setText(conditions.coinUnlockNum);
                }
                Label levelLbl = levelOrCoinGroup.findActor("lockLbl_0");
                if(levelLbl != null){
                    levelLbl.setText(Localization.getByKey("stage_format",conditions.levelUnlock));
                }
            }else{
                levelOrVideoGroup.setVisible(true);
                Label levelLbl = levelOrVideoGroup.findActor("lockLbl");
                if(levelLbl != null){
                    levelLbl.setText(Localization.getByKey("stage_format",conditions.levelUnlock));
                }
            }
        }else {
            coinGroup.setVisible(true);
            Label coinLbl = coinGroup.findActor("coinLbl_0");
            if(coinLbl != null){
                coinLbl.setText(conditions.coinUnlockNum);
            }
        }

    }
}
