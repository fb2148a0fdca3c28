/*
 * Lists the two places a cut effect resource can come from.
 */
package com.bramerel.suit.effecter.resource;

public enum CutEffectResType {
    /**
     * 资源来源于assets文件目录
     */
    ASSETS, /**
     * 资源来源于外部存储目录
     */
    ONLINE

}
