package com.velravio.user.filehelper;

public class Constants {

    public static final String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    public static final String KEY_SPEC_ALGORITHM = "AES";
    public static final String PROVIDER = "BC";

    // this value is used for generate the secreteKey using KeyGenerator
    public static final int OUTPUT_KEY_LENGTH = 256;

    public static final String TEMP_FILE_NAME = "temp";

    public static final String DOWNLOAD_AUDIO_URL = "http://www.noiseaddicts.com/samples_1w72b820/272.mp3";

    public static final String FILE_EXT = ".mp3";

    // Use and save this secretKey value into SharedPreference
    public static final String SECRET_KEY = "SECRET_KEY";
}
