package org.cyvirix.lib.recommend;

public class RecommendInfo {
}
