/*
 * Makes, cleans and displays device nicknames as plain string functions.
 */
package com.miladex.login;

import android.os.Build;

import java.util.Random;

public class LoginManager {
    /**
     * The device model and a random number, so that two devices of one model differ.
     */
    public static String generateNickname() {
        // 1000 plus nextInt(9000) always gives a four-digit number from 1000 to 9999.
        return Build.MODEL + " " + (1000 + new Random().nextInt(9000));
    }

    /**
     * Example: " My phone! " gives "My_phone_".
     */
    public static String normalizeNickname(String nickname) {
        return nickname.trim().replaceAll("[^A-Za-z0-9_-]+", "_");
    }

    public static String getDisplayName(String nickname) {
        // Only underscores are undone; characters replaced while normalizing don't return, so
        // "My_phone_" shows as "My phone ".
        return nickname.replace('_', ' ');
    }
}
