/*
 * Shows an image through a GPUImageView and applies either one preset filter with an adjustable
 * mix or a group of tone adjustments. initView builds filterGroup (brightness, contrast,
 * saturation, exposure, sharpen, vignette) and installs it. setProgress sends a slider value to
 * setFilterProgress when adjustMode is NONE, and otherwise to setAdjustProgress, which reinstalls
 * filterGroup if a preset replaced it and dispatches to the adjust method for the current mode.
 * Each adjust method stores its progress, converts it with FilterValueConverter, updates the
 * filters of its type in the view's group or appends a new one to filterGroup, then requests a
 * render. setFilter swaps in a preset and resets adjustMode to NONE.
 */
package org.cyvirix.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cyvirix.instafilter.FilterFactory;
import org.cyvirix.instafilter.FilterValueConverter;
import org.cyvirix.instafilter.res.FilterItem;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.GPUImageView;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageExposureFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageGammaFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.core.GPUImage;
import org.cyvirix.lib.filter.gpu.core.GPUImageRenderer;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.cyvirix.photoeditor.R;
import org.cyvirix.photoeditor.res.BlendFilterInfo;

public class EditFilterView extends FrameLayout {

	/**
	 * Found in initView after inflation; every render and bitmap read goes through it.
	 */
	private GPUImageView gpuImageView;
	/**
	 * Type of the last non-blend preset passed to setFilter.
	 */
	private GPUFilterType filterType = GPUFilterType.NOFILTER;
	/**
	 * Mix last applied to the installed filter, progress / 100; setFilter resets it to 1.0.
	 */
	private float mixValue = 1.0f;
	/**
	 * Overlay bitmap of the current blend preset, recycled when another blend preset replaces it.
	 */
	private Bitmap filterBitmap;
	/**
	 * Chooses what setProgress drives: NONE means the preset mix, any other mode one adjustment.
	 */
	private AdjustMode adjustMode = AdjustMode.NONE;
	/**
	 * Adjustment chain owned by this view. It stays in memory while a preset is shown, so earlier
	 * adjustments are still in it when setAdjustProgress reinstalls it.
	 */
	private GPUImageFilterGroup filterGroup;

	/**
	 * Last slider value per adjustment, kept for getAdjustProgress; centred adjustments start at
	 * 50, while hue, shadows, highlights and vignette start at 0.
	 */
	private int brightnessProgress = 50;
	private int contrastProgress = 50;
	private int saturationProgress = 50;
	private int exposureProgress = 50;
	private int temperatureProgress = 50;
	private int sharpenProgress = 50;
	private int gammaProgress = 50;
	private int hueProgress = 0;
	private int shadowProgress = 0;
	private int highlightProgress = 0;
	private int redProgress = 50;
	private int greenProgress = 50;
	private int blueProgress = 50;
	private int vignetteProgress = 0;
	/**
	 * Last value passed to setAdjustProgress.
	 */
	private int progress;
	private int reservedFirst = 0;
	private int reservedSecond = 0;
	private int reservedThird = 0;

	/**
	 * 4x4 identity matrix handed to each preset filter's setTransform.
	 */
	float transformMatrix[] = { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f,
			0f, 0f, 0f, 1f };

	public EditFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Inflation must precede findViewById, and the progress fields are reset before the group is
	 * built from them, so the initial filters match the slider defaults; brightness alone starts
	 * at 0f without the converter.
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_photoeditr_edit_filter, this,
				true);
		resetProgress();
		gpuImageView = (GPUImageView) findViewById(R.id.gpu_img);
		// Copy-on-write list, so iterating it never throws ConcurrentModificationException if it
		// is changed during the loop.
		List<GPUImageFilter> allfilters = new CopyOnWriteArrayList<GPUImageFilter>();
		GPUImageFilter filterBrightness = new GPUImageBrightnessFilter(0f);
		allfilters.add(filterBrightness);
		GPUImageFilter filterContrast = new GPUImageContrastFilter(
				FilterValueConverter.toContrast(contrastProgress));
		allfilters.add(filterContrast);
		GPUImageFilter filterSaturation = new GPUImageSaturationFilter(
				FilterValueConverter.toSaturation(saturationProgress));
		allfilters.add(filterSaturation);
		GPUImageFilter filterExposure = new GPUImageExposureFilter(
				FilterValueConverter.toExposure(exposureProgress));
		allfilters.add(filterExposure);
		GPUImageFilter filterSharpen = new GPUImageSharpenFilter(
				FilterValueConverter.toSharpness(sharpenProgress));
		allfilters.add(filterSharpen);
		GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
		// The initial vignette start is 0.75 regardless of vignetteProgress.
		filter.setVignetteStart(0.75f);
		allfilters.add(filter);
		// Installing the group here means that, until a preset replaces it, the adjust methods'
		// cast of gpuImageView.getFilter() finds a GPUImageFilterGroup.
		filterGroup = new GPUImageFilterGroup(allfilters);
		gpuImageView.setFilter(filterGroup);
	}

	/**
	 * Resets only the stored values; filters already in the group keep their parameters until the
	 * matching adjust method runs again.
	 */
	public void resetProgress() {
		brightnessProgress = 50;
		contrastProgress = 50;
		saturationProgress = 50;
		exposureProgress = 50;
		temperatureProgress = 50;
		sharpenProgress = 50;
		gammaProgress = 50;
		hueProgress = 0;
		shadowProgress = 0;
		highlightProgress = 0;
		redProgress = 50;
		greenProgress = 50;
		blueProgress = 50;
		vignetteProgress = 0;
	}

	/**
	 * Pattern shared by every adjust method: store the progress, convert it, set the value on each
	 * matching filter in the view's group, otherwise append a new filter to filterGroup and
	 * reinstall the group, then request a render.
	 */
	protected void adjustBrightness(final int progress) {
		brightnessProgress = progress;
		float value = FilterValueConverter.toBrightness(progress);
		Boolean brightnessAdjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		// With no filter on the view, the search is skipped and a new brightness filter is
		// appended to filterGroup.
		if (filterGroup != null) {
			List<GPUImageFilter> allfilters = filterGroup.getFilters();
			for (GPUImageFilter filter : allfilters) {
				if (filter instanceof GPUImageBrightnessFilter) {
					((GPUImageBrightnessFilter) filter).setBrightness(value);
					brightnessAdjusted = true;
				}
			}
		}
		// The append goes to the field filterGroup, not the local view group, and setFilter then
		// makes the view render the grown group.
		if (!brightnessAdjusted) {
			GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter(
					value);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Expects the view's filter to be a non-null GPUImageFilterGroup, which setAdjustProgress
	 * ensures before dispatching here.
	 */
	protected void adjustContrast(final int progress) {
		contrastProgress = progress;
		float newValue = FilterValueConverter.toContrast(progress);
		Boolean contrastAdjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(newValue);
				contrastAdjusted = true;
			}
		}
		if (!contrastAdjusted) {
			GPUImageContrastFilter filter = new GPUImageContrastFilter(newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * The initial group holds a saturation filter built from the same converter, so this normally
	 * updates that filter in place.
	 */
	protected void adjustSaturation(final int progress) {
		saturationProgress = progress;
		float newValue = FilterValueConverter.toSaturation(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(newValue);
				adjusted = true;
			}
		}
		if (adjusted == false) {
			GPUImageSaturationFilter filter = new GPUImageSaturationFilter(
					newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * The initial group already has an exposure filter, so the existing one is normally updated
	 * rather than a new one appended.
	 */
	protected void adjustExposure(final int progress) {
		exposureProgress = progress;
		float newValue = FilterValueConverter.toExposure(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageExposureFilter) {
				((GPUImageExposureFilter) filter).setExposure(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageExposureFilter filter = new GPUImageExposureFilter(newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Drives a white-balance filter, which the initial group lacks, so the first call appends one;
	 * the progress goes through toTint and only the tint changes on later calls.
	 */
	protected void adjustTemperature(final int progress) {
		temperatureProgress = progress;
		float newValue = FilterValueConverter.toTint(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageWhiteBalanceFilter) {
				((GPUImageWhiteBalanceFilter) filter).setTint(newValue);
				adjusted = true;
			}
		}
		if (adjusted == false) {
			// A new filter takes 5000.0f as its first argument and the converted value as its
			// tint.
			GPUImageWhiteBalanceFilter filter = new GPUImageWhiteBalanceFilter(
					5000.0f, newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * The initial group holds a sharpen filter, so this normally updates it in place.
	 */
	protected void adjustSharpen(final int progress) {
		sharpenProgress = progress;
		float newValue = FilterValueConverter.toSharpness(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageSharpenFilter filter = new GPUImageSharpenFilter(newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Gamma is absent from the initial group, so the first call appends a filter and later calls
	 * update it.
	 */
	protected void adjustGamma(final int progress) {
		gammaProgress = progress;
		float newValue = FilterValueConverter.toGamma(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageGammaFilter) {
				((GPUImageGammaFilter) filter).setGamma(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageGammaFilter filter = new GPUImageGammaFilter(newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Returns the stored progress for the current mode so a slider can be restored; any mode
	 * without a case, such as NONE, yields 100, which setFilterProgress maps to a mix of 1.0.
	 */
	public int getAdjustProgress() {
		int retValue = 100;
		switch (adjustMode) {
		case BRIGHTNESS:
			retValue = brightnessProgress;
			break;
		case CONTRAST:
			retValue = contrastProgress;
			break;
		case SATURATION:
			retValue = saturationProgress;
			break;
		case EXPOSURE:
			retValue = exposureProgress;
			break;
		case TEMPERATURE:
			retValue = temperatureProgress;
			break;
		case SHARPEN:
			retValue = sharpenProgress;
			break;
		case GAMMA:
			retValue = gammaProgress;
			break;
		case HUE:
			retValue = hueProgress;
			break;
		case SHADOW:
			retValue = shadowProgress;
			break;
		case HIGHLIGHT:
			retValue = highlightProgress;
			break;
		case RCHANNEL:
			retValue = redProgress;
			break;
		case GCHANNEL:
			retValue = greenProgress;
			break;
		case BCHANNEL:
			retValue = blueProgress;
			break;
		case VIGNEETE:
			retValue = vignetteProgress;
			break;
		default:
			break;
		}
		return retValue;
	}

	/**
	 * Delegates to the GPU view, so the result reflects whichever filter is installed at the time.
	 */
	public Bitmap getResultBitmap() {
		return gpuImageView.getBitmap();
	}

	/**
	 * Image height as the renderer holds it, or 0 while the view, its GPUImage or the renderer is
	 * missing.
	 */
	public int getShowImgHeight() {
		if (this.gpuImageView != null && gpuImageView.mGPUImage != null
				&& gpuImageView.mGPUImage.getRenderer() != null)
			return (gpuImageView.mGPUImage.getRenderer().getmImageHeight());
		else
			return 0;
	}

	public int getShowImgWidth() {
		if (this.gpuImageView != null && gpuImageView.mGPUImage != null
				&& gpuImageView.mGPUImage.getRenderer() != null)
			return (gpuImageView.mGPUImage.getRenderer().getmImageWidth());
		else
			return 0;
	}

	public AdjustMode getmCurrentAdjustType() {
		return adjustMode;
	}

	/**
	 * Hue gets its own filter, appended on first use because the initial group has none;
	 * hueProgress starts at 0, not 50.
	 */
	protected void adjustHue(final int progress) {
		hueProgress = progress;
		float newValue = FilterValueConverter.toHue(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageHueFilter) {
				((GPUImageHueFilter) filter).setHue(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageHueFilter filter = new GPUImageHueFilter(newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Shadows and highlights share one GPUImageHighlightShadowFilter; this sets only the shadows,
	 * and a newly appended filter gets 1.0f for highlights.
	 */
	protected void adjustShadows(final int progress) {
		shadowProgress = progress;
		float newValue = FilterValueConverter.toShadows(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter).setShadows(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageHighlightShadowFilter filter = new GPUImageHighlightShadowFilter(
					newValue, 1.0f);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Sets only the highlights of the shared filter; a newly appended one gets 0.0f for shadows,
	 * so whichever of the two methods runs first fixes the other parameter's starting value.
	 */
	protected void adjustHighlights(final int progress) {
		highlightProgress = progress;
		float newValue = FilterValueConverter.toHighlights(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageHighlightShadowFilter) {
				((GPUImageHighlightShadowFilter) filter)
						.setHighlights(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageHighlightShadowFilter filter = new GPUImageHighlightShadowFilter(
					0.0f, newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Red, green and blue share one GPUImageRGBFilter and each method sets only its own channel; a
	 * filter appended here starts with 1.0f for green and blue.
	 */
	protected void adjustRed(final int progress) {
		redProgress = progress;
		float newValue = FilterValueConverter.toRed(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageRGBFilter) {
				((GPUImageRGBFilter) filter).setRed(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageRGBFilter filter = new GPUImageRGBFilter(newValue, 1.0f,
					1.0f);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * When no RGB filter exists yet, the appended one starts with 1.0f for red and blue.
	 */
	protected void adjustGreen(final int progress) {
		greenProgress = progress;
		float newValue = FilterValueConverter.toGreen(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageRGBFilter) {
				((GPUImageRGBFilter) filter).setGreen(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageRGBFilter filter = new GPUImageRGBFilter(1.0f, newValue,
					1.0f);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * When no RGB filter exists yet, the appended one starts with 1.0f for red and green.
	 */
	protected void adjustBlue(final int progress) {
		blueProgress = progress;
		float newValue = FilterValueConverter.toBlue(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageRGBFilter) {
				((GPUImageRGBFilter) filter).setBlue(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageRGBFilter filter = new GPUImageRGBFilter(1.0f, 1.0f,
					newValue);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();
	}

	/**
	 * Converts progress with toVignetteStart and sets it as the vignette start on the filter the
	 * initial group already holds.
	 */
	protected void adjustVignette(final int progress) {
		vignetteProgress = progress;
		float newValue = FilterValueConverter.toVignetteStart(progress);
		Boolean adjusted = false;
		GPUImageFilterGroup filterGroup = (GPUImageFilterGroup) this.gpuImageView
				.getFilter();
		List<GPUImageFilter> allfilters = filterGroup.getFilters();
		for (GPUImageFilter filter : allfilters) {
			if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(newValue);
				adjusted = true;
			}
		}
		if (!adjusted) {
			GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
			filter.setVignetteStart(0.75f);
			this.filterGroup.addFilter(filter);
			gpuImageView.setFilter(this.filterGroup);
		}
		gpuImageView.requestRender();

	}

	/**
	 * Routes every adjustment through filterGroup: if a preset is on the view the group is put
	 * back first, which also satisfies the cast in each adjust method. Nothing but the stored
	 * value changes before initView has found the GPU view.
	 */
	protected void setAdjustProgress(int progress) {
		this.progress = progress;
		if (gpuImageView != null) {
			if (gpuImageView.getFilter() != filterGroup) {
				gpuImageView.setFilter(filterGroup);
			}
			// NONE and any other unlisted mode reach default and change no filter.
			switch (adjustMode) {
			case BRIGHTNESS:
				adjustBrightness(progress);
				break;
			case CONTRAST:
				adjustContrast(progress);
				break;
			case SATURATION:
				adjustSaturation(progress);
				break;
			case EXPOSURE:
				adjustExposure(progress);
				break;
			case TEMPERATURE:
				adjustTemperature(progress);
				break;
			case SHARPEN:
				adjustSharpen(progress);
				break;
			case GAMMA:
				adjustGamma(progress);
				break;
			case HUE:
				adjustHue(progress);
				break;
			case SHADOW:
				adjustShadows(progress);
				break;
			case HIGHLIGHT:
				adjustHighlights(progress);
				break;
			case RCHANNEL:
				adjustRed(progress);
				break;
			case GCHANNEL:
				adjustGreen(progress);
				break;
			case BCHANNEL:
				adjustBlue(progress);
				break;
			case VIGNEETE:
				adjustVignette(progress);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resets adjustMode so the slider drives this preset's mix, builds the filter through
	 * FilterFactory and installs it in place of the group, leaving filterGroup intact. A null item
	 * leaves the view unchanged, but the mode is still reset.
	 */
	public void setFilter(FilterItem filterItem) {
		adjustMode = AdjustMode.NONE;
		if (filterItem != null && gpuImageView != null) {
			// Blend presets carry their own overlay bitmap; the previous one is recycled first so
			// only one overlay is held.
			if (filterItem instanceof BlendFilterInfo) {
				if (filterBitmap != null && !filterBitmap.isRecycled()) {
					filterBitmap.recycle();
					filterBitmap = null;
				}
				setFilterProgress(100);
				filterBitmap = filterItem.getBitmap();
				// The cast assumes FilterFactory returns a screen-blend filter for blend items.
				GPUImageScreenBlendFilter filter = (GPUImageScreenBlendFilter) FilterFactory
						.createBlendFilter(getContext(), filterItem.getFilterType(), filterBitmap);
				filter.setTransform(transformMatrix);
				gpuImageView.setFilter(filter);
			} else {
				mixValue = 1.0f;
				setFilterProgress(100);
				filterType = filterItem.getFilterType();
				GPUImageFilter filter = FilterFactory.createFilter(getContext(), filterType);
				filter.setTransform(transformMatrix);
				gpuImageView.setFilter(filter);
			}
		}
	}

	/**
	 * Sets progress / 100 as the mix of the installed filter, so 40 gives 0.4; with no filter
	 * installed the call does nothing and mixValue keeps its old value.
	 */
	public void setFilterProgress(int progress) {
		if (gpuImageView != null && gpuImageView.getFilter() != null) {
			mixValue = (progress / 100.0f);
			gpuImageView.getFilter().setMix(mixValue);
			GPUImageFilter filter = gpuImageView.getFilter();
			if (filter instanceof GPUImageFilterGroup) {
				List<GPUImageFilter> list = ((GPUImageFilterGroup) filter)
						.getFilters();
				for (GPUImageFilter f : list) {
				}
			}
			gpuImageView.requestRender();
		}
	}

	/**
	 * Passes the components straight to the renderer and redraws; nothing changes while the
	 * renderer is missing.
	 */
	public void setGpuBgColors(float r, float g, float b, float a) {
		GPUImageRenderer renderer = gpuImageView.mGPUImage.getRenderer();
		if (renderer != null) {
			renderer.setGpuBgColors(r, g, b, a);
			gpuImageView.requestRender();
		}
	}

	/**
	 * Null or recycled bitmaps are ignored; for others, CENTER_INSIDE is set on the GPUImage
	 * before the image is passed on.
	 */
	public void setImage(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			gpuImageView.mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
			gpuImageView.setImage(bmp);
		}
	}

	/**
	 * Single entry point for the slider: in NONE it sets the preset mix, and in any other mode the
	 * matching adjustment.
	 */
	public void setProgress(int progress) {
		if (adjustMode == AdjustMode.NONE) {
			setFilterProgress(progress);
		} else {
			setAdjustProgress(progress);
		}
	}

	/**
	 * Takes effect on the next setProgress; no filter changes here.
	 */
	public void setmCurrentAdjustType(AdjustMode mCurrentAdjustType) {
		this.adjustMode = mCurrentAdjustType;
	}

}
