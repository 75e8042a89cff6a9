/*
 * Helpers for a fixed image file in app-private storage. getSaveFile names pic.jpg under the files
 * directory, and getBase64StringFromFile reads a whole file into memory and returns it as Base64.
 */
package com.talnedex.module.idcardocr;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class IdcardOcrUtil {
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
    /**
     * Reads in 8192-byte chunks and encodes whatever bytes were collected. NO_WRAP keeps the
     * output on one line; for example, 3 bytes become 4 characters.
     */
    private static String getBase64StringFromFile(String absoluteFilePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(new File(absoluteFilePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        byte[] buffer = new byte[8192];

        int bytesRead;

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {

            while ((bytesRead = inputStream.read(buffer)) != -1) {

                output.write(buffer, 0, bytesRead);

            }

        } catch (IOException e) {

            e.printStackTrace();

        }

        return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);

    }


}
