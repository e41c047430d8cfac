/*
 * Formats seconds as minutes:seconds with two-digit seconds, e.g. 125.7 gives min 2, sec 5,
 * "2:05".
 */
package com.caldetec.Tool;

public class ShowTime {

    public static String getTimeString(double time)
    {

        int min =(int) time / 60;
        int sec = (int) (time - min * 60);

        if (sec < 10)
        {
            return min + ":0" + sec;
        }
        else
        {
            return min + ":" + sec;
        }
    }
}
