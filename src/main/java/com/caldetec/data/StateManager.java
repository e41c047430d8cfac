/*
 * Tells whether the current screen is the game screen, returning false when no screen is set or
 * its TAG differs.
 */
package com.caldetec.data;

import com.caldetec.managers.PlatformManager;

/**
 * 管理一些状态的接口
 */
public class StateManager
{
    public static boolean isInGameScreen()
    {
        if (PlatformManager.getInstance().baseScreen != null)
        {
            if (PlatformManager.getInstance().baseScreen.getTAG().equals("GameScreen"))
            {
                return true;
            }
        }
        return false;
    }
}
