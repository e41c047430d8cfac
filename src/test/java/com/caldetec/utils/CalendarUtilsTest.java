package com.caldetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.caldetec.data.GameData;

import java.time.Duration;
import java.time.ZonedDateTime;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarUtilsTest {
    private static HeadlessApplication app;

    @BeforeClass
    public static void start() {
        app = new HeadlessApplication(new ApplicationAdapter() {
        });
        CalendarUtils.init();
    }

    @AfterClass
    public static void stop() {
        app.exit();
    }

    @Test
    public void newDayOnFirstRunAndAfterAnotherDay() {
        // no day stored yet, as on a first run
        Gdx.app.getPreferences("TileGame GameData").remove("today");
        GameData.getInstance().init();
        assertTrue(CalendarUtils.isNewDay());

        GameData.getInstance().putToday(CalendarUtils.getToday());
        assertFalse(CalendarUtils.isNewDay());

        GameData.getInstance().putToday(CalendarUtils.getToday() - 1);
        assertTrue(CalendarUtils.isNewDay());
    }

    @Test
    public void timeLeftTodayCountsDownToMidnight() {
        String left = CalendarUtils.getTodayLeftTimeInFormatString();
        ZonedDateTime now = ZonedDateTime.now();
        long expected = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay(now.getZone())).getSeconds();

        assertTrue(left, left.matches("(\\d\\d:)?\\d\\d:\\d\\d"));
        long seconds = 0;
        for (String part : left.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        assertEquals(expected, seconds, 1);
    }
}
