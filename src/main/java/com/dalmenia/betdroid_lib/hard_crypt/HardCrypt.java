package com.dalmenia.betdroid_lib.hard_crypt;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HardCrypt {

    protected static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    protected static final String KEY_SPEC = "AES";
    protected static String UTF_8 = "UTF-8";

    private static byte[] b64decode(String value) {
        return Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decrypt(String encryptedValue) {
        try {
            String[] encryptedValueParts = encryptedValue.split("/");

            byte[] encryptedKey = b64decode(encryptedValueParts[0]);
            byte[] iv = b64decode(encryptedValueParts[1]);
            byte[] encryptedValueData = b64decode(encryptedValueParts[2]);

            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptedKey, KEY_SPEC), new IvParameterSpec(iv));
            byte[] decodedValue = cipher.doFinal(encryptedValueData);

            String decryptedValue = new String(decodedValue, UTF_8);
            return decryptedValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptFromAssets(Context context, String path) {
        String encryptedValue = readFromAssets(context, path);
        String decryptedValue = null;
        if (encryptedValue != null && !encryptedValue.isEmpty()) {
            decryptedValue = decrypt(encryptedValue);
        }
        return decryptedValue != null ? decryptedValue : "";
    }

    public static String readFromAssets(Context context, String path) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path)));

            StringBuilder builder = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                builder.append(line);
                line = reader.readLine();
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
