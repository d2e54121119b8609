/*
 * An immutable pair of a recording's nickname and its date text, as RecordingManager builds it
 * from a file.
 */
package com.miladex.model;

public class Recording {
    private final String nickname;
    private final String date;

    public Recording(String nickname, String date) {
        this.nickname = nickname;
        this.date = date;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDate() {
        return date;
    }
}
