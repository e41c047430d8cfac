package com.caldetec.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.managers.PlatformManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

public class MyMathUtils 
{
    public static final float ROUNDING_ERROR = 0.0001f;
    static DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ROOT));
    
    public static boolean isEqual(double a, double b)
    {
        return Math.abs(a - b) <= ROUNDING_ERROR;
    }
    
    public static boolean isEqual(float a, float b)
    {
        return Math.abs(a - b) <= ROUNDING_ERROR;
    }
    
    /**
     * Rounds to two decimals through text formatting, e.g. 1.005f gives about 1.0 or 1.01
     * depending on float representation. The format takes the root locale's '.' decimal
     * separator, which parseFloat accepts whatever the device's locale.
     */
    public static float getRound(float a) 
    {
        return Float.parseFloat(df.format(a));
    }

    //int[] a={5,6,7,7,11,11,12,13,45,45,45,45,46,47,98};
    //int pos1 = MyMathUtils.lowerBound(a,0,a.length,45);
    // 11 12 --> 2 pos = 8
    public static int lowerBound(int[] nums, int begin, int end, int value) 
    {
        while (begin < end) 
        {
            int mid = (begin + end) / 2;
         
            if (nums[mid] < value) 
            {
                begin = mid + 1;
            }
            else
            {
                end = mid;
            }
        }
        return begin;
    }

    // 47 98  -->   pos = 15
    public static int upperBound(int[] nums, int begin, int end, int value) 
    {
        while (begin < end) 
        {
            int mid = (begin +end) / 2;
            if (nums[mid] <= value) 
            {
                begin = mid + 1;
            }
            else
            {
                end = mid;
            }
        }
        return begin;
    }
    
    /**
     * Sorts d in place, then prints the elements at size/4 and size*3/4 as quartiles. With 8
     * values these are indexes 2 and 6. Arrays shorter than 4 are left untouched.
     */
    public static void fourDivision(float[] d)
    {
        if(d==null)
            return;
        if(d.length<4)
            return;
        
        int size = d.length;
        
        Arrays.sort(d);
        
        for(int i=0;i<d.length;i++)
        {
            System.out.print(d[i]+" ");
        }
        System.out.println();
        System.out.println(size);
        float q1 = d[size/4];
        float q3 = d[(size*3)/4];
        
        System.out.println(q1+"  "+q3);
    }
    
    public static float getDistance(Vector2 beginPos, Vector2 curPos)
    {
        return getDistance(beginPos.x, beginPos.y, curPos.x, curPos.y);
    }

    public static float getDistance(float x1, float y1, float x2, float y2)
    {
        return (float)Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
    }
    
    /**
     * get the first value init + n*inc that is not below aim
     * @param aim  - target value
     * @param init - start value
     * @param inc  - step size
     * @param max  - upper limit for the number of steps
     * @return -1 if the step count reaches max
     */
    public static int getBoundValue(int aim, int init, int inc, int max)
    {
        if(aim <= init)
            return init;
        
        int dis = aim - init;
        int t = dis / inc;
        if(t >= max)
            return -1;
        int a = init + t*inc;
        if(a < aim)
        {
            a += inc;
        }
        
        return a;
    }

    /**
     * Shuffles the elements in an array of type int by running a number of
     * swaps between randomly chosen pairs of positions.
     * @param array - an array of integers containing values to be shuffled.
     * @param begin - starting position in the array for shuffling (inclusive).
     * @param end   - ending position in the array for shuffling (inclusive).
     */
    public static void shuffleArray(int[] array, int begin, int end) 
    {
        // Both bounds are inclusive and must lie in the array with begin strictly before end.
        // Otherwise the call only logs and returns.
        if(begin < 0 || begin > array.length - 1 || end < 0 || end > array.length - 1 || begin >= end)
        {
            PlatformManager.showLog("shuffleArray error");
            return;
        }
        // swap two random positions inside the range, (end-begin)*5+1 times
        for (int i=(end-begin)*5; i>=0; i--) {
            int p1 = MathUtils.random(begin, end);
            int p2 = MathUtils.random(begin, end);
            int temp = array[p1];
            array[p1] = array[p2];
            array[p2] = temp;
        }
    }

    /**
     * Fills a[begin..end], with both ends inclusive.
     */
    public static void distributionValueToArrayArea(int[]a, int begin, int end, int value)
    {
        for(int i=begin;i<=end;i++)
            a[i] = value;

        return;
    }

    // left <= right
    public static int getRandom(int left, int right)
    {
        // The result lies in [left, right); right itself is reached only when left equals right.
        return (int)(left + (right-left)*Math.random());
    }

    public static void showArray(int[]nums)
    {
        for(int i=0;i<nums.length;i++)
            System.out.print(nums[i]+"  ");
        System.out.println();
    }

    public static void showArray(IntArray nums)
    {
        for(int i=0;i<nums.size;i++)
            System.out.print(nums.get(i)+"  ");
        System.out.println();
    }

    public static void main(String[]args)
    {
        BoxUtils<Integer> box = new BoxUtils<>();
        for(int i=0;i<8;i++)
            box.add(i);
        box.init();

        box.remove(Integer.valueOf(0));
        System.out.println(box.size());
        while (!box.isEmpty())
        {
            System.out.println(box.randomGet());
        }
    }

    /**
     * n below 1 still returns a, because the loop simply does not run.
     */
    public static float getPow(float a, int n)
    {
        float sum = a;
        for(int i=1;i<n;i++)
            sum *= a;
        return sum;
    }
    /**
     * The bounds may be given in either order; both ends count as inside.
     */
    public static boolean valueInArea(int a, int x, int y)
    {
        if(x <= a && a <= y || y <= a && a <= x)
            return true;
        return false;
    }
}
