package lut;

import com.soltara.filter.gpu.normal.LutFilter;

/** A LUT filter whose intensity mixes the looked-up colors with the input. */
public class IntensityFilter extends LutFilter {
}
