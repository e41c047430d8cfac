/*
 * Draws a maxn×maxn grid of background tiles where the user places blocks by clicking, and
 * converts between tile indices and a centered, doubled coordinate system. Every per-tile list
 * (backgrounds, blocks, masks, coordinates) is filled in the same nested loop, so tile (column i,
 * row j) sits at index i*maxn + j in each. A click on a tile toggles its block, but only inside a
 * fixed area around the center, and the owning EditScreen is notified of each change. setData
 * reads shown blocks out as coordinates, setKuaiAccordingData turns coordinates back into shown
 * blocks, and setMask darkens single tiles.
 */
package com.caldetec.ui.editUi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.caldetec.assets.Assets;
import com.caldetec.screen.EditScreen;
import com.caldetec.struct.Pair;
import com.caldetec.struct.Position;
import com.caldetec.utils.BoxUtils;

public class GridGroup extends Group {
    int addCellNum = 0;
    boolean needToSetLbl = false;
    int index = 0;
    /**
     * Tile sizes are the texture pixel sizes divided by this, e.g. 88/3 ≈ 29.33 units per block.
     */
    float scale = 3;
    public float kuaiWidth = 88 / scale, kuaiHeight = 89 / scale,
            diWidth = 84 / scale, diHeight = 84 / scale;
    int maxn = 20;
    /**
     * Sentinels that any real coordinate replaces; they change only in setKuaiAccordingData, so
     * blocks placed by clicks are not included.
     */
    int leftX = 9999, rightX = -9999, topY = -9999, bottomY = 9999;
    EditScreen editScreen;
    TextureRegion diRegion, kuaiRegion, maskRegion;
    Array<Image> kuaiArray, diArray, maskArray;
    Array<Pair<Integer, Integer>> positionArray;
    Label[] hLbl, vLbl;
    Label.LabelStyle labelStyle;

    public GridGroup(EditScreen editScreen, int maxn, boolean needToSetLbl) {
        Assets.getInstance().assetManager.load("test/di2.png", Texture.class);
        Assets.getInstance().loadTexture("test/kuai.png");
        Assets.getInstance().loadTexture("test/kuaiMask.png");
        Assets.getInstance().assetManager.load("otherui/arial_45.fnt", BitmapFont.class);
        Assets.getInstance().finishLoading();

        this.editScreen = editScreen;
        this.maxn = maxn;
        this.needToSetLbl = needToSetLbl;
        diRegion = new TextureRegion(Assets.getInstance().assetManager.get("test/di2.png", Texture.class));
        kuaiRegion = new TextureRegion(Assets.getInstance().assetManager.get("test/kuai.png", Texture.class));
        maskRegion = new TextureRegion(Assets.getInstance().assetManager.get("test/kuaiMask.png", Texture.class));
        kuaiArray = new Array<Image>();
        diArray = new Array<Image>();
        maskArray = new Array<Image>();
        positionArray = new Array<Pair<Integer, Integer>>();
        hLbl = new Label[maxn];
        vLbl = new Label[maxn];
        BitmapFont font = Assets.getInstance().assetManager.get("otherui/arial_45.fnt", BitmapFont.class);
        labelStyle = new Label.LabelStyle(font, font.getColor());

        buildCells();

        // The size must be set before setOrigin, which computes the center from the current width
        // and height.
        setSize(kuaiWidth * maxn, kuaiHeight * maxn);
        setOrigin(Align.center);
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getBottomY() {
        return bottomY;
    }

    public int getTopY() {
        return topY;
    }

    public void buildCells() {
        for (int i = 0; i < maxn; i++) {
            for (int j = 0; j < maxn; j++) {
                Image di = new Image(diRegion);
                di.setSize(kuaiWidth, kuaiHeight);
                // Column i runs along x and row j along y, starting at the group's bottom-left
                // corner.
                di.setPosition(kuaiWidth * i, kuaiHeight * j);
                addActor(di);
                diArray.add(di);

                final int column = i;
                final int row = j;
                Image kuai = new Image(kuaiRegion);
                kuai.setSize(kuaiWidth, kuaiHeight);
                kuai.setPosition(kuaiWidth * i, kuaiHeight * j);
                addActor(kuai);
                // Blocks and masks ignore touches, so a click anywhere on a tile reaches the
                // background image beneath and its listener.
                kuai.setTouchable(Touchable.disabled);
                kuai.setVisible(false);
                kuaiArray.add(kuai);
                Image mask = new Image(maskRegion);
                // Semi-transparent black tint, used to darken a tile when setMask shows it.
                mask.setColor(0, 0, 0, 0.55f);
                mask.setSize(kuaiWidth, kuaiHeight);
                mask.setPosition(kuaiWidth * i, kuaiHeight * j);
                addActor(mask);
                mask.setTouchable(Touchable.disabled);
                maskArray.add(mask);
                mask.setVisible(false);

                // Coordinates are doubled and centered: x = 2i - maxn + 1. With maxn 20, columns
                // map to -19, -17, …, 19 (all odd); with maxn 5 they map to -4, -2, 0, 2, 4 (all
                // even).
                if (maxn % 2 == 0) {
                	positionArray.add(new Pair<Integer, Integer>( (i * 2 - maxn+1),  (j * 2 - maxn+1)));
                } else {
                	positionArray.add(new Pair<Integer, Integer>( (i * 2 - maxn+1),  (j * 2 - maxn+1)));
                }

                di.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // A shown block can always be removed; only placing one is range-checked.
                        if (kuai.isVisible()) {
                        	kuai.setVisible(!kuai.isVisible());
                            editScreen.noticeGridChange(kuai.isVisible());
                        } else {
                        	Pair<Integer, Integer> pair = positionArray.get(column * maxn + row);
                        	System.out.println(pair.getKey() + "  " + pair.getValue());
                            boolean xValid = false, yValid = false;
                            // Together the checks accept |x| ≤ 8 and |y| ≤ 10 in doubled units.
                            // With maxn 20 (odd coordinates) that is x in -7..7 and y in -9..9, an
                            // 8×10 area; with an odd maxn it is a 9×11 area.
                            if (Math.abs(pair.getKey()) % 2 == 0) {
                                if (Math.abs(pair.getKey()) <= 8) {
                                    xValid = true;
                                } else {
                                    xValid = false;
                                }
                            } else {
                                if (Math.abs(pair.getKey()) <= 7) {
                                    xValid = true;
                                } else {
                                    xValid = false;
                                }
                            }

                            if (Math.abs(pair.getValue()) % 2 == 0) {
                                if (Math.abs(pair.getValue()) <= 10) {
                                    yValid = true;
                                } else {
                                    yValid = false;
                                }
                            } else {
                                if (Math.abs(pair.getValue()) <= 9) {
                                    yValid = true;
                                } else {
                                    yValid = false;
                                }
                            }
                            // Outside the area the click is ignored and the screen is not
                            // notified.
                            if (xValid && yValid) {
                            	kuai.setVisible(!kuai.isVisible());
                                editScreen.noticeGridChange(kuai.isVisible());
                            }
                            System.out.println(pair.getKey() + "  " + pair.getValue());
                        }
                    }
                });
            }
        }

        if (maxn % 2 == 0) {
            for (int i = 0; i < maxn; i++) {
                // Integer division truncates toward zero, so with maxn 20 the labels run -9…-1, 0,
                // 0, 1…9, and the two middle columns both read 0.
                hLbl[i] = new Label(((i * 2 - maxn+1)/2) + "", labelStyle);
                addActor(hLbl[i]);
                hLbl[i].setAlignment(Align.center);
                hLbl[i].setOrigin(Align.center);
                // Column labels sit 10 units above the top edge, and row labels sit at x -11, left
                // of the grid.
                hLbl[i].setPosition(kuaiWidth * i + kuaiWidth / 2, kuaiHeight * maxn + 10, Align.center);
                hLbl[i].setFontScale(0.3f);
                hLbl[i].setTouchable(Touchable.disabled);
                if (needToSetLbl) {
                    hLbl[i].setVisible(true);
                } else {
                    hLbl[i].setVisible(false);
                }
            }
            for (int i = 0; i < maxn; i++) {
                vLbl[i] = new Label(((i * 2 - maxn+1)/2) + "", labelStyle);
                addActor(vLbl[i]);
                vLbl[i].setAlignment(Align.center);
                vLbl[i].setOrigin(Align.center);
                vLbl[i].setPosition(-11, kuaiHeight * i + kuaiHeight / 2, Align.center);
                vLbl[i].setFontScale(0.3f);
                vLbl[i].setTouchable(Touchable.disabled);
                if (needToSetLbl) {
                    vLbl[i].setVisible(true);
                } else {
                    vLbl[i].setVisible(false);
                }
            }
            // For even maxn the center falls on a tile corner, so the four tiles around it are
            // tinted red; with maxn 20 these are indices 189, 190, 209 and 210.
            diArray.get((maxn / 2 - 1) * maxn + maxn / 2 - 1).setColor(Color.RED);
            diArray.get((maxn / 2 - 1) * maxn + maxn / 2).setColor(Color.RED);
            diArray.get(maxn / 2 * maxn + maxn / 2 - 1).setColor(Color.RED);
            diArray.get(maxn / 2 * maxn + maxn / 2).setColor(Color.RED);
        } else {
            // For odd maxn this index is the single middle tile, e.g. 25/2 = 12, which is column
            // 2, row 2 when maxn is 5.
            diArray.get(maxn * maxn / 2).setColor(Color.RED);

            for (int i = 0; i < maxn; i++) {
                hLbl[i] = new Label(((i * 2 - maxn+1)/2) + "", labelStyle);
                addActor(hLbl[i]);
                hLbl[i].setAlignment(Align.center);
                hLbl[i].setOrigin(Align.center);
                hLbl[i].setPosition(kuaiWidth * i + kuaiWidth / 2, kuaiHeight * maxn + 10, Align.center);
                hLbl[i].setFontScale(0.3f);
                hLbl[i].setTouchable(Touchable.disabled);
                if (needToSetLbl) {
                    hLbl[i].setVisible(true);
                } else {
                    hLbl[i].setVisible(false);
                }
            }
            for (int i = 0; i < maxn; i++) {
                vLbl[i] = new Label(((i * 2 - maxn+1)/2) + "", labelStyle);
                addActor(vLbl[i]);
                vLbl[i].setAlignment(Align.center);
                vLbl[i].setOrigin(Align.center);
                vLbl[i].setPosition(-11, kuaiHeight * i + kuaiHeight / 2, Align.center);
                vLbl[i].setFontScale(0.3f);
                vLbl[i].setTouchable(Touchable.disabled);
                if (needToSetLbl) {
                    vLbl[i].setVisible(true);
                } else {
                    vLbl[i].setVisible(false);
                }
            }
        }
    }

    public void setDiVisible(boolean visible) {
        for (Image di : diArray) {
            di.setVisible(visible);
        }
    }

    public void addShowKuai(BoxUtils boxUtils) {
        // Hands each currently shown block image to boxUtils, in index order.
        for (Image image : kuaiArray) {
            if (image.isVisible()) {
            	boxUtils.add(image);
            }
        }
    }

    /**
     * The caller's cells get the doubled coordinates of each shown block in index order. xRange
     * receives min and max x, yRange min and max y; both are left unchanged if nothing is shown.
     */
    public void setData(Array<? super Pair<Integer, Integer>> cells, Position xRange, Position yRange) {
        // Each range keeps its minimum in the Position's x field and its maximum in the y field;
        // the first shown block seeds both ranges, so their earlier contents do not affect the
        // result.
        boolean isInit = false;
        for (int i = 0; i < kuaiArray.size; i++) {
            if (kuaiArray.get(i).isVisible()) {
            	Pair<Integer, Integer> pos = this.positionArray.get(i);
                int x = pos.getKey(), y = pos.getValue();
                if (!isInit) {
                    xRange.set(x, x);
                    yRange.set(y, y);
                    isInit = true;
                } else {
                    int minx = Math.min(xRange.x, x);
                    int maxx = Math.max(xRange.y, x);
                    int miny = Math.min(yRange.x, y);
                    int maxy = Math.max(yRange.y, y);
                    xRange.set(minx, maxx);
                    yRange.set(miny, maxy);
                }
                cells.add(new Pair<Integer, Integer>(x, y));
            }
        }
    }

    public void printPosition() {
        for (Pair<Integer, Integer> pair : positionArray) {
            System.out.println(pair.getKey() + "  " + pair.getValue());
        }
    }

    public void setKuaiAccordingData(Array<Position> positions) {
        for (Position position : positions) {
            // Inverse of the coordinate formula: column = (x - 1 + maxn) / 2, and the same for
            // row. With maxn 20, x = -19 gives column 0 and x = 1 gives column 10. Positions must
            // use the same doubled scheme; values outside the grid can land on a different tile or
            // past the array.
            int index = ((position.x-1) + maxn) / 2 * maxn + ((position.y-1) + maxn) / 2;
            kuaiArray.get(index).setVisible(true);
            // Unlike a click, no range check is applied, and the screen is notified once per
            // position.
            editScreen.noticeGridChange(true);
            leftX = Math.min(leftX, position.x);
            rightX = Math.max(rightX, position.x);
            // topY keeps the largest y and bottomY the smallest, matching y growing upward in the
            // grid.
            topY = Math.max(topY, position.y);
            bottomY = Math.min(bottomY, position.y);
            addCellNum++;
        }
    }

    public int getKuaiNum() {
        // Counts blocks shown right now, including ones toggled by clicks.
        int n = 0;
        for (Image image : kuaiArray) {
            if (image.isVisible()) {
                n++;
            }
        }
        return n;
    }

    public boolean hasKuai() {
        // Only setKuaiAccordingData raises this counter, so this stays false for a grid filled
        // only by clicks, and hiding blocks never lowers it.
        return addCellNum != 0;
    }

    public void setAllMaskHide() {
        for (Image image : maskArray) {
            image.setVisible(false);
        }
    }

    public void setMask(int x, int y, boolean visible) {
        // x and y are column and row indices (0..maxn-1), not the doubled coordinates.
        maskArray.get(x * maxn + y).setVisible(visible);
    }
}
