/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding through the BC
 * provider, and keeps one AES key in default SharedPreferences as Base64 text. getSecretKey
 * returns the stored key or, on first use, generates a 256-bit key and saves it, so callers get
 * the same key across runs. getInstance must run before the instance methods because it sets the
 * static prefUtils they use. encode and decode are static and need no instance.
 */
package com.velravio.user.filehelper;

import android.content.Context;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptUtils {

    private static PrefUtils prefUtils;
    public static EncryptDecryptUtils instance;

    /**
     * Creates the shared instance and PrefUtils on the first call; on later calls the context is
     * ignored.
     */
    public static EncryptDecryptUtils getInstance(Context context) {

        if (instance == null) {

            instance = new EncryptDecryptUtils();
        }
        if (prefUtils == null) {
            prefUtils = PrefUtils.getInstance(context);
        }
        return instance;
    }

    /**
     * Encode the given FileBytes using given yourKey
     *
     * @param yourKey
     * @param fileData
     * @return Encripted Bytes
     * @throws Exception
     */
    public static byte[] encode(SecretKey yourKey, byte[] fileData) throws Exception {
        byte[] data = yourKey.getEncoded();
        // Rebuilds the key as an AES SecretKeySpec from its raw encoded bytes, so only those bytes
        // matter, not the key object's type.
        SecretKeySpec skeySpec = new SecretKeySpec(data, 0, data.length, Constants.KEY_SPEC_ALGORITHM);
        Cipher cipher = Cipher.getInstance(Constants.CIPHER_ALGORITHM, Constants.PROVIDER);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        // The output is rounded up to whole 16-byte blocks, and padding is always added: 20 input
        // bytes give 32, and exactly 16 bytes also give 32.
        byte[] encrypted = cipher.doFinal(fileData);
        return encrypted;
    }

    /**
     * Returns Decrypted data for given fileBytes and yourKey
     *
     * @param yourKey
     * @param fileData
     * @return decrypted byte Array
     * @throws Exception
     */
    public static byte[] decode(SecretKey yourKey, byte[] fileData) throws Exception {

        Cipher cipher = Cipher.getInstance(Constants.CIPHER_ALGORITHM, Constants.PROVIDER);
        // Decryption needs the same key bytes and the same IV construction as encode; with a
        // different key, doFinal typically fails with a padding exception.
        cipher.init(Cipher.DECRYPT_MODE, yourKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decrypted = cipher.doFinal(fileData);
        return decrypted;
    }

    /**
     * Method for saving secretKey into SharedPreference
     *
     * @param secretKey
     */
    public void saveSecretKey(SecretKey secretKey) {

        // NO_WRAP keeps the Base64 text on one line, matching the NO_WRAP decode in getSecretKey
        // so the bytes round-trip exactly.
        String secretKeyStr = Base64.encodeToString(secretKey.getEncoded(), Base64.NO_WRAP);
        prefUtils.saveSecretKey(secretKeyStr);
    }

    /**
     * Method for getting secretKey from Shared Preference
     * @return
     */
    public SecretKey getSecretKey() {

        String secretKeyStr = prefUtils.getSecretKey();

        // A null or empty stored value both mean no key has been saved yet.
        if (null != secretKeyStr && !secretKeyStr.isEmpty()) {

            // Recreate key from saved byte[]
            byte[] encodedKey = Base64.decode(secretKeyStr, Base64.NO_WRAP);
            SecretKeySpec secretKeySpec = new SecretKeySpec(encodedKey, 0, encodedKey.length, Constants.KEY_SPEC_ALGORITHM);
            return secretKeySpec;
        } else {

            SecureRandom secureRandom = new SecureRandom();
            KeyGenerator generator = null;
            try {
                generator = KeyGenerator.getInstance(Constants.KEY_SPEC_ALGORITHM);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            generator.init(Constants.OUTPUT_KEY_LENGTH, secureRandom);
            SecretKey key = generator.generateKey();
            // Saving right after generation makes every later call return this same key, so data
            // encoded now can still be decoded after a restart.
            saveSecretKey(key);
            return key;
        }
    }
}
