package org.obvivex.aitool;

/**
 * Common base type for AI tool results.
 */
public class BaseResult {
}
