package com.caldetec.managers;

public class SkinManager {
    private static int[][] skins = null;

    private static boolean initSkins(){
        {
            ReadFileModule readFileModule =  new ReadFileModule("data/skinGroup");
            String data = readFileModule.readFile();
            // Normalises Windows line endings so that splitting on newlines yields clean lines.
            data = data.replaceAll("\r\n", "\n");
            String[] dataStr = data.split("\n");
            // The table is filled only when the line count is a multiple of three; otherwise skins
            // stays null.
            if(dataStr.length % 3 == 0){
                skins  = new int[dataStr.length][];
                for(int i = 0;i<dataStr.length;i++){
                    String[] skinIdStr = splitSkinIds(dataStr[i]);
                    // A line with no second token leaves a null entry in the table.
                    if(skinIdStr != null){
                        skins[i] = new int[skinIdStr.length];
                        for(int j = 0;j<skinIdStr.length;j++){
                            // A token that is not an integer makes valueOf throw
                            // NumberFormatException.
                            skins[i][j] = Integer.valueOf(skinIdStr[j]);
                        }
                    }
                }
            }
        }
        return false;
    }
    private static  String[] splitSkinIds(String data){
        if(data != null){
            String dataStrs[] = data.split(" ");
                if(dataStrs.length >= 2) {
                    return dataStrs[1].split(",");
                }
        }
        return null;
    }
    private static void show(){
        System.out.println("skins length: " + skins.length);
        for(int i =0;i<skins.length;i++){
            System.out.println("///////////////////////////////////" + i);
            for(int j= 0;j<skins[i].length;j++){
                System.out.print(" "+skins[i][j]);
            }
            System.out.println("///////////////////////////////////");
        }
    }

    public static int[] getSkinA(int skinIndex){
        if(skins == null){
            initSkins();
        }
        return skins[skinIndex*3 + 1];
    }
    public static int[] getSkinB(int skinIndex){
        if(skins == null){
            initSkins();
        }
        return skins[skinIndex*3 + 2];
    }
    public static int[] getSkinCommon(int skinIndex){
        if(skins == null){
            initSkins();
        }
        return skins[skinIndex*3];
    }
}
