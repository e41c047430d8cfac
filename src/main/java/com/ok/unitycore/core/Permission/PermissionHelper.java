/*
 * Asks for the permissions a PermissionInterface lists and reports the outcome through its success
 * and fail callbacks. Prompts are throttled by a minimum interval, and the time of the last prompt
 * is kept in PrivacyData. requestPermissions starts the flow, and the activity must pass its
 * permission result to requestPermissionsResult to finish it.
 */
package com.ok.unitycore.core.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.ok.unitycore.privacy.PrivacyData;

public class PermissionHelper {
    /**
     * In milliseconds; stays 0 with the two-argument constructor, which disables throttling.
     */
    private long mIntervalTime; //Request Permission interval time
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity mActivity, PermissionInterface mPermissionInterface) {
        this.mActivity = mActivity;
        this.mPermissionInterface = mPermissionInterface;
    }

    public PermissionHelper(Activity mActivity, PermissionInterface mPermissionInterface, long IntervalTime) {
        this(mActivity, mPermissionInterface);
        this.mIntervalTime = IntervalTime;
    }

    public PermissionHelper(Activity mActivity, PermissionInterface mPermissionInterface, int hour, int minute, int second) {
        // Example: 1 hour, 30 minutes, 0 seconds gives (3600 + 1800 + 0) * 1000 = 5,400,000 ms.
        this(mActivity, mPermissionInterface, (hour * 3600 + minute * 60 + second) * 1000);
    }

    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());

        // getDeniedPermissions returns null when nothing is denied or the platform has no runtime
        // permissions, so success is reported without a prompt.
        if (deniedPermissions == null || deniedPermissions.length <= 0) {
            mPermissionInterface.requestPermissionsSuccess();
            return;
        }

        // Asked again too soon: failure is reported without showing a prompt and without updating
        // the stored time.
        if (System.currentTimeMillis() - PrivacyData.getLastRequestPermissionsTime(mActivity) < mIntervalTime) {
            mPermissionInterface.requestPermissionsFail();
            return;
        }

        PrivacyData.setLastRequestPermissionsTime(mActivity);
        PermissionUtil.requestPermissions(mActivity, deniedPermissions, mPermissionInterface.getPermissionsRequestCode());
    }

    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false lets the caller hand results for other request codes to other handlers.
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) return false;

        boolean granted = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }

        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }

        return true;
    }
}
