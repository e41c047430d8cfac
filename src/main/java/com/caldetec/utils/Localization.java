/*
 * Holds a lazily built table of UI strings keyed by a text id, with one string per language, and
 * serves them through static lookups. getInstance creates the single instance on first use and
 * fills the table via init before returning it, so getByKey always finds a filled table. getByKey
 * reads the entry for the current language, curType. The varargs overload passes that text to
 * String.format for entries that hold %d placeholders.
 */
package com.caldetec.utils;

import java.util.HashMap;
import java.util.Map;

public class Localization {

    /**
     * Shared instance; it stays null until the first getInstance call, after which every call
     * returns the same object.
     */
    protected static Localization sInstance;
    /**
     * Maps each text id to its per-language strings. Every entry filled by init holds exactly two
     * languages, zh_cn and en_us, so a lookup for any other LanguageType value yields an empty
     * string.
     */
    private Map<String, Map<LanguageType, String>> langDict;
    /**
     * Language that getByKey reads for every lookup; it starts as zh_cn.
     */
    private LanguageType curType = LanguageType.zh_cn;

    public static Localization getInstance() {
        if (sInstance == null) {
            sInstance = new Localization();
            // init must run before the instance is handed out, since langDict is null until then
            // and getByKey would fail on it.
            sInstance.init();
        }
        return sInstance;
    }
    
    private void init() 
    {
        // zh_cn is the first language stored in each entry and equals curType's starting value, so
        // with no other change getByKey returns the Chinese texts.
        final LanguageType defaultType = LanguageType.zh_cn;

        langDict = new HashMap<>();
        //stage_format
        langDict.put("stage_format", new HashMap<LanguageType, String>() {
            {
                // %d is filled by getByKey(key, args); e.g. getByKey("stage_format", 3) gives
                // "Stage 3" when curType is en_us.
                put(defaultType, "关卡 %d");
                put(LanguageType.en_us, "Stage %d");
            }
        });
        //day_format
        langDict.put("day_format", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "第%d天");
                put(LanguageType.en_us, "Day %d");
            }
        });
        //claim
        langDict.put("claim", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "领取");
                put(LanguageType.en_us, "Claim");
            }
        });
        //apply
        langDict.put("apply", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "使用");
                put(LanguageType.en_us, "Apply");
            }
        });
        //new_tile
        langDict.put("new_tile", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "新方块");
                put(LanguageType.en_us, "New Tile");
            }
        });
        //new_background
        langDict.put("new_background", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "新背景");
                put(LanguageType.en_us, "New Background");
            }
        });
        //hint_name
        langDict.put("hint_name", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "提示");
                put(LanguageType.en_us, "Hint");
            }
        });
        //refresh_name
        langDict.put("refresh_name", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "刷新");
                put(LanguageType.en_us, "Refresh");
            }
        });
        //undo_name
        langDict.put("undo_name", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "撤消");
                put(LanguageType.en_us, "Undo");
            }
        });
        //hint_des_1
        langDict.put("hint_des_1", new HashMap<LanguageType, String>() {
            {
                // The _des_1 and _des_2 keys hold consecutive parts of one sentence; e.g. the
                // English hint text continues from hint_des_1 into hint_des_2.
                put(defaultType, "在放置栏中自动匹配一组方块");
                put(LanguageType.en_us, "Match a set of tiles automatically");
            }
        });
        //hint_des_2
        langDict.put("hint_des_2", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "并消除。");
                put(LanguageType.en_us, "on the Match Bar.");
            }
        });
        //refresh_des_1
        langDict.put("refresh_des_1", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "重新排列当前方块的布局");
                put(LanguageType.en_us, "Rearrange current order of tiles on");
            }
        });
        //refresh_des_2
        langDict.put("refresh_des_2", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "");
                put(LanguageType.en_us, "the Puzzle Area.");
            }
        });
        //undo_des_1
        langDict.put("undo_des_1", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "将最后选取的方块放回");
                put(LanguageType.en_us, "Put the last tapped tile back to its");
            }
        });
        //undo_des_2
        langDict.put("undo_des_2", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "原来的位置");
                put(LanguageType.en_us, "original position.");
            }
        });
        //complete_or_coin_to_unlock
        langDict.put("complete_or_coin_to_unlock", new HashMap<LanguageType, String>() {
            {
                // The stage number fills %d. Both language texts must take the same single int
                // argument, because String.format gets the same args whichever language is
                // current.
                put(defaultType, "完成第%d关或金币解锁");
                put(LanguageType.en_us, "Complete stage %d or coins to unlock it");
            }
        });
        //complete_or_ad_to_unlock
        langDict.put("complete_or_ad_to_unlock", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "完成第%d关或看视频解锁");
                put(LanguageType.en_us, "Complete stage %d or watch a video");
            }
        });
        //get_new_theme
        langDict.put("get_new_theme", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "恭喜，您获得新主题");
                put(LanguageType.en_us, "Congratulations,You have gotten a new theme.");
            }
        });
        //-------------Game Guide ------------
        //undo_guide
        langDict.put("undo_guide", new HashMap<LanguageType, String>() {
            {
                // Guide texts open with a bracketed tag and most end with [], the same wrapping
                // that StringUtils.lblText produces; getByKey returns this markup unchanged.
                put(defaultType, "[#1f4394]如果点击了错误的方块，请使用“撤消”项将其恢复[]");
                put(LanguageType.en_us, "[#1f4394]If a wrong tile has been tapped, use Undo Item to bring it back.[]");
            }
        });
        //tap_guide
        langDict.put("tap_guide", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "[#1f4394]点击将方块移动到底部堆栈，相同图片的[#5eb917]三块[#1f4394]方块将被删除[]");
                put(LanguageType.en_us, "[#1f4394]Tap to move tiles to the bottom Stack. [][#5eb917]Three[] [#1f4394]tiles of the same picture will be removed.[]");
            }
        });
        //welcome_guide
        langDict.put("welcome_guide", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "[#1f4394]欢迎");
                put(LanguageType.en_us, "[#1f4394]Welcome");
            }
        });
        //great_guide
        langDict.put("great_guide", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "[#1f4394]太棒了！");
                put(LanguageType.en_us, "[#1f4394]great!");
            }
        });
        //clear_guide
        langDict.put("clear_guide", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "[#1f4394]清理游戏场地");
                put(LanguageType.en_us, "[#1f4394]Clear the game field");
            }
        });
        //merge_guide
        langDict.put("merge_guide", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "[#1f4394]让我们合并其他3个瓷砖");
                put(LanguageType.en_us, "[#1f4394]Let's merge 3 other tiles");
            }
        });
        //hint_guide
        langDict.put("hint_guide", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "[#1f4394]如果您不知道要选择哪个方块，请尝试使用提示项来找到解决。[]");
                put(LanguageType.en_us, "[#1f4394]If you have no idea which tile to choose,try using Hint Item to find way out.[]");
            }
        });
        //refresh_guide
        langDict.put("refresh_guide", new HashMap<LanguageType, String>() {
            {
                put(defaultType, "[#1f4394]如果您发现当前布局很难解决，请尝试使用“刷新项”对方块重新排序。[]");
                put(LanguageType.en_us, "[#1f4394] If you find the current layout hard to solve, try using Refresh Item to reorder the tiles.[]");
            }
        });
    }

    /**
     * Returns the text for key in curType, or "" when the key is unknown or has no text for that
     * language, so callers never get null. It calls getInstance, so the table is built on the
     * first lookup.
     */
    public static String getByKey(String key) {
        Localization instance = getInstance();
        Map<LanguageType, String> map = instance.langDict.get(key);
        if (map==null) {
            return "";
        }
        String string = map.get(instance.curType);
        if (string==null) {
            return "";
        }
        return string;
    }

    /**
     * Looks up the text, then formats it with args. A call with only a key, such as
     * getByKey("claim"), resolves to the plain overload, because Java prefers non-varargs methods.
     * An unknown key gives "", which formats to "", and a text without placeholders ignores extra
     * args.
     */
    public static String getByKey(String key, Object... args) {
        String value = getByKey(key);
        return String.format(value, args);
    }

    /**
     * Only zh_cn and en_us have texts in the table; for None and the other values, getByKey
     * returns "".
     */
    public enum LanguageType { None, zh_cn, en_us, es_es, pt_pt, ja_jp, zh_tw, hi_in};
}
