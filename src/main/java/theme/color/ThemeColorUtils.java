/*
 * Static helpers that resolve color theme attributes through Material's MaterialAttributes and
 * combine ARGB colors with androidx ColorUtils. The attribute-based blends resolve both colors
 * from a view with resolveViewColor, scale the foreground's alpha, then composite it over the
 * background with compositeOver.
 */
package theme.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.android.material.resources.MaterialAttributes;

public class ThemeColorUtils {
  public static final float OPAQUE_ALPHA = 1.0f;
  public static final float MEDIUM_ALPHA = 0.54f;
  public static final float LOW_ALPHA = 0.38f;
  public static final float LOWER_ALPHA = 0.32f;
  public static final float MINIMUM_ALPHA = 0.12f;
  @ColorInt
  public static int withAlphaScale(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
    // Uses integer math that truncates. An alpha of 200 scaled by 128 gives 200*128/255 = 100, a
    // scale of 255 keeps the alpha, and 0 clears it.
    return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
  }
  @ColorInt
  public static int resolveThemeColor(
      @NonNull Context context, @AttrRes int colorAttributeResId, @ColorInt int fallbackColor) {
    TypedValue typedValue = MaterialAttributes.resolve(context, colorAttributeResId);
    if (typedValue != null) {
      return typedValue.data;
    } else {
      return fallbackColor;
    }
  }
  @ColorInt
  public static int blendWithAlpha(
      @ColorInt int opaqueBackgroundColor,
      @ColorInt int foregroundColor,
      @FloatRange(from = 0.0, to = 1.0) float alpha) {
    // The fraction multiplies the foreground's own alpha and is then rounded: 0.5 on an alpha of
    // 255 gives 127.5, which becomes 128.
    return compositeOver(
        opaqueBackgroundColor,
        ColorUtils.setAlphaComponent(foregroundColor, Math.round(alpha * Color.alpha(foregroundColor))));
  }
  @ColorInt
  public static int blendAttrsWithAlpha(
      @NonNull View view,
      @AttrRes int opaqueBackgroundColorAttributeResId,
      @AttrRes int foregroundColorAttributeResId,
      @FloatRange(from = 0.0, to = 1.0) float alpha) {
    @ColorInt
    int opaqueBackgroundColor =
        ThemeColorUtils.resolveViewColor(view, opaqueBackgroundColorAttributeResId);
    @ColorInt
    int foregroundColor = ThemeColorUtils.resolveViewColor(view, foregroundColorAttributeResId);
    // Both lookups go through resolveOrThrow, so a missing attribute throws instead of falling
    // back.
    return blendWithAlpha(opaqueBackgroundColor, foregroundColor, alpha);
  }
  private ThemeColorUtils() {}
  @ColorInt
  public static int resolveColorWithMessage(
      Context context, @AttrRes int colorAttributeResId, String errorMessage) {
    return MaterialAttributes.resolveOrThrow(context, colorAttributeResId, errorMessage);
  }
  @ColorInt
  public static int resolveViewColor(
      @NonNull View view, @AttrRes int colorAttributeResId) {
    return MaterialAttributes.resolveOrThrow(view, colorAttributeResId);
  }
  @ColorInt
  public static int resolveViewColorOrDefault(
      @NonNull View view, @AttrRes int colorAttributeResId, @ColorInt int fallbackColor) {
    Context context = view.getContext();
    return resolveThemeColor(context, colorAttributeResId, fallbackColor);
  }
  public static boolean isLightColor(@ColorInt int color) {
    // calculateLuminance reads only RGB. A result of exactly 0.5 counts as not light.
    return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
  }
  // Draws the foreground color on top of the background color.
  @ColorInt
  public static int compositeOver(@ColorInt int backgroundColor, @ColorInt int foregroundColor) {
    // ColorUtils takes the foreground first, so the arguments are swapped here to let callers pass
    // the background first.
    return ColorUtils.compositeColors(foregroundColor, backgroundColor);
  }
  @ColorInt
  public static int blendAttrs(
      @NonNull View view,
      @AttrRes int opaqueBackgroundColorAttributeResId,
      @AttrRes int foregroundColorAttributeResId) {
    // OPAQUE_ALPHA leaves the foreground's alpha unchanged, since round(1.0 × a) is a.
    return blendAttrsWithAlpha(
        view, opaqueBackgroundColorAttributeResId, foregroundColorAttributeResId, OPAQUE_ALPHA);
  }
}
