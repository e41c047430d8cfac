/*
 * Checks that getRound rounds 1.249 to 1.25 while the default locale writes decimals with a comma,
 * and restores the previous locale afterwards.
 */
package com.caldetec.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MyMathUtilsTest {
    @Test
    public void roundsToTwoDecimalsOnADeviceWithACommaDecimalSeparator() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.25f, MyMathUtils.getRound(1.249f), 0f);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
