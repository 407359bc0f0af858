/*
 * Holds one album entry: a file path, a type code and a selection flag, and for type 1 also a
 * thumbnail path derived from the file path.
 */
package com.robot.td.minirobot.model.bean;

public class AlbumBean {
    String path;
    String thumbnailPath;
    int type;
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public AlbumBean(String path, int type){
        this.path = path;
        this.type = type;
        // Only type 1 gets a thumbnail path; every ".avi" in the path becomes ".jpg", so
        // "clip.avi" gives "clip.jpg", and other types keep a null thumbnail path.
        if(type == 1) thumbnailPath = path.replace(".avi",".jpg");
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
