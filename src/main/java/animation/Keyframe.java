/*
 * Holds one animation keyframe: start and end values of any type, a start frame, an optional end
 * frame, an interpolator and optional path control points. The progress getters turn frames into
 * fractions of the composition's frame span and cache them in public fields, and containsProgress
 * reads them. The typed getters unbox the values once and cache them. Without a composition, a
 * keyframe covers 0 to 1.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
  public final LottieComposition composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final float startFrame;
  public Float endFrame;

  /**
   * Float.MIN_VALUE, the smallest positive float, marks a progress that is not yet computed.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  // Path control points, unset by default.
  public PointF pathCp1 = null;
  public PointF pathCp2 = null;

  public Keyframe(LottieComposition composition, T startValue, T endValue,
      Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Builds a fixed-value keyframe. It has no composition, so its progress spans 0 to 1, and no
   * interpolator, so isHold is true.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public boolean isHold() {
    return interpolator == null;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
      // Example: a composition starting at frame 0 and lasting 100 frames gives startFrame 20 a
      // progress of 0.2.
      startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgress == Float.MIN_VALUE) {
      // A null end frame means the keyframe runs to the end of the composition.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // The span's share of the duration is added to the start. Frames 20 to 50 of 100 give 0.2
        // + 0.3 = 0.5.
        float progressEnd = getStartProgress();
        float frameDuration = endFrame - startFrame;
        float durationProgress = frameDuration / composition.getDurationFrames();
        endProgress = progressEnd + durationProgress;
      }
    }
    return endProgress;
  }

  // Sentinel values mark a value that has not been cached yet.
  public float startFloat = -3.9876458E06F;
  public float endFloat = -3.9876458E06F;
  public int startInt = 784923401;
  public int endInt = 784923401;

  public float getStartFloat() {
    if (startFloat == -3.9876458E06F) {
      // The cast throws ClassCastException if T is not Float, and unboxing a null value throws
      // NullPointerException.
      startFloat = (Float) startValue;
    }
    return startFloat;
  }

  public float getEndFloat() {
    if (endFloat == -3.9876458E06F) {
      endFloat = (Float) endValue;
    }
    return endFloat;
  }

  public int getStartInt() {
    if (startInt == 784923401) {
      startInt = (Integer) startValue;
    }
    return startInt;
  }

  public int getEndInt() {
    if (endInt == 784923401) {
      endInt = (Integer) endValue;
    }
    return endInt;
  }

  @Override public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }

  public boolean containsProgress( float progress) {
    // Start is inclusive and end is exclusive, so with a range of 0.2 to 0.5, progress 0.5 is
    // outside.
    return progress >= getStartProgress() && progress < getEndProgress();
  }
}
