/*
 * Static string helpers: sorting a string's characters, cutting out or locating outermost
 * bracketed groups, grouping digits with commas, zero-padded clock formats, rounding with custom
 * thresholds, wrapping text in bracket tags, spacing after punctuation, capitalizing a word and
 * comparing three-part version strings. The methods work independently, except that both clock
 * formatters pad their fields through insertZero and millsTimeToString reuses one shared builder.
 */
package com.caldetec.utils;

import java.util.Arrays;

public class StringUtils 
{
    /**
     * Orders characters by char code, so upper case sorts before lower case; e.g. "cab" gives
     * "abc".
     */
    public static String sortString(String st)
    {
        char[]ch = new char[st.length()];
        for(int i=0;i<st.length();i++)
            ch[i] = st.charAt(i);
        Arrays.sort(ch);
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<ch.length;i++)
            sb.append(ch[i]);

        return sb.toString();
    }
    /**
     * used to deal brackets
     * @param st - the original string
     * @param op - collection of open brackets
     * @param cl - collection of close brackets
     * @return   - "st" if no brackets or wrong string
     */
    public static String dealBracket(String st, String op, String cl)
    {
        // oc is a stack holding the op/cl index of each bracket still open, and sz3 is its height.
        // op and cl are paired by index, so cl must be at least as long as op. Example: st
        // "a(b[c])d", op "([", cl ")]" records left[0]=1 and right[0]=6, giving "a" + "d" = "ad".
        int[]oc = new int[st.length()];

        int[]left = new int[st.length()]; // positions of outermost open brackets
        int[]right = new int[st.length()]; // positions of outermost close brackets

        int sz1 = 0; // size of left
        int sz2 = 0; // size of right
        int sz3 = 0;

        for(int j=0;j<st.length();j++)
            for(int i=0;i<op.length();i++)
            {
                // An open bracket at depth zero starts an outermost group, so only then is its
                // position saved.
                if(st.charAt(j) == op.charAt(i)) // open
                {
                    if(sz3 == 0)
                    {
                        left[sz1] = j;
                        sz1++;
                    }
                    oc[sz3++] = i;
                }
                else if(st.charAt(j) == cl.charAt(i)) // close
                {
                    // A close bracket must match the type on top of the stack; a stray or
                    // mismatched one aborts and returns st as given.
                    if(sz3 > 0 && oc[sz3-1] == i)
                    {
                        sz3--;
                        if(sz3 == 0)
                        {
                            right[sz2] = j;
                            sz2++;
                        }
                    }
                    else
                    {
                        System.out.println("-----------------DEBUG:dealBracket error");
                        return st;
                    }
                }
            }

        // Unequal counts mean a group was opened and never closed.
        if(sz1 != sz2)
        {
            System.out.println("-----------------DEBUG:dealBracket error");
            return st;
        }

        if(sz1 == 0) // no brackets
            return st;

        // Keeps only the text outside the outermost groups: before the first group, between each
        // pair and after the last; the brackets themselves are dropped as well.
        StringBuilder sb = new StringBuilder();
        sb.append(st.substring(0,left[0])); // first

        for(int i=0;i<sz1-1;i++)
        {
            sb.append(st.substring(right[i]+1,left[i+1])); // middle
        }
        sb.append(st.substring(right[sz2-1]+1)); // last

        return sb.toString();
    }
    /**
     * used to get the positions of outermost curly brackets
     * @param st - the original string
     * @param op - receives positions of open brackets
     * @param c  - receives positions of close brackets
     * @return   - count, or -1 if the brackets don't match
     */
    public static int getBracketPos(String st, int[]op, int[]c)
    {
        // Only '{' and '}' are recognized, and sz3 is the nesting depth; left is never read. op
        // and c are filled from index 0, one entry per outermost group, so they need room for that
        // many, and they may be partly written even when -1 is returned. Example: "a{b{c}}{d}"
        // stores op 1,7 and c 6,9 and returns 2.
        int[]left = new int[st.length()];
        int sz3 = 0;

        int sz2 = 0; int sz1 = 0;
        char cl = '}';
        char opp = '{';
        for(int j=0;j<st.length();j++)
        {
            {
                char a = st.charAt(j);
                if(a == opp) // open
                {
                    if(sz3 == 0)
                        op[sz1++] = j;
                    sz3++;
                }
                else if(a == cl) // close
                {
                    // A '}' with no group open means the string is unbalanced.
                    if(sz3 <= 0)
                    {
                        System.out.println("-----------------DEBUG:dealBracket error");
                        return -1;
                    }

                    sz3--;
                    if(sz3 == 0)
                    {
                        c[sz2++] = j;
                    }

                }
            }
        }
        // A group still open at the end leaves one more open position than close positions.
        if(sz1 != sz2)
        {
            System.out.println("-----------------DEBUG:dealBracket error");
            return -1;
        }
        return sz1;
    }
    //-----------------------------------------------------------------------------
    public static String valueToString(int value)
    {
        // Walks the digits from the right and adds a comma after every third one, unless it is the
        // first character or a minus sign comes next, then reverses the result. Example: -1234567
        // gives "-1,234,567", while -123 gives "-123" with no comma.
        String v = Integer.toString(value);
        StringBuilder sp = new StringBuilder();
        for(int i=v.length()-1,j=0;i>=0;i--)
        {
            sp.append(v.charAt(i));
            j++;

            if(j == 3 && i != 0 && v.charAt(i - 1) != '-')
            {
                j=0;
                sp.append(',');
            }
        }

        return sp.reverse().toString();
    }
    public static String coinValueToString(int value)
    {
        // Caps the display at five digits.
        if(value > 99999)
            return "99999";

        return ""+value;
    }
    public static String insertZero(int seconds)
    {
        // Pads values below 10 to two characters; e.g. 7 gives "07".
        if(seconds < 10)
        {
            return "0"+seconds;
        }
        return ""+seconds;
    }
    /**
     * Reused by each millsTimeToString call and cleared first; the returned String is a separate
     * copy, so later calls don't change it.
     */
    static StringBuilder millsSb = new StringBuilder();
    public static String millsTimeToString(int mills)
    {
        // Formats milliseconds as minutes:seconds:hundredths, and minutes are not wrapped at 60.
        // Example: 75430 gives s=75, m=1, m1=(75430-75000)/10=43, so "01:15:43".
        int s = mills/1000;
        int m=s/60;
        int m1 = (mills - s*1000)/10;
        millsSb.delete(0, millsSb.length());
        millsSb.append(insertZero(m)+":"+insertZero(s-m*60)+":"+insertZero(m1));
        return millsSb.toString();
    }
    public static String timeToString(int time)
    {
        // Zero returns "00:00" early, because with every field zero the later check would leave
        // the builder empty.
        if(time == 0)
        {
            return "00:00";
        }
        
        StringBuilder sb = new StringBuilder();
        // A negative time clamps to 0, and since every field is then zero it produces an empty
        // string rather than "00:00".
        int seconds = Math.max(0, time);
        // Splits the seconds into hours, minutes and seconds, and hours appear only when nonzero.
        // Example: 3725 gives "01:02:05", and 125 gives "02:05".
        int h = seconds/3600;
        int m = (seconds - h*3600)/60;
        int s = seconds - 3600*h - 60*m;
        if(h != 0)
            sb.append(insertZero(h)+":");

        if(s != 0 || h != 0 || m != 0)
            sb.append(insertZero(m)+":"+insertZero(s));
        

        return sb.toString();
    }
    //------------------------------------------------------------------------------------
    public static int round(float a)
    {
        // Rounds the magnitude half away from zero, then restores the sign: 2.5 gives 3, -2.5
        // gives -3 and 2.49 gives 2.
        int sign = 1;
        if(a < 0.0f)
            sign = -1;
        a = Math.abs(a);
        int k = (int)a;
        if((float)k+0.5f > a)
            return sign*k;
        else
            return sign*(k+1);
    }
    public static int pageRound(float a)
    {
        // Works like round but with a 0.3 threshold, so a fraction of about 0.3 or more rounds up:
        // 2.2 gives 2, 2.4 gives 3 and -2.4 gives -3.
        int sign = 1;
        if(a < 0.0f)
            sign = -1;
        a = Math.abs(a);
        int k = (int)a;
        if((float)k + 0.3f > a)
            return sign*k;
        else
            return sign*(k+1);
    }
    //---------------------------------------------------------------
    public static String lblText(String col, String text)
    {
        // Produces "[col]text[]", the same tag wrapping that the Localization guide texts use.
        return "["+col+"]"+text+"[]";
    }

    public static String addSpace(String text)
    {
        // check null
        if(text == null)
        {
            // A null text is returned as null rather than throwing.
            return null;
        }

        StringBuilder sb = new StringBuilder();

        char ch;
        int len = text.length();

        for(int i=0;i<len;i++)
        {
            ch = text.charAt(i);
            sb.append(ch);

            // Adds a space after , . ! or ? unless that mark ends the text or is already followed
            // by a space or newline. Example: "Hi,there.Ok" gives "Hi, there. Ok"; decimals such
            // as "1.5" also become "1. 5".
            if((ch == ',' || ch == '.' || ch == '!' || ch == '?') && i < len-1)
            {
                if(text.charAt(i+1) != '\n' && text.charAt(i+1) != ' ')
                    sb.append(' ');
            }
        }

        return sb.toString();

    }

    public static String wordFormat(String word)
    {
        StringBuilder sb = new StringBuilder();

        // first letter
        int d = word.charAt(0);
        // Case is changed by adding or subtracting 32, which assumes ASCII letters. A first char
        // above 'Z' is shifted down and each later char below 'a' is shifted up, so "hELLO" gives
        // "Hello". An empty word throws at charAt(0).
        if(d > 'Z')
        {
            d = d - 32;
            sb.append((char)d);
        }
        else
        {
            sb.append((char)d);
        }
        // others is lower case
        for(int i=1;i<word.length();i++)
        {
            d = word.charAt(i);
            if(d < 'a')
            {
                d = d + 32;
                sb.append((char)d);
            }
            else
            {
                sb.append((char)d);
            }
        }

        return sb.toString();
    }

    public static int compareVersion(String version1, String version2)
    {
        // An empty version1 counts as equal to any version2.
        if(version1.equals(""))
            return 0;

        StringBuilder sb = new StringBuilder();
        char ch;
        for(int i=0;i<version1.length();i++)
        {
            ch = version1.charAt(i);
            // Only digits and dots are kept, so letter prefixes and suffixes such as "v" are
            // ignored.
            if((ch >= '0'&&ch <= '9')||ch == '.')
                sb.append(version1.charAt(i));
        }
        String va = sb.toString();

        sb = new StringBuilder();
        for(int i=0;i<version2.length();i++)
        {
            ch = version2.charAt(i);
            if((ch >= '0'&&ch <= '9')||ch == '.')
                sb.append(version2.charAt(i));
        }
        String vb = sb.toString();

        if(va.equals(vb))
            return 0;

        int a[]=new int[3];
        int b[]=new int[3];
        // Both strings need at least three dot-separated numeric parts, or parsing throws; any
        // parts after the third are ignored.
        String[]aStr = va.split("\\.");
        String[]bStr = vb.split("\\.");

        a[0] = Integer.parseInt(aStr[0]);
        a[1] = Integer.parseInt(aStr[1]);
        a[2] = Integer.parseInt(aStr[2]);
        b[0] = Integer.parseInt(bStr[0]);
        b[1] = Integer.parseInt(bStr[1]);
        b[2] = Integer.parseInt(bStr[2]);

        if(a[0] == b[0] && a[1] == b[1] && a[2] == b[2])
            return 0;

        // Compares major, minor and then patch numerically, returning 1 if version1 is newer and
        // -1 if it is older. Example: "v1.2.10" vs "1.3.0" has equal majors and 2 < 3, so -1;
        // "1.2.10" vs "1.2.9" gives 1.
        if(a[0] > b[0])
            return 1;
        else if(a[0] == b[0])
        {
            if(a[1] > b[1])
                return 1;
            else if(a[1] == b[1])
            {
                if(a[2] > b[2])
                    return 1;
                else if(a[2] == b[2])
                    return 0;
            }
        }

        return -1;
    }

    public static String getVersion(String version1)
    {
        int a = version1.length();
        // Returns the text before the first character at or above 'A', so digits, dots and '-'
        // stay. E.g. "1.2.3beta" gives "1.2.3", and a string with no such character is returned
        // whole.
        for(int i=0;i<version1.length();i++)
        {
            if(version1.charAt(i) < 'A')
                continue;
            a = i;
            break;
        }
        version1 = version1.substring(0,a);
        return version1;
    }

    public static String getVersionSuffix(String version1)
    {
        int a = version1.length();
        // Counterpart of getVersion that returns the rest, starting from that first character;
        // "1.2.3beta" gives "beta" and "1.2.3" gives "".
        for(int i=0;i<version1.length();i++)
        {
            if(version1.charAt(i) < 'A')
                continue;
            a = i;
            break;
        }
        version1 = version1.substring(a,version1.length());
        return version1;
    }
    
    public static int getCharacterPosition(String string, char character, int occurance) {
        // occurance is 1-based: ("a.b.c", '.', 2) gives 3. Returns -1 when there are fewer
        // occurrences, and also for a count of 0 or below.
        int j = 0;
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == character) {
                j++;
                if(j == occurance)
                {
                    return i;
                }
            }
        }
        return -1;
    } 

    public static void main(String[]args)
    {
        System.out.println(34);
    }
}
