/*
 * Linear search reporting whether addIndex appears in songtu, returning false for a null or empty
 * array.
 */
package com.caldetec.Tool;

public class ValueContinue {

    public static boolean isArrayContinue(int [] songtu,int addIndex)
    {
        if(songtu != null && songtu.length > 0)
        {
            for(int i=0;i<songtu.length;i++)
            {
                if(songtu[i] == addIndex)
                {
                    return true;
                }
            }
        }
        return false;
    }
}
