/*
 * Wraps framework calls that only exist from certain API levels, with one nested holder class per
 * level (15, 18, 21) and one static method per call. @RequiresApi on each holder makes lint
 * require an SDK check at the call site. @DoNotInline stops build-time optimization from copying
 * these calls into the caller, so the newer method reference stays inside the holder and is not
 * met on older devices. Private constructors on the outer class and every holder mean none is ever
 * instantiated.
 */
package app.compat;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;
import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helper for version compatibility.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CompatHelper {

  private CompatHelper() {
  }

  @RequiresApi(15)
  public static class ResourcesApi15 {
    private ResourcesApi15() {
    }

    @DoNotInline
    public static void getValueForDensity(@NonNull Resources resources, int id, int density,
                                          @NonNull TypedValue outValue, boolean resolveRefs) {
      // Writes the result into outValue in place rather than returning it; resolveRefs makes the
      // framework follow references to their final value.
      resources.getValueForDensity(id, density, outValue, resolveRefs);
    }
  }

  @RequiresApi(18)
  public static class ObjectAnimatorApi18 {
    private ObjectAnimatorApi18() {
    }

    @DoNotInline
    public static void setAutoCancel(@NonNull ObjectAnimator objectAnimator, boolean cancel) {
      objectAnimator.setAutoCancel(cancel);
    }
  }

  @RequiresApi(21)
  public static class DrawableApi21 {
    private DrawableApi21() {
    }

    @DoNotInline
    @NonNull
    public static Drawable createFromXml(@NonNull Resources resources,
                                         @NonNull XmlPullParser parser,
                                         @NonNull AttributeSet set, @Nullable Resources.Theme theme)
        throws IOException, XmlPullParserException {
      // Inflates a drawable from the parser's current element, and applies the theme when one is
      // given.
      return Drawable.createFromXmlInner(resources, parser, set, theme);
    }

    @DoNotInline
    public static int getChangingConfigurations(@NonNull TypedArray typedArray) {
      return typedArray.getChangingConfigurations();
    }

    @DoNotInline
    public static void inflate(@NonNull Drawable drawable, @NonNull Resources resources,
                               @NonNull XmlPullParser parser, @NonNull AttributeSet set,
                               @Nullable Resources.Theme theme)
        throws IOException, XmlPullParserException {
      drawable.inflate(resources, parser, set, theme);
    }
  }
}
