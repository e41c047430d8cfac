/*
 * Builds a full-width guide banner from a stretched frame image, two repeating line strips and two
 * centered, wrapping labels that share one style. The constructor sizes the group to the frame.
 * setText or setTitleText then place either one message, or a title above a smaller body, around
 * the group's center.
 */
package com.caldetec.ui.groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;
import com.caldetec.managers.PlatformManager;
import com.label.Label3;

public class GuideTextGroup extends Group
{
    Image textKuang;
    Image[] textXian;
    Label3 textLabel;
    Label3 titleLabel;

    public GuideTextGroup()
    {
        // The nine-patch keeps 5 pixels at the left and right edges and 1 at the top and bottom
        // unstretched, so widening it to the screen only stretches the middle.
        NinePatch textKuangNineP=new NinePatch(Assets.getInstance().getTexture("ui/GameScreen/textKuang.png"),5,5,1,1);
        textKuang=new Image(textKuangNineP);
        addActor(textKuang);
        textKuang.setWidth(PlatformManager.getInstance().getWidth());


        Texture textXianTex=Assets.getInstance().getTexture("ui/GameScreen/textXian.png");
        // Repeat wrap lets the regions below be wider than the texture, so the image tiles
        // horizontally instead of smearing its edge pixels.
        textXianTex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        // The extra tile covers the remainder of the division: a 720-wide screen and a 64-wide
        // texture give 11 + 1 = 12 tiles, a 768-pixel strip.
        int count=(int)(PlatformManager.getInstance().getWidth()/textXianTex.getWidth())+1;
        textXian=new Image[2];
        textXian[0]=new Image(new TextureRegion(textXianTex,0,0,count*textXianTex.getWidth(),textXianTex.getHeight()));
        textXian[1]=new Image(new TextureRegion(textXianTex,0,0,count*textXianTex.getWidth(),textXianTex.getHeight()));
        addActor(textXian[0]);
        addActor(textXian[1]);
        textXian[0].setY(24.39f);
        textXian[1].setY(155.05f);

        BitmapFont font=Assets.getInstance().assetManager.get("ui/Gongyong/PoetsenOne-Regular_32_1.fnt");
        // These settings change the font's own data, not the label style; markup lets color tags
        // inside the text recolor parts of it.
        font.getData().ascent=0;
        font.setUseIntegerPositions(false);
        font.getData().capHeight=font.getData().lineHeight;
        font.getData().markupEnabled=true;

        Label.LabelStyle textLabelStyle=new Label.LabelStyle(font, Color.WHITE);
        textLabel=new Label3("",textLabelStyle );
        addActor(textLabel);
        textLabel.setWrap(true);
        textLabel.setAlignment(Align.center);
        textLabel.setModkern(-2);

        titleLabel=new Label3("",textLabelStyle);
        addActor(titleLabel);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);

        setSize(textKuang.getWidth(),textKuang.getHeight());

    }

    public void setText(String text,float w)
    {
        // The width is set before the text so wrapping uses the new width.
        textLabel.setWidth(w);
        textLabel.setText(text);
        textLabel.setPosition(getWidth()/2,getHeight()/2+5,Align.center);
    }

    /**
     * Neither setter resets the other label, so a later setText keeps textLabel at this 0.8285
     * scale and leaves the title showing.
     */
    public void setTitleText(String title,String content,float w)
    {
        titleLabel.setWidth(w);
        titleLabel.setText(title);
        titleLabel.setPosition(getWidth()/2,getHeight()/2+20,Align.center);
        titleLabel.setFontScale(1.1428f);

        textLabel.setWidth(w);
        textLabel.setText(content);
        textLabel.setPosition(getWidth()/2,getHeight()/2-20,Align.center);
        textLabel.setFontScale(0.8285f);
    }
}
