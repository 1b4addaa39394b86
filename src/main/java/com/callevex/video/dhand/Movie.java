/*
 * Holds one video entry as five strings: kind, title, video id, images and description. They are
 * set through the five-argument constructor or one setter each, and read through matching getters.
 */
package com.callevex.video.dhand;

public class Movie {
    private String kind;
    private String title;
    private String videoid;
    private String images;
    private String description;

    /**
     * Leaves every field null until the setters fill them in.
     */
    public Movie() {
    }

    public Movie(String kind, String title, String videoid, String images, String description) {
        this.kind = kind;
        this.title = title;
        this.videoid = videoid;
        this.images = images;
        this.description = description;
    }

    public String getTKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public String getvideoId() {
        return videoid;
    }

    public String getimages() {
        return images;
    }

    public String getdescription() {
        return description;
    }

    public void setkind(String kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setvideosid(String videoid) {
        this.videoid = videoid;
    }

    public void setimage(String images) {
        this.images = images;
    }

    public void setdescription(String description) {
        this.description = description;
    }
}
