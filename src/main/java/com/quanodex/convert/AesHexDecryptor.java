package com.quanodex.convert;

/**
 * Stand-in: the string resources hold plain placeholder values, so decrypt decodes nothing and
 * hands its argument back unchanged.
 */
public class AesHexDecryptor {

    private static final AesHexDecryptor instance = new AesHexDecryptor();

    public static AesHexDecryptor getInstance() {
        return instance;
    }

    public String decrypt(String s) {
        return s;
    }
}
