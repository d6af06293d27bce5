/*
 * One ranking card: its id, picture and text.
 */
package com.obradex.lastminutetechnews;

/**
 * Immutable: each field is final and set only by the constructor, with no setters, so a card's id,
 * picture and text never change.
 */
public class RankgeaDummyModel {

    private final long id;
    private final String imageURL;
    private final String text;

    public RankgeaDummyModel(long id, String imageURL, String text) {
        this.id = id;
        this.imageURL = imageURL;
        this.text = text;
    }

    public long getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getText() {
        return text;
    }
}
