package com.miribex.lib.puzzle;

public class PhotoPuzzlePiece {
}
