package org.obvivex.instafilter.filter.gpu.normal;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/** The "no filter" filter: leaves the picture as it is. */
public class NormalFilter extends GPUImageFilter {
}
