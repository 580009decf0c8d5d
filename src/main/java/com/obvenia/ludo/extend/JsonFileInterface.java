/*
 * Saves, reads and deletes text files in the Cocos2d-x writable directory, naming each from a
 * caller-given relative name with ".json" appended. Every public method first builds its path
 * through getWritablePath, so callers pass names without an extension. Writes replace any earlier
 * content. I/O failures are logged and swallowed, so callers only see an empty read result or a
 * false delete.
 */
package com.obvenia.ludo.extend;

import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class JsonFileInterface {
    public static void WriteFile(final String filePath, final JSONObject jsonObject) {
        String jsonPath = getWritablePath(filePath);
        Log.e("WriteFiles path:", jsonPath);
        // The false flag opens the file in overwrite mode, truncating whatever was there before.
        try (FileWriter file = new FileWriter(jsonPath, false)) {
            Log.e("WriteFile", "JSONObject: " + jsonObject.toString());
            file.write(jsonObject.toString());
            file.flush();
        }
        catch(IOException e){
            Log.d("WriteFile",e.getMessage());
        }
    }

    public static boolean deleteFile(String filePath){
        String jsonPath = getWritablePath(filePath);
        File file = new File(jsonPath);
        // Returns false both when no file exists and when the path names a directory.
        if(file.exists() && file.isFile()){
            return file.delete();
        }
        return false;
    }

    /**
     * For writable "dir" and name "save" this yields "dir/save.json"; if writable is empty the
     * result is the relative "save.json".
     */
    private static String getWritablePath(String relativePath){
        String writable = Cocos2dxHelper.getWritablePath();
        if(writable.length() > 0)
            return writable + "/" + relativePath + ".json";
        else
            return relativePath + ".json";

    }

    public static String readFile(final String filePath){
        String jsonPath = getWritablePath(filePath);
        Log.e("readFile",jsonPath);
        File fd = new File(jsonPath);

        System.out.println("the file exists: "+fd.exists());
        if(!fd.exists())
            return "";
        String jsonStr = "";
        // jsonStr is only assigned after the whole file is read, so a failure midway returns ""
        // rather than partial text.
        try (FileReader reader = new FileReader(jsonPath)) {
            StringBuffer sb = new StringBuffer();
            char buf[] = new char[1024];
            int numRead=0;
            // reader.read returns -1 at end of stream, which ends the loop.
            while((numRead=reader.read(buf)) > 0){
                sb.append(buf,0,numRead);
            }

            jsonStr = sb.toString();
        }catch(Exception e){

            Log.e("readFile exception",e.getMessage());
        }
        return jsonStr;
    }


    /**
     * Works like the JSONObject variant but writes content verbatim, without checking that it is
     * valid JSON.
     */
    public static void WriteFile(final String filePath, final String content) {
        String jsonPath = getWritablePath(filePath);
        Log.e("WriteFiles path:", jsonPath);
        try (FileWriter file = new FileWriter(jsonPath, false)) {
            Log.e("WriteFile", "JSONObject: " + content);
            file.write(content);
            file.flush();
        }
        catch(IOException e){
            Log.d("WriteFile",e.getMessage());
        }
    }
}
