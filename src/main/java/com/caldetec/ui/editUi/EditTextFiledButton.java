/*
 * Lays out a caption image on a nine-patch background, followed by a digit-only text field drawn
 * at half size, and signals when input ends. The background is sized to the image, and the group
 * then adds the width of a field holding "0". Typing a carriage return or '=' calls enterEvent,
 * and getInputText returns the text with every '=' removed.
 */
package com.caldetec.ui.editUi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.caldetec.assets.Assets;

public class EditTextFiledButton extends Group {
    TextField textField;
    Group textFieldGroup;
    Image di;
    Image img;
    String text;
    float expandWidth;
    float startWidth;
    float textFieldAppendWidth;
    float textFieldDeltaY = 3;

    public EditTextFiledButton(String text, float expandWidth) {
        String path = "test/zhongwen/" + text.replace(":", "") + ".png";
        if (Gdx.files.internal(path).exists()) {
            Assets.getInstance().loadTexture(path);
        }
        this.text = text;
        this.expandWidth = expandWidth;

        Assets.getInstance().assetManager.load("test/di2.png", Texture.class);
        Assets.getInstance().assetManager.load("otherui/arial_45.fnt", BitmapFont.class);
        Assets.getInstance().finishLoading();
        BitmapFont font = Assets.getInstance().assetManager.get("otherui/arial_45.fnt", BitmapFont.class);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, font.getColor());

        NinePatch ninePatch = new NinePatch(Assets.getInstance().assetManager.get("test/di2.png", Texture.class), 20, 20, 20, 20);
        di = new Image(ninePatch);
        addActor(di);

        this.text = "";
        img = new Image(Assets.getInstance().assetManager.get(path, Texture.class));
        addActor(img);
        img.setOrigin(Align.center);
        di.setSize(img.getWidth() + 10 + expandWidth, Math.max(50, img.getHeight() + 5));
        setSize(di.getWidth(), di.getHeight());
        img.setPosition(10, di.getHeight() / 2 - img.getHeight() / 2);

        img.toFront();


        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(
                Assets.getInstance().assetManager.get("otherui/arial_45.fnt", BitmapFont.class),
                new Color(Color.WHITE),
                null,
                null,
                null
        );
        // Null cursor, selection and background drawables leave only white text over the
        // nine-patch.
        textField = new TextField("0", textFieldStyle);
        textField.setAlignment(Align.left);
        // Measured for the initial "0" before the parent group's half scale applies, so the extra
        // group width is the unscaled width.
        textFieldAppendWidth = textField.getPrefWidth();

        setSize(di.getWidth() + textFieldAppendWidth, di.getHeight());
        startWidth = di.getWidth();

        textFieldGroup = new Group();
        textFieldGroup.addActor(textField);

        addActor(textFieldGroup);
        // The field is shrunk through its parent group's transform, so the field's own size and
        // coordinates stay unscaled.
        textFieldGroup.setScale(0.5f);
        textField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // '=' passes the filter so that it can end input; it stays in the text, and
                // getInputText strips it.
                return (c >= '0' && c <= '9') || c == '=';
            }
        });
        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                //13
                if (c == '\r') {
                    enterEvent();
                } else if (c == '=') {
                    enterEvent();
                }
            }
        });

        // The group height equals the background height, so this puts the field's bottom at the
        // image's bottom edge, lowered by textFieldDeltaY (3).
        textFieldGroup.setPosition(img.getRight() + 8, getHeight() / 2 - img.getHeight() / 2 - textFieldDeltaY);
    }

    public TextField getTextField() {
        return textField;
    }

    public String getInputText() {
        return textField.getText().replace("=", "");
    }

    public void setInputText(String text) {
        textField.setText(text);
    }

    /**
     * Does nothing here; it is public and not final, so a subclass can override it to act on the
     * entered value.
     */
    public void enterEvent() {

    }
}
