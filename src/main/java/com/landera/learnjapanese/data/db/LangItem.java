package com.landera.learnjapanese.data.db;

/**
 * A row of the LangItem table of data.db. The field names are the column names. type is
 * "chapter_title" or "sentence"; chapter names the chapter (e.g. "People"); third_audio is the
 * sound file name, e.g. "12.mp3".
 */
public class LangItem {
    private int id;
    private String type;
    private String chapter;
    private String chinese;
    private String third_lang;
    private String third_audio;

    public String getChapter() {
        return chapter;
    }

    public String getChinese() {
        return chinese;
    }

    public String getThird_lang() {
        return third_lang;
    }

    public String getThird_audio() {
        return third_audio;
    }
}
