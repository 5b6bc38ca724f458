/*
 * Reads a text file from the app's assets line by line and returns its contents joined into one
 * string. readLine strips line terminators, so the result has no line breaks.
 */
package com.ky.changli.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an IOException the text read so far, possibly empty, is returned instead of an
            // error.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
