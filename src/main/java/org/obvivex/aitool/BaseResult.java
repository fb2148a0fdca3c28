package org.obvivex.aitool;

/**
 * Common base type for AI tool results; it holds no state of its own.
 */
public class BaseResult {

    public BaseResult() {
    }
}
