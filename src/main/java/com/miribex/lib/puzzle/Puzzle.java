package com.miribex.lib.puzzle;

import org.cyvirix.lib.io.FileLocation;

import java.util.ArrayList;
import java.util.List;

/** A puzzle template: its size and its photo pieces, as read from a PuzzleInfo.xml. */
public class Puzzle {

    private int width;
    private int height;
    private final List<PhotoPuzzlePiece> pieces = new ArrayList<>();
    private boolean parseFailed = false;
    private String rootPath = "";
    private FileLocation location = FileLocation.ASSERT;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<PhotoPuzzlePiece> getPhotoPuzzlePieceArray() {
        return pieces;
    }

    public boolean getParseFailed() {
        return parseFailed;
    }

    void setParseFailed(boolean parseFailed) {
        this.parseFailed = parseFailed;
    }

    /** The folder the piece masks are read from; it ends with a separator. */
    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /** Whether the root path is in the assets or on the device's storage. */
    public FileLocation getLocation() {
        return location;
    }

    public void setLocation(FileLocation location) {
        this.location = location;
    }
}
