/*
 * Two-value marker stored on TBorderRes via setResType; the size frame list sets ASSET.
 */
package com.miribex.styleinstabox.lib.border;

/**
 * 边框资源的类型
 */
public enum EResType {
    ASSET, RES
}
