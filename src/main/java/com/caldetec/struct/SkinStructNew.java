/*
 * Collects, for one title, the skin ids whose region exists in the atlas, and sorts them into A, B
 * and common lists. It also maps each accepted id to its region name. The constructor does every
 * atlas lookup once. Later, initBoxUtil fills a BoxUtils from those lists, and getDrawableName
 * turns a drawn id back into its region name.
 */
package com.caldetec.struct;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.caldetec.managers.SkinManager;
import com.caldetec.managers.TitleManager;
import com.caldetec.utils.BoxUtils;

import java.util.Map;
import java.util.TreeMap;

public class SkinStructNew {
    Map<Integer, String> drawableNameMap;
    int size = 0;
    IntArray notRepeatArrayA;
    IntArray notRepeatArrayB;
    IntArray notRepeatArrayC;

    public SkinStructNew(int titleIndex, TextureAtlas textureAtlas) {
        drawableNameMap = new TreeMap<>();
        notRepeatArrayA = new IntArray();
        notRepeatArrayB = new IntArray();
        notRepeatArrayC = new IntArray();
        String name;
        // titleIndex is only an index into TitleManager.TITLE. The value found there, not the
        // index, keys the skin lists and the region names.
        int mapTitle = TitleManager.TITLE[titleIndex];
        int[] skinA = SkinManager.getSkinA(mapTitle);
        if (skinA != null) {
            for (int i = 0, len = skinA.length; i < len; i++) {
                //添加A皮肤
                name = "skin" + mapTitle + "+" + skinA[i];
                // Ids with no matching region are left out of every list and the count. Example:
                // mapTitle 3 and id 12 give the name skin3+12, which is kept only if the atlas has
                // that region.
                if (textureAtlas.findRegion(name) != null) {
                    drawableNameMap.put(skinA[i], name);
                    notRepeatArrayA.add(skinA[i]);
                    size++;
                }
            }
        }

        int[] skinB = SkinManager.getSkinB(mapTitle);
        if (skinB != null) {
            for (int i = 0, len = skinB.length; i < len; i++) {
                //添加B皮肤
                name = "skin" + mapTitle + "+" + skinB[i];
                if (textureAtlas.findRegion(name) != null) {
                    drawableNameMap.put(skinB[i], name);
                    notRepeatArrayB.add(skinB[i]);
                    size++;
                }
            }
        }
        int[] skinCommon = SkinManager.getSkinCommon(mapTitle);
        if (skinCommon != null) {
            for (int i = 0, len = skinCommon.length; i < len; i++) {
                //添加通用皮肤
                name = "skin" + mapTitle + "+" + skinCommon[i];
                if (textureAtlas.findRegion(name) != null) {
                    drawableNameMap.put(skinCommon[i], name);
                    notRepeatArrayC.add(skinCommon[i]);
                    size++;
                }
            }
        }
    }

    public void initBoxUtil(BoxUtils<Integer> boxUtil) {
        for (int i = 0; i < notRepeatArrayC.size; i++) {
            boxUtil.add(notRepeatArrayC.get(i));
        }
        // Common ids always go in. After that, MathUtils.random(0, 1) returns 0 or 1 with equal
        // chance, so each call adds either all A ids or all B ids, never both.
        if (isUseA()) {
            for (int i = 0; i < notRepeatArrayA.size; i++) {
                boxUtil.add(notRepeatArrayA.get(i));
            }
        } else {
            for (int i = 0; i < notRepeatArrayB.size; i++) {
                boxUtil.add(notRepeatArrayB.get(i));
            }
        }
    }

    private boolean isUseA() {
        return MathUtils.random(0, 1) == 0;
    }


    public int getSize() {
        return size;
    }

    public String getDrawableName(int index) {
        // Returns null for an id the constructor did not accept.
        return drawableNameMap.get(index);
    }
}
