/*
 * Holds one piece of text as a String, built from bytes, a string, another Text or a libGDX file,
 * and strips every carriage return so lines end in bare newlines. setString and clear replace the
 * content without stripping.
 */
package com.caldetec.loader.textLoader;

import com.badlogic.gdx.files.FileHandle;

public class Text {
    private String string;
    public Text(){
        string = new String("".getBytes());
        string = string.replace("\r","");
    }
    /**
     * The bytes are decoded with the platform default charset.
     */
    public Text(byte[] b){
        string = new String(b);
        string = string.replace("\r","");
    }
    public Text(String s){
        string = new String(s.getBytes());
        string = string.replace("\r","");
    }
    public Text(FileHandle fileHandle){
        string  = new String(fileHandle.readBytes());

        string = string.replace("\r","");
    }
    public Text(Text text){
        string = new String(text.getString().getBytes());

        string = string.replace("\r","");
    }
    /**
     * Decodes with the named charset through readString instead of the platform default used by
     * the byte-based constructors.
     */
    public Text(FileHandle fileHandle, String charset){
        string  = new String(fileHandle.readString(charset));

        string = string.replace("\r","");
    }
    public void setString(String s){
        this.string = s;
    }
    public String getString(){
        return string;
    }
    public void clear(){
        string = new String("".getBytes());
    }

}
