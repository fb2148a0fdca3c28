package com.miribex.lib.puzzle;

public class PuzzleParser {
}
