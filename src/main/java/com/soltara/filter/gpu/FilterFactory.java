/*
 * Builds GPU filters of the BaseFilter family from asset files, colors, bitmaps or a FilterType,
 * and runs them on photos. Most factories create the requested class by reflection through its
 * no-argument constructor, attach a LUT or bitmap, and on a caught exception print the stack trace
 * and return a plain BaseFilter. The exception is createVignetteFromAsset, which builds its
 * filters with constructors and returns null if that throws. The create method maps each
 * FilterType to a preset-strength filter. applyFilter hands the work to FilterTask, while
 * applyFilterType runs GpuFilterHelper on the calling thread.
 */
package com.soltara.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.soltara.filter.gpu.father.BaseFilter;
import com.soltara.filter.gpu.father.BitmapFilter;
import com.soltara.filter.gpu.father.DualBitmapFilter;
import com.soltara.filter.gpu.normal.LutFilter;
import com.soltara.filter.gpu.util.GpuImageUtils;
import com.soltara.filter.gpu.vignette.RadialVignetteAltFilter;
import com.soltara.filter.gpu.vignette.RadialVignetteFilter;
import com.soltara.filter.gpu.vignette.VignetteFilter;

import imagefilter.BrightnessFilter;
import imagefilter.ContrastFilter;
import imagefilter.HueFilter;
import imagefilter.SaturationFilter;
import imagefilter.ToneFilter;
import imagefilter.WarmthFilter;
import lut.IntensityFilter;
import z1.ResultListener;

import java.io.IOException;
import java.io.InputStream;

public class FilterFactory {

	/**
	 * Opens the named asset and loads it as a LUT image. An IOException from opening or loading
	 * prints a trace and yields the plain BaseFilter made up front.
	 */
	public static BaseFilter createFromAsset(Context context, String lutName) {
		BaseFilter defaultFilter = new BaseFilter();

		try {
			LutFilter filter = new LutFilter();
			filter.loadLut(context.getResources().getAssets().open(lutName));
			return filter;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * Same as createFromAsset, but with an IntensityFilter whose intensity is set after the LUT
	 * loads; a failed load never reaches setIntensity.
	 */
	public static BaseFilter createFromAssetWithIntensity(Context context, String lutName, float intensity) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			IntensityFilter filter = new IntensityFilter();
			filter.loadLut(context.getResources().getAssets().open(lutName));
			filter.setIntensity(intensity);
			return filter;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * newInstance needs an accessible no-argument constructor. Catching Exception routes
	 * reflection failures and I/O failures alike to the plain fallback.
	 */
	public static BaseFilter createFromAssetWithIntensityOfClass(Context context, String lutName, float intensity, Class<? extends IntensityFilter> filterClass) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			IntensityFilter newFilter = filterClass.newInstance();
			newFilter.loadLut(context.getResources().getAssets().open(lutName));
			newFilter.setIntensity(intensity);
			return newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * Reflective form of createFromAsset for any LutFilter subclass, with the same broad fallback
	 * as the intensity variant.
	 */
	public static BaseFilter createFromAssetOfClass(Context context, String lutName, Class<? extends LutFilter> filterClass) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			LutFilter newFilter = filterClass.newInstance();
			newFilter.loadLut(context.getResources().getAssets().open(lutName));
			return newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * The color becomes a 1x1 bitmap in ARGB_4444, which keeps 4 bits per channel, so the filter
	 * sees the color at 16 levels per channel. The intensity is passed to setMix unchanged.
	 */
	public static BaseFilter createFromColorWithIntensity(Context context, int color, float intensity, Class<? extends BitmapFilter> filterClass) {
		BaseFilter filter = new BaseFilter();
		try {
			BitmapFilter newFilter = filterClass.newInstance();
			Bitmap b = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_4444);
			newFilter.setBitmap(b);
			newFilter.setMix(intensity);
			filter = newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filter;
	}

	/**
	 * Each color gets its own 1x1 ARGB_4444 bitmap, and the order of the arguments decides which
	 * is set as first and which as second.
	 */
	public static BaseFilter createFromTwoColors(Context context, int color1, int color2, Class<? extends DualBitmapFilter> filterClass) {
		BaseFilter filter = new BaseFilter();
		try {
			DualBitmapFilter newFilter = filterClass.newInstance();
			Bitmap b1 = Bitmap.createBitmap(new int[]{color1}, 1, 1, Bitmap.Config.ARGB_4444);
			Bitmap b2 = Bitmap.createBitmap(new int[]{color2}, 1, 1, Bitmap.Config.ARGB_4444);
			newFilter.setFirstBitmap(b1);
			newFilter.setSecondBitmap(b2);
			filter = newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filter;
	}

	/**
	 * Like createFromColorWithIntensity but leaves the mix at whatever the filter class starts
	 * with.
	 */
	public static BaseFilter createFromColor(Context context, int color, Class<? extends BitmapFilter> filterClass) {
		BaseFilter filter = new BaseFilter();
		try {
			BitmapFilter newFilter = filterClass.newInstance();
			Bitmap b = Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_4444);
			newFilter.setBitmap(b);
			filter = newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filter;
	}

	/**
	 * The caller's bitmap is attached as is, with no null check, so a null image reaches
	 * setBitmap.
	 */
	public static BaseFilter createFromBitmap(Context context, Bitmap image, Class<? extends BitmapFilter> filterClass) {
		BaseFilter filter = new BaseFilter();
		try {
			BitmapFilter newFilter = filterClass.newInstance();
			newFilter.setBitmap(image);
			filter = newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filter;
	}

	/**
	 * Returns a bare instance with no bitmap attached; only a failed instantiation gives the plain
	 * fallback.
	 */
	public static BaseFilter createFromClass(Context context, Class<? extends BitmapFilter> filterClass) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			BitmapFilter newFilter = filterClass.newInstance();
			return newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * A null bitmap means the asset is missing or not a decodable image. That case returns a plain
	 * BaseFilter instead of a filter without a bitmap.
	 */
	public static BaseFilter createFromClassAndAsset(Context context, Class<? extends BitmapFilter> filterClass, String asset) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			// The instance is created before the asset is read, so a class that can't be
			// instantiated falls back even when the asset exists.
			BitmapFilter newFilter = filterClass.newInstance();
			Bitmap b = GpuImageUtils.loadBitmap(context, asset);
			if (b == null)
				return defaultFilter;
			newFilter.setBitmap(b);
			return newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * Reads the asset through loadDat rather than loadLut, and tags the filter with the "dat"
	 * format only after that load succeeds.
	 */
	public static BaseFilter createDatFromAsset(Context context, String asset) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			LutFilter lutFilter = new LutFilter();
			lutFilter.loadDat(context.getResources().getAssets().open(asset));
			lutFilter.setFormat("dat");
			return lutFilter;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * Each stream is closed right after its bitmap is decoded. decodeStream gives null for
	 * undecodable data, and those nulls go to the setters unchecked.
	 */
	public static BaseFilter createFromTwoAssets(Context context, String asset1, String asset2, Class<? extends DualBitmapFilter> filterClass) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			DualBitmapFilter dualFilter = filterClass.newInstance();
			InputStream in1 = context.getResources().getAssets().open(asset1);
			Bitmap b1 = BitmapFactory.decodeStream(in1);
			in1.close();
			InputStream in2 = context.getResources().getAssets().open(asset2);
			Bitmap b2 = BitmapFactory.decodeStream(in2);
			in2.close();
			dualFilter.setFirstBitmap(b1);
			dualFilter.setSecondBitmap(b2);
			return dualFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	/**
	 * Same steps as createFromClassAndAsset, including the plain fallback on a null bitmap, with
	 * the asset and class arguments in the other order.
	 */
	public static BaseFilter createFromAssetAndClass(Context context, String asset, Class<? extends BitmapFilter> filterClass) {
		BaseFilter defaultFilter = new BaseFilter();
		try {
			BitmapFilter newFilter = filterClass.newInstance();
			Bitmap b = GpuImageUtils.loadBitmap(context, asset);
			if (b == null)
				return defaultFilter;
			newFilter.setBitmap(b);
			return newFilter;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultFilter;
	}

	// Only the two radial vignette classes are supported; any other class yields a plain filter.
	public static BaseFilter createVignetteFromAsset(Context context, String asset, PointF center, float vignetteStart, float vignetteEnd, Class<? extends BitmapFilter> filterClass) {
		// The bitmap loads before the class check, so it is read even for an unsupported class. A
		// null result is passed to setBitmap unchanged.
		Bitmap b = GpuImageUtils.loadBitmap(context, asset);

		try {
			if (filterClass == RadialVignetteFilter.class) {
				RadialVignetteFilter f = new RadialVignetteFilter(center, vignetteStart, vignetteEnd);
				f.setBitmap(b);
				return f;
			}else if(filterClass == RadialVignetteAltFilter.class) {
				RadialVignetteAltFilter f = new RadialVignetteAltFilter(center, vignetteStart, vignetteEnd);
				f.setBitmap(b);
				return f;
			}
			return new BaseFilter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when construction or setBitmap throws; unlike the other factories this
		// returns null instead of a plain filter.
		return null;
	}

	/**
	 * The filter of a type. Types whose presets (LUTs) don't ship come back as a plain filter,
	 * which leaves the photo as it is.
	 */
	public static BaseFilter create(Context context, FilterType type) {
		// Each listed type gets a fixed preset strength, and a new filter is built on every call.
		switch (type) {
			case BRIGHTNESS:
				return new BrightnessFilter(0.15f);
			case CONTRAST:
				return new ContrastFilter(1.4f);
			case SATURATION:
				return new SaturationFilter(1.6f);
			case GRAYSCALE:
				// A saturation factor of 0 removes all color, which is how grayscale reuses the
				// saturation filter.
				return new SaturationFilter(0f);
			case HUE:
				return new HueFilter(90f);
			case GAMMA:
				return new ToneFilter(0.7f);
			case WHITE_BALANCE:
				return new WarmthFilter(1.15f, 1f, 0.9f);
			case VIGNETTE:
				VignetteFilter vignette = new VignetteFilter();
				vignette.setVignette(0.75f);
				return vignette;
			case LOOKUP_AMATORKA:
				// Intensity 1 applies the LUT at full strength. If the asset fails to load, the
				// plain filter comes back through createFromAssetWithIntensity.
				return createFromAssetWithIntensity(context, "lut/amatorka.png", 1f);
			default:
				// Any unlisted type whose enum name starts with BLEND_ gets a BitmapFilter of that
				// type with no bitmap attached; every other unlisted type gets a plain BaseFilter.
				return type.name().startsWith("BLEND_") ? new BitmapFilter(type) : new BaseFilter();
		}
	}

	/** Blends the bitmap over the photo with the BLEND_* type. */
	public static BaseFilter createFilter(Context context, FilterType type, Bitmap bitmap) {
		// The type isn't checked, so a non-blend type is passed to BitmapFilter as is.
		BitmapFilter filter = new BitmapFilter(type);
		filter.setBitmap(bitmap);
		return filter;
	}

	/** Filters on a background thread; the listener gets the result on the main thread. */
	public static void applyFilter(Bitmap bitmap, BaseFilter filter, ResultListener listener) {
		// Returns at once; the result arrives only through the listener.
		FilterTask.startFilter(bitmap, filter, listener);
	}

	/** Filters with the filter of a type, on the calling thread. */
	public static Bitmap applyFilterType(Context context, Bitmap bitmap, FilterType type) {
		// Builds a new filter through create on every call, then filters through
		// GpuFilterHelper.filterSafely and returns its bitmap.
		return GpuFilterHelper.filterSafely(bitmap, create(context, type));
	}

}
