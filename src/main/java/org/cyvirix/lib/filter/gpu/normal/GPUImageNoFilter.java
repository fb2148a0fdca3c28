package org.cyvirix.lib.filter.gpu.normal;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** The "no filter" filter: leaves the picture as it is. */
public class GPUImageNoFilter extends GPUImageFilter {
}
