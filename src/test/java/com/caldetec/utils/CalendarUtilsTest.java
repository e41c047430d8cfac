/*
 * Checks CalendarUtils' day tracking against the day stored in GameData, and its countdown string
 * to local midnight. HeadlessGame.init supplies Gdx.app and its preferences before CalendarUtils
 * is set up, once for the whole class.
 */
package com.caldetec.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.caldetec.HeadlessGame;
import com.caldetec.data.GameData;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarUtilsTest {
    @BeforeClass
    public static void start() {
        HeadlessGame.init();
        CalendarUtils.init();
    }

    @Test
    public void newDayOnFirstRunAndAfterAnotherDay() {
        // no day stored yet, as on a first run
        Gdx.app.getPreferences("TileGame GameData").remove("today");
        // Re-reads the preferences so that GameData holds no stored day.
        GameData.getInstance().init();
        assertTrue(CalendarUtils.isNewDay());

        GameData.getInstance().putToday(CalendarUtils.getToday());
        assertFalse(CalendarUtils.isNewDay());

        // A stored day one before today also counts as a new day.
        GameData.getInstance().putToday(CalendarUtils.getToday() - 1);
        assertTrue(CalendarUtils.isNewDay());
    }

    @Test
    public void timeLeftTodayCountsDownToMidnight() {
        ZonedDateTime before;
        ZonedDateTime after;
        String left;
        // The string is taken between two clock readings, so the true time left lies between each
        // reading's distance to midnight.
        do {
            // measured again if midnight passes meanwhile
            before = ZonedDateTime.now().truncatedTo(ChronoUnit.MILLIS);
            left = CalendarUtils.getTodayLeftTimeInFormatString();
            after = ZonedDateTime.now();
        } while (!before.toLocalDate().equals(after.toLocalDate()));
        ZonedDateTime midnight = before.toLocalDate().plusDays(1).atStartOfDay(before.getZone());

        // Accepts both mm:ss and hh:mm:ss.
        assertTrue(left, left.matches("(\\d\\d:)?\\d\\d:\\d\\d"));
        long seconds = 0;
        // Folds the parts into seconds: 01:02:03 gives (1*60+2)*60+3 = 3723.
        for (String part : left.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        assertTrue(left, Duration.between(after, midnight).getSeconds() <= seconds
                && seconds <= Duration.between(before, midnight).getSeconds());
    }
}
