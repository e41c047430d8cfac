/*
 * Registers two analysis SDKs with SDKCenter and checks that onCreate hands each of them the
 * activity. It also checks that a level start event committed from the game thread reaches both
 * SDKs with the shared level parameter.
 */
package com.ok.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKCenterTest {
    /**
     * Records each event as its type name followed by its ParamLevel value.
     */
    static class Analysis extends GameAnalysisSDK {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCommitEvent(AnalysisType type, Bundle params) {
            events.add(type + " level " + params.getString("ParamLevel"));
        }
    }

    /**
     * A separate subclass gives the second SDK its own class.
     */
    static class OtherAnalysis extends Analysis {
    }

    @Test
    public void handsOnCreateAndEventsToEveryAddedSDK() {
        Analysis first = new Analysis();
        Analysis second = new OtherAnalysis();
        SDKCenter.addSDK(first);
        SDKCenter.addSDK(second);
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        SDKCenter.onCreate(null, activity);
        GameAnalysisSDK.setOtherInfo("ParamLevel", "7");
        GameAnalysisSDK.commitEventGLThread(GameAnalysisSDK.AnalysisType.LevelStart.ordinal());
        // Events committed from the game thread are delivered on the main looper, which must run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        for (Analysis sdk : Arrays.asList(first, second)) {
            assertSame(activity, sdk.getGameActivity());
            assertEquals(Arrays.asList("LevelStart level 7"), sdk.events);
        }
    }
}
