/*
 * Resolves a path to a libGDX file handle and reads the whole file as a string. The handle is
 * internal by default, or internal, local or absolute by the given type. A null path or any other
 * file type leaves the handle unset, and readFile then returns null.
 */
package com.caldetec.managers;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class ReadFileModule {
    FileHandle fileHandle;
    public ReadFileModule(String path){
        if(path != null) {
            fileHandle = Gdx.files.internal(path);
        }
    }
    public ReadFileModule(String path, Files.FileType fileType){
        if(path != null) {
            if(fileType == Files.FileType.Internal) {
                fileHandle = Gdx.files.internal(path);
            }
            else if(fileType == Files.FileType.Local){
                fileHandle = Gdx.files.local(path);
            }
            else if(fileType == Files.FileType.Absolute){
                fileHandle = Gdx.files.absolute(path);
            }
        }
    }

    public String readFile(){
        if(fileHandle != null){
            return fileHandle.readString();
        }

        return null;
    }
}
