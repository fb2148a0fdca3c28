package org.cyvirix.lib.statistics;

public class StatisticsReporter {
}
